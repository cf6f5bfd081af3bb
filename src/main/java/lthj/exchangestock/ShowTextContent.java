/*
 * Shows a title and a block of text taken from the launching intent's extras under "title" and
 * "content". If no title is given, it falls back to a fixed default title. The back key closes the
 * screen, and all key-up events are consumed.
 */
package lthj.exchangestock;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lthj.stock.trade.Logger;

public class ShowTextContent extends Activity
{
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.ixnelix.stock.R.layout.xct_lthj_informationdata);
        
        // getExtras() must be non-null here, so callers have to start this screen with at least
        // one extra.
        Bundle bd = getIntent().getExtras();
        
        String title = bd.getString("title");
        
        // A null title and an empty title both fall through to the default title.
        if(title == null || "".equals(title))
        {
        	setTitle("提示");
        }
        else
        {
        	setTitle(title);
        }
        
        String content = bd.getString("content");

        TextView informationcontent = (TextView)this.findViewById(com.ixnelix.stock.R.id.xct_lthj_informationcontent);
        informationcontent.setText(content);
    }
    
	/**
	 * Returns true for every key, including keys other than back, so they never reach default
	 * handling; only a finish that throws returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			try
			{
				this.finish();
			}
			catch (Exception e)
			{
				Logger.log("---ShowTextContent--onKeyUp-e=" + e);
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return true;
	}
}
