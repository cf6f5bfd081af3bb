package norvevia.exch.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Handles both dialog buttons by their label. Only the confirm label writes a date. The close
 * label does nothing, and the dialog dismisses itself.
 */
public class QueryHistoryForm$onClickButton implements DialogInterface.OnClickListener {
		private EditText editText;

		final QueryHistoryForm form;
		private String str;

		public QueryHistoryForm$onClickButton(QueryHistoryForm queryHistoryForm,
				String buttonText, EditText targetEditText) {
			form = queryHistoryForm;
			str = buttonText;
			editText = targetEditText;
		}

		public void onClick(DialogInterface dialogInterface,
				int which) {
			if (str.equals("\u786e\u5b9a")) {
				String str1 = String
						.valueOf(form.datePicker.getYear());
				// DatePicker months start at 0, so 1 is added. For year 2010, getMonth() 4 and day
				// 1, the result is "2010-05-01", the format requestData accepts.
				String str2 = String.valueOf(1 + form.datePicker
						.getMonth());
				if (Integer.parseInt(str2) < 10) {
					str2 = "0" + str2;
				}
				String str3 = String
						.valueOf(form.datePicker.getDayOfMonth());
				if (Integer.parseInt(str3) < 10) {
					str3 = "0" + str3;
				}
				editText.setText(str1 + "-" + str2 + "-"
						+ str3);
			} else if (str
					.equals("\u5173\u95ed")) {
			}

		}
	}
