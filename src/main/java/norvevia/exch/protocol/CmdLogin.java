/*
 * Login command whose type the caller chooses; it is sent encrypted. packBody sends "yybver:" plus
 * a fixed 10-byte block and "#". unpackBody reads a flag byte. If the flag equals YYB_UPDATE_FLAG,
 * only a 10-byte block is read back. Otherwise it reads, in order, the capital account, bank rows
 * (type 114 only), balance, available funds and a per-account record list. It also sets
 * strStockMoneyBillno and m_StockBillnoInfo, which are not declared in this class.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/************************************************************
 * 应答信息
 ************************************************************/

public class CmdLogin extends ExchCommand
{
	public CmdLogin(int cType)
	{

		super();

		cmdType = cType;
		m_sAccountNum = 0; // 初始化请求账号为0

		setEncrypted(true);// 设置加密
	}

	public void packBody(DataOutputStream os) throws IOException
	{
		// m_bYybVer is created here, so the update-flag branch in unpackBody needs packBody to
		// have run on the same object first.
		m_bYybVer = new byte[] { YYB_UPDATE_FLAG, 0, 0, 0, 11, 49, 0, 0, 0, 72 };
		StreamUtil.writeString(os, "yybver:", 7);
		os.write(m_bYybVer, 0, 10);
		StreamUtil.writeString(os, "#", 1);
	}

	public void unpackBody(DataInputStream is) throws IOException
	{
		m_bIsUpdate = is.readByte(); // 更新标记
		if (m_bIsUpdate != YYB_UPDATE_FLAG)
		{
			// 账户
			String strTemp = StreamUtil.readString(is, 2, false);
			Logger.log("--strTemp->>" + strTemp);
			// A two-digit length precedes the account. For example, "06" means the next 6
			// characters are the account.
			strTemp = StreamUtil.readString(is, Integer.parseInt(strTemp), false);
			m_strCapAccount = strTemp;
			Logger.log("--m_strCapAccount->>" + m_strCapAccount);
			strStockMoneyBillno = m_strCapAccount;

			if (cmdType == 114)// 如果是登录返回
			{
				// The bank text read is nDataInfoLen minus 4 bytes. For example, "0104" reads the
				// next 100 bytes; nDataLen itself does not size any read.
				int nDataInfoLen = Integer.parseInt(StreamUtil.readString(is, 4, false)); // 4的银行账户信息
				int nDataLen = Integer.parseInt(StreamUtil.readString(is, 4, false)); // 4的银行余额信

				byte[] byData = StreamUtil.readBytes(is, nDataInfoLen - 4);
				String strTempData = new String(byData, "UTF-8");
				{
					Vector vTemp = null;
					String tt = null;
					m_vecBankData = new Vector();
					while (true)
					{
						// Each CRLF-terminated line becomes one '|'-split Vector in m_vecBankData;
						// text without a final CRLF is ignored.
						int nPos = strTempData.indexOf("\r\n");
						if (nPos < 0)
						{
							break;
						}
						tt = strTempData.substring(0, nPos);
						vTemp = NumberPadder.split(tt,'|');
						if (vTemp != null)
						{
							m_vecBankData.addElement(vTemp);
						}

						strTempData = strTempData.substring(nPos + 2);
						// 有可能在账户信息后面加一个无用的|
						if (strTempData.startsWith("|"))
						{
							strTempData = strTempData.substring(1);
						}
					}
				}
			}
			// 资金余额
			strTemp = StreamUtil.readString(is, 14, false);
			// Balance and available funds are each fixed 14-character fields, cleaned by
			// parseField.
			m_strCapBalance = parseField(strTemp);

			// 资金可用
			strTemp = StreamUtil.readString(is, 14, false);

			m_strCapCanUse = parseField(strTemp);

			// 请求账号数量
			strTemp = StreamUtil.readString(is, 3, false);
			// Drops a decimal part before parsing the count. For example, "2.0" becomes "2".
			if (strTemp.contains("."))
			{
				strTemp = strTemp.substring(0, strTemp.indexOf("."));
			}

			m_sAccountNum = Short.parseShort(strTemp);
			// With a count of zero, no vector is created here, so m_StockBillnoInfo receives
			// whatever m_billnoInfoVector already held.
			if (m_sAccountNum > 0)
			{
				m_billnoInfoVector = new Vector();
			}
			Logger.log("&&&&&&&&&" + m_sAccountNum);

			// 账号信息
			for (int i = 0; i < m_sAccountNum; i++)
			{
				String sTest = StreamUtil.readString(is, 4, false);
				m_billnoInfoVector.addElement(parseField(sTest));
				// 账号类别 标识
				int m_sTemp = is.readByte();

				// stock account type
				m_billnoInfoVector.addElement(new Byte((byte) m_sTemp));

				// 账号名称
				sTest = StreamUtil.readString(is, 2, false);
				strTemp = StreamUtil.readString(is, Integer.parseInt(sTest), false);
				m_billnoInfoVector.addElement(strTemp);

				// 银证转账标志
				Integer temp = new Integer(is.readByte());
				m_billnoInfoVector.addElement(temp);

			}

			m_StockBillnoInfo = m_billnoInfoVector;
		}
		else
		{
			// In the update case, the reply is a 10-byte block written over the array that
			// packBody created.
			is.read(m_bYybVer, 0, 10);
		}
	}

	// 结果值
	public byte m_bIsUpdate; // 是否更新yyb标记
	public final static byte YYB_UPDATE_FLAG = 0; // 更新 yyb 标记

	public String m_strCapAccount; // 资金账户

	public String m_strCapBalance; // 资金余额

	public String m_strCapCanUse; // 资金可用

	public Vector m_billnoInfoVector; // 账号信息 向量，在次保存登陆的账号信息

	public short m_sAccountNum; // 请求账号数量

	public byte[] m_bYybVer;

	public Vector m_vecBankData; // 银行账户数据

}
