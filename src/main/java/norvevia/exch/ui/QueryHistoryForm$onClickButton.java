/*
 * Handles both buttons of the date dialog built by QueryHistoryForm.showDateDialog, telling them
 * apart by the label string passed in. The positive label copies the form's current DatePicker
 * value into the target EditText as year-month-day, with the month and day padded to two digits.
 * The negative label does nothing beyond the dialog's own dismissal.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public class QueryHistoryForm$onClickButton implements DialogInterface.OnClickListener {
		private EditText editText;

		final QueryHistoryForm form;
		private String buttonText;

		public QueryHistoryForm$onClickButton(QueryHistoryForm queryHistoryForm,
				String buttonText, EditText targetEditText) {
			form = queryHistoryForm;
			this.buttonText = buttonText;
			editText = targetEditText;
		}

		public void onClick(DialogInterface dialogInterface,
				int which) {
			if (buttonText.equals("\u786e\u5b9a")) {
				// form.datePicker is the picker most recently made by shownewDatePicker, which is
				// the one in the open dialog. The month is zero-based, hence the +1, so index 4
				// becomes "05".
				String year = String
						.valueOf(form.datePicker.getYear());
				String month = String.valueOf(1 + form.datePicker
						.getMonth());
				if (Integer.parseInt(month) < 10) {
					month = "0" + month;
				}
				String day = String
						.valueOf(form.datePicker.getDayOfMonth());
				if (Integer.parseInt(day) < 10) {
					day = "0" + day;
				}
				editText.setText(year + "-" + month + "-"
						+ day);
			} else if (buttonText
					.equals("\u5173\u95ed")) {
			}

		}
	}
