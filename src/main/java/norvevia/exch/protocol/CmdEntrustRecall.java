/*
 * Command 206 is sent encrypted and recalls an order. It sends "ordersno:" plus m_strEntSerial at
 * width 10 and a "#" terminator, and reads no reply data.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CmdEntrustRecall extends ExchCommand
{
	public CmdEntrustRecall()
	{
		super();
		cmdType = 206;
		setEncrypted(true);// 设置加密
	}

	public void packBody(DataOutputStream os) throws IOException
	{

		// formatField is asked for width 10 with space fill, which matches the 10 characters
		// written two lines below.
		String temp = formatField(m_strEntSerial, 10, (byte) ' ', 2);

		StreamUtil.writeString(os, "ordersno:", 9);
		StreamUtil.writeString(os, temp, 10);
		StreamUtil.writeString(os, "#", 1);

	}

	public void unpackBody(DataInputStream is)
	{

	}

	public String m_strEntSerial; // 委托流水
}
