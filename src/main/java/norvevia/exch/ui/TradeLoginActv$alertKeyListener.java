/*
 * Dialog key listener that consumes the search key and returns false for every other key, leaving
 * it unhandled.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class TradeLoginActv$alertKeyListener implements DialogInterface.OnKeyListener
{
    public TradeLoginActv$alertKeyListener(TradeLoginActv actv)
    {
        owner = actv;
    }

    // 拦截搜索键
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
    	return i == KeyEvent.KEYCODE_SEARCH;
    }

    final TradeLoginActv owner;
}
