/*
 * Command 402 is sent encrypted with an empty request body. The reply is a table: a 4-digit
 * length, then UTF-8 text laid out as count|columns|, one skipped line, a title row and
 * CRLF-terminated data rows split on '|'. Results land in h_recordNum, record_col, m_vecTitle and
 * m_vecData, which stay unset when the body length is zero.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdBankQuery extends ExchCommand
{
	public CmdBankQuery()
	{
		super();
		cmdType = 402;
		setEncrypted(true);// 设置加密
	}

	public void packBody(DataOutputStream os)
	{

	}

	public void unpackBody(DataInputStream is) throws IOException
	{
		// 数据长度4B
		String strTempLen = StreamUtil.readString(is, 4, false);
		// Four ASCII digits give the byte count of the text that follows; the value must fit a
		// short.
		short nBodyLen = Short.parseShort(strTempLen);

		if (nBodyLen > 0)
		{
			// 数据内容
			byte[] byData = StreamUtil.readBytes(is, nBodyLen);
			String strTempData = new String(byData, "UTF-8");
			if (strTempData.length() > 0)
			{
				String strTemp = "";
				int nPos = 0;
				// The row count is the text before the first '|', and the column count is the text
				// before the next '|'.
				nPos = strTempData.indexOf('|');
				strTemp = strTempData.substring(0, nPos);
				h_recordNum = Integer.parseInt(strTemp);
				if (nPos >= 0)
				{
					strTempData = strTempData.substring(nPos + 1);
					nPos = strTempData.indexOf('|');
					strTemp = strTempData.substring(0, nPos);
					record_col = Integer.parseInt(strTemp);
					if (nPos >= 0)
					{
						strTempData = strTempData.substring(nPos + 1);
						nPos = strTempData.indexOf("\r\n");
						if (nPos >= 0)
						{
							// The rest of the line after the column count is discarded, and the
							// next full line is taken as the title row.
							strTempData = strTempData.substring(nPos + 2);
							nPos = strTempData.indexOf("\r\n");
							if (nPos >= 0)
							{
								strTemp = strTempData.substring(0, nPos);
								m_vecTitle = NumberPadder.split(strTemp,'|');
								strTempData = strTempData.substring(nPos + 2);
								// m_vecData is only created once a CRLF-terminated title row
								// exists, so in any shorter reply it keeps its previous value.
								m_vecData = new Vector();
								while (true)
								{
									nPos = strTempData
											.indexOf("\r\n");
									if (nPos < 0)
									{
										break;
									}
									strTemp = strTempData.substring(0, nPos);
									// Rows for which split returns null are left out, so m_vecData
									// can hold fewer rows than h_recordNum.
									Vector vT = NumberPadder.split(strTemp,'|');
									if (vT != null)
									{
										m_vecData.addElement(vT);
									}
									strTempData = strTempData.substring(nPos + 2);
								}
							}
						}
					}
				}

			}
		}
	}

	public Vector m_vecTitle; // 标题

	public Vector m_vecData; // 数据

	public int h_recordNum;// 结果集行数量

	public int record_col;// 结果集的列数

	/*******************************************************************************
	 * 返回结果数据
	 ******************************************************************************/
	public final static int ROW_NUM = 11;

}
