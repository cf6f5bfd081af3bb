/*
 * Shows an about screen that joins the app name and version strings with fixed credit lines in one
 * text view and closes on Back.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixnelix.stock.R;

import lthj.exchangestock.NineGridActv;

/**
 * 关于界面
 * 
 */
public class VersionInfo extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xct_lthj_informationdata);
		setTitle("关于");

		// Both strings are read through NineGridActv.instance, so that instance must already be
		// set when this screen is created.
		String VersionName = NineGridActv.instance.getStringResource(R.string.xct_lthj_app_name);
		String NetGuo = NineGridActv.instance.getStringResource(R.string.xct_lthj_app_version);
		
		( (TextView)findViewById(R.id.xct_lthj_informationcontent) ).setText( VersionName + "(Android平台)" + "\n" +
		"V" + NetGuo + "\n" + 
		"本服务由示例科技提供" + "\n" +
		"版权所有(C)" + "\n" +
		"示例科技有限公司" +	"\n" +
		"2002-2012保留所有权利。"
		);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode){
			this.finish();
		}
		// Returning true for every key, not only Back, keeps all key presses from reaching the
		// default handling.
		return true;
	}
}
