/*
 * Command 309 is sent encrypted. It sends a stock code and price formatted exactly as in the order
 * request. It reads back a 10-character maximum buy quantity, cleaned by parseField into
 * m_strEntAmount.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*******************************************************************************
 * 查询买入最大数量
 */
public class CmdQueryBuyCount extends ExchCommand
{
	public CmdQueryBuyCount()
	{
		super();
		cmdType = 309;
		setEncrypted(true);// 设置加密
	}

	public void packBody(DataOutputStream os) throws IOException
	{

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
	}

	public void unpackBody(DataInputStream is) throws IOException
	{

		// 买入最大数量
		String strText = StreamUtil.readString(is, 10, false);

		m_strEntAmount = parseField(strText);
		Logger.log("-->>" + "strText=" + strText);

	}

	public byte m_bBuyFlag; // 买卖标志

	public String m_strStockCode; // 股票代码

	public String m_strEntAmount; // 委托数量

	public String m_strEntPrice; // 委托价格

	public byte m_bVentureFlag; // 创业板标志

	public byte m_bOpenFuturesFlag; // 开放式基金
}
