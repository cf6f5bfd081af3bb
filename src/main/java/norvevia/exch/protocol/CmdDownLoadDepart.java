/*
 * Command 904 is sent encrypted with an empty body and downloads a list of m_count entries. Each
 * CRLF-terminated line is cut into its first three '|'-separated fields. The third field is
 * shortened to the part before its first ':'. Each entry is stored in m_vecData as the string
 * "first|second|third|".
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdDownLoadDepart extends ExchCommand
{
	public CmdDownLoadDepart()
	{
		super();
		cmdType = 904;
		setEncrypted(true);// 设置加密
	}

	public void packBody(DataOutputStream os)
	{
		
	}

	public void unpackBody(DataInputStream is) throws IOException
	{
		// A 4-byte big-endian count fixes exactly how many lines are parsed below.
		m_count = is.readInt();

		// Reads every byte currently available except the last 16, so those trailing bytes are not
		// part of the parsed text.
		byte[] byData = StreamUtil.readBytes(is, is.available() - 16);
		String strTempData = new String(byData, "UTF-8");

		m_vecData = new Vector();

		for (int i = 0; i < m_count; i++)
		{
			int nPos = 0;
			nPos = strTempData.indexOf("\r\n");

			String strVal = strTempData.substring(0, nPos);

			int n1 = strVal.indexOf("|");
			String strKey = strVal.substring(0, n1);
			// 截取第2个值区域
			String strVal1 = strVal.substring(n1 + 1);
			n1 = strVal1.indexOf("|");
			String strVal2 = strVal1.substring(0, n1);
			//末尾一个
			String strVal3 = strVal1.substring(n1 + 1);
			n1 = strVal3.indexOf("|");
			strVal3 = strVal3.substring(0, n1);

			// Example: the line "01|Main|B:x|\r\n" yields key "01", second field "Main" and third
			// field "B:x" cut to "B", which is stored as "01|Main|B|".
			strVal3 = (String) (NumberPadder.split(strVal3, ':').elementAt(0));
			
			String strDepartInfo = strKey+"|"+strVal2+"|"+strVal3+"|";
			m_vecData.addElement(strDepartInfo);

			// 除去已经解析的1条数据
			strTempData = strTempData.substring(nPos + 2);
		}
	}

	public int m_count;

	public Vector m_vecData;
}
