/*
 * Feedback form with a content box and a contact box. When sending, it checks the content length,
 * stores both texts in AppState, and asks for confirmation in a dialog whose OK button is handled
 * by OkDialogListener. Touching either box toggles the soft keyboard through an InputMethodManager
 * that is created on the first touch. The static getters expose the private views to helper
 * classes that receive this activity.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.AlertKeyListener;
import com.lthj.stock.trade.InputWatcher;
import com.lthj.stock.trade.OkDialogListener;
import com.lthj.stock.trade.SuccessDialogListener;
import com.ixnelix.stock.R;

public class FeedbackActivity extends Activity implements OnClickListener,
		OnTouchListener {

	private Button closeButton, sendButton;

	private EditText contentEdit, contactEdit;
	
	private TextView hintText;
	
	/**
	 * Created with this activity and attached only to the content box in onCreate.
	 */
	private TextWatcher textWatcher = new InputWatcher(this);

	private AlertDialog.Builder dialogBuilder;

	private AlertDialog dialog;

	public DialogInterface.OnKeyListener alertKeyListener = new AlertKeyListener(
			this);

	public static EditText getContentEdit(FeedbackActivity context) {
		return context.contentEdit;
	}
	
	public static TextView getHintText(FeedbackActivity context) {
		return context.hintText;
	}
	
	public static EditText getContactEdit(FeedbackActivity context) {
		return context.contactEdit;
	}

	/**
	 * Stays null until the first touch on an edit box, so the close button only hides the keyboard
	 * after such a touch.
	 */
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.xct_lthj_feedback);

		
		closeButton = (Button) this
				.findViewById(R.id.xct_lthj_feedback_button);
		closeButton.setOnClickListener(this);

		contentEdit = (EditText) this.findViewById(R.id.xct_lthj_texthint);
		contentEdit.setOnTouchListener(this);

		// Content height in lines follows screen height. An 800-pixel display gives 16, minus 8,
		// so 8 lines. A 480-pixel display gives 9, which is not above 10, so it stays 9.
		int iHeight = this.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight() / 50;
		// 此处高度值可以调整
		if (iHeight > 10)
			iHeight -= 8;
		// Setting both max and min to the same count fixes the box height.
		contentEdit.setMaxLines(iHeight);

		contentEdit.setMinLines(iHeight);

		InputFilter[] inputFilter;

		inputFilter = new InputFilter[1];
		// Content is capped at 500 characters and contact at 150.
		inputFilter[0] = new InputFilter.LengthFilter(500);
		contentEdit.setFilters(inputFilter);
		contentEdit.addTextChangedListener(textWatcher);
		
		contactEdit = (EditText) this.findViewById(R.id.xct_lthj_contactway_hint);
		contactEdit.setOnTouchListener(this);
		
		inputFilter = new InputFilter[1];
		inputFilter[0] = new InputFilter.LengthFilter(150);
		contactEdit.setFilters(inputFilter); 
		
		sendButton = (Button) this.findViewById(R.id.xct_lthj_send);
		sendButton.setOnClickListener(this);
		
		hintText = (TextView) this.findViewById(R.id.xct_lthj_textSwitcher_text);
		
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is consumed so it does nothing on this screen.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
	    
	}

	public void onClick(View v) {
		if (v == closeButton) {
			// 隐藏输入框
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
		} else if (v == sendButton) {
			// 如果意见不足10个字，不予提交
			if (contentEdit.getText().toString().length() < 10) {
				Toast.makeText(
						getApplicationContext(),
						"反馈内容不得少于10个字", Toast.LENGTH_LONG)
						.show();
			} else {
				String strContactWay = contactEdit.getText().toString();
				// Both texts are stored in AppState before the dialog opens, so whatever OK
				// triggers reads them from there.
				AppState.getInstance().feedbackContact=(strContactWay);
				AppState.getInstance().feedbackContent= contentEdit.getText().toString();
				this.showDialog("提示", "确定提交吗？");
			}
		}
	}

	
	

	public void showDialog(String title, String content) {
		dialogBuilder = new AlertDialog.Builder(this).setTitle(title);
		dialogBuilder.setMessage(content).setPositiveButton("确定",
				new OkDialogListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		// Attached after show(), so the key listener applies to the dialog that was just created.
		dialog.setOnKeyListener(alertKeyListener);

	}
	
	/**
	 * Same layout as showDialog, but OK is handled by SuccessDialogListener, and no key listener
	 * or field reference is kept.
	 */
	public void showSeccessDialog(String title, String content) {
		dialogBuilder = new AlertDialog.Builder(this).setTitle(title);
		dialogBuilder.setMessage(content).setPositiveButton("确定",
				new SuccessDialogListener(this)).show();
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (v == contentEdit || v == contactEdit) {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			
			// 隐藏键盘操作
			if (!inputMethodManager.isActive()) {
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				if (inputMethodManager != null) {
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_IMPLICIT_ONLY);
				}

			}
            
			// Returning true consumes the touch. That happens only when the input method is
			// reported inactive after the toggle.
			return (!inputMethodManager.isActive());
		} else {
			return false;
		}

	}

}
