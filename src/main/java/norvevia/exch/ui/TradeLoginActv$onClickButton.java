/*
 * Dialog button listener: a click with any button or index asks the owning login activity to
 * download the broker list again.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

public class TradeLoginActv$onClickButton implements DialogInterface.OnClickListener
{
    public TradeLoginActv$onClickButton(TradeLoginActv actv)
    {
        owner = actv;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    	owner.requestBrokerList();
    }

    final TradeLoginActv owner;
}
