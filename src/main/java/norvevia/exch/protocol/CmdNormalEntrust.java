/*
 * Command 205 is sent encrypted and places an order. packBody writes four label:value# fields in
 * this order: buy/sell flag as one raw byte, stock code at 8 characters, price at 9 characters and
 * quantity at 10 characters. The reply is a 10-byte order serial decoded as UTF-8 into
 * m_strEntSerial. That width matches the field that CmdEntrustRecall sends.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CmdNormalEntrust extends ExchCommand
{
	public CmdNormalEntrust()
	{
		super();
		cmdType = 205;
		setEncrypted(true);// 设置加密
	}

	public void packBody(DataOutputStream os) throws IOException
	{

		// 买卖标志
		StreamUtil.writeString(os, "bsflag:", 7);
		// The flag is written as a single byte with no padding, so its width is always one.
		os.writeByte(m_bBS_Flag);
		StreamUtil.writeString(os, "#", 1);

		// 证券代码

		String temp = formatField(m_strStockCode, 8, (byte) ' ', 2);
		StreamUtil.writeString(os, "stkcode:", 8);
		StreamUtil.writeString(os, temp, 8);
		StreamUtil.writeString(os, "#", 1);
		// 委托价格

		temp = formatPrice(m_strEntPrice, 9, 3);
		StreamUtil.writeString(os, "orderprice:", 11);
		StreamUtil.writeString(os, temp, 9);
		StreamUtil.writeString(os, "#", 1);

		// 委托数量
		temp = formatField(m_strEntAmount, 10, (byte) '0', 3);
		StreamUtil.writeString(os, "orderqty:", 9);
		StreamUtil.writeString(os, temp, 10);
		StreamUtil.writeString(os, "#", 1);

	}

	public void unpackBody(DataInputStream is) throws UnsupportedEncodingException
	{

		byte[] byData = StreamUtil.readBytes(is, 10);
		m_strEntSerial = new String(byData, "UTF-8");

	}

	public byte m_bBS_Flag; // 买卖标志

	public String m_strStockCode; // 股票代码

	public String m_strEntPrice; // 委托价格

	public String m_strEntAmount; // 委托数量

	public String m_strEntSerial; // 委托流水

	public byte m_bVentureFlag; // 创业板标志

	public byte m_bOpenFuturesFlag; // 开放式基金
}
