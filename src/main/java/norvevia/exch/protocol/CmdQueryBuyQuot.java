/*
 * Command 902 is sent encrypted. It sends an 8-character stock code and reads one fixed-width
 * quote record. The record holds the code, a 16-byte name, a suspension flag byte, then 27 fields
 * whose widths are listed in fmt. Each of those fields is parsed into m_strData in order.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CmdQueryBuyQuot extends ExchCommand
{
	public CmdQueryBuyQuot()
	{
		super();
		cmdType = 902;

		setEncrypted(true);// 设置加密
	}

	public void packBody(DataOutputStream os) throws IOException
	{
		String temp = formatField(m_strStockCode, 8, (byte) ' ', 2);
		StreamUtil.writeString(os, "stkcode:", 8);
		StreamUtil.writeString(os, temp, 8);
		StreamUtil.writeString(os, "#", 1);
	}

	public void unpackBody(DataInputStream is) throws IOException
	{
		// 证券代码
		String sTest = StreamUtil.readString(is, 8, false);
		// The code is read as 8 characters and trimmed of padding.
		m_strStockCode = sTest.trim();
		// 1、处理中文
		// 股票名称
		sTest = StreamUtil.readString(is, 16, true);
		// getBytes and new String both use the platform default charset.
		byte[] nameBuff = sTest.getBytes();
		NumberPadder.normalizeBytes(nameBuff, nameBuff.length);
		m_strStockName = new String(nameBuff);

		// 股票停牌标志
		m_bIsStoped = is.readByte();

		// 后面
		int[] fmt = new int[] { 9, 9, 9, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 9, 9, 9, 10, 9, 10, 9, 10, 9, 10,
				14 };

		// fmt has 27 widths to match the 27 slots of m_strData. Adding a width means enlarging the
		// array, or the loop writes past its end.
		for (int i = 0; i < fmt.length; i++)
		{
			sTest = StreamUtil.readString(is, fmt[i], false);
			m_strData[i] = parseField(sTest);
		}

	}

	public String m_strStockCode; // 股票代码

	public String m_strStockName; // 股票名称

	public byte m_bIsStoped; // 股票是否停盘

	public String m_strData[];
	{
		m_strData = new String[27];
	}

}
