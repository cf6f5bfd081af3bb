/*
 * Command 108 is sent encrypted. It sends the same "yybver:" block as the login request, and
 * unpackBody reads nothing from the reply. The result fields therefore keep their defaults:
 * m_sAccountNum stays 0, and the other fields stay 0 or null unless set from outside.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.StreamUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CmdLoginElectronic extends ExchCommand
{
	public CmdLoginElectronic()
	{
		super();
		cmdType = 108;
		m_sAccountNum = 0; // 初始化请求账号为0
		setEncrypted(true);// 设置加密
	}

	public void packBody(DataOutputStream os) throws IOException
	{
		// The block's first byte is YYB_UPDATE_FLAG, and exactly 10 bytes are written after the
		// label.
		m_bYybVer = new byte[] { YYB_UPDATE_FLAG, 0, 0, 0, 11, 49, 0, 0, 0, 72 };
		StreamUtil.writeString(os, "yybver:", 7);
		os.write(m_bYybVer, 0, 10);
		StreamUtil.writeString(os, "#", 1);
	}

	public void unpackBody(DataInputStream is)
	{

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
