/*
 * Reads a 16-byte digest after a key exchange. Command 501 is used for the server key and 602
 * otherwise; both are sent unencrypted with an empty body. After the digest, the reply has padding
 * that is skipped: one byte for 602, or 16 minus the session key length for 501.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.ExchCommand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*******************************************************************************
 * 
 * 双向密钥操作
 * 
 */
public class CmdExchangeKey extends ExchCommand
{
	public CmdExchangeKey(boolean isServerKey)
	{
		super();
		this.isServerKey=isServerKey;
		if(isServerKey)
			cmdType = 501; // 交换服务器密钥
		else cmdType = 602; // 登录1的密钥交换程序
		setEncrypted(false);// 设置加密
	}
	
	private boolean isServerKey;

	public void packBody(DataOutputStream os)
	{}

	public void unpackBody(DataInputStream is) throws IOException
	{

		m_bDigest = new byte[16];
		is.read(m_bDigest, 0, 16);
		if(!isServerKey){
			// 需要多跳过一个字节
			is.skipBytes(1);
		}else {
			 // Needs AppState's sessionKey already set. For example, a key of 8 characters skips 8
			 // bytes.
			 is.skipBytes( 16 - AppState.getInstance().sessionKey.length() );
		}

	
	}

	public byte[] m_bDigest;

	public byte[] m_bClientKey;
}
