/*
 * Shows the splash layout, then a background thread waits two seconds and starts NineGridActv with
 * the launch intent's extras. The splash screen then closes itself.
 */
package lthj.exchangestock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TradeStock extends Activity implements Runnable
{

	Intent launchIntent;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		launchIntent = getIntent();

		setContentView(com.ixnelix.stock.R.layout.xct_lthj_splash);
		new Thread(this).start();

	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	public void run()
	{

		try
		{
			// An interrupt or any other exception ends the thread silently, and the next screen is
			// not started.
			Thread.sleep(2 * 1000);

			// 启动
			Intent intent = new Intent();
			// Copies the extras so that the next screen receives whatever launched this one.
			intent.putExtras(launchIntent);
			intent.setClass(this, NineGridActv.class);
			startActivity(intent);

			finish();
		}
		catch (Exception e)
		{}
	}
}
