/*
 * Entry point that reacts to an "action_cmd" extra on its start intent or on a new intent.
 * Handling is skipped on re-creation from saved state, so the same intent is not processed twice.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lthj.stock.trade.Logger;

public class HandleFromQuot extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			processIntent(getIntent());
		}
	}

	/**
	 * 当位于任务栈顶部的Activity被Intent唤醒时调用
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		processIntent(intent);
	}

	/**
	 * Returns true only for "cmd_stop_trade", after calling finish(). Intents without the extra,
	 * or with any other value, return false.
	 */
	public boolean processIntent(Intent intent) {
		boolean result = false;
		if (intent.hasExtra("action_cmd")) {
			String cmd = intent.getStringExtra("action_cmd");
			Logger.log("test", "processIntent: " + cmd);
			if (cmd.equals("cmd_run_trade")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					if(bundle.containsKey("action_param_market")){
						if(bundle.containsKey("action_param_stockcode")){
							
						}
					}
				}
			} else if (cmd.equals("cmd_stop_trade")) {
				// 在此处处理停止应用操作
				this.finish();
				result = true;
			}
		}
		return result;
	}
}
