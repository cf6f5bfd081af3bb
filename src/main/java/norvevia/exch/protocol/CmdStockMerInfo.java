/*
 * Sends the request for command 651, which fetches a broker's setup, and decodes the binary reply
 * into public fields. Some of those fields are also copied into the AppState singleton. packBody
 * writes a sequence of "tag:value#" text fields. unpackBody reads fixed-width flags and
 * short-prefixed strings from the incoming stream up to the account type list. That list ends with
 * CR LF, so everything after it is cut into a second in-memory stream, and all later sections are
 * read from there in a fixed order. merId must be set before packBody runs.
 */
package norvevia.exch.protocol;

import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.ByteUtil;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.StreamUtil;
import com.ixnelix.stock.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;

public class CmdStockMerInfo extends ExchCommand
{
	/**
	 * Filled in unpackBody from the account type list, split on '|', with the terminating CR LF
	 * excluded.
	 */
	public Vector m_AccTypeList;
	
	public String m_imsi;
	
	/**
	 * Input set by the caller and sent in the request. m_merId is the separate value parsed back
	 * out of the reply.
	 */
	public String merId;
	
	public String m_merId;
	public String m_merName;
	public String m_merAppName;
	/**
	 * tradeType, m_tradeIP and m_tradePORT are parallel arrays: index i of each describes the same
	 * trade server entry.
	 */
	public int[] tradeType;
	public String[] m_tradeIP;
	public int[] m_tradePORT;
	public String m_telephoneList;
	public String m_addInfoData;
	public String m_spashData;
	public String m_merKeyData;
	public int m_isImsi;
	public int m_isDepart;
	public int m_isArea;
	public int m_isAccType;
	public byte m_deaultAccType;
	public int m_isLoginType;
	public int m_deaultLoginType;
	public Vector otherFuncList;
	/**
	 * Stays 0 unless the function list holds exactly "yzzz=1". m_isLoginInfo works the same way
	 * for "his=1".
	 */
	public int m_isTranfer = 0;
	public int m_isLoginInfo = 0;
	public boolean  m_isSign=false;
	public boolean  m_isElectronicTreaty=false;
	public String m_signPrompt;
	public String m_ElectronicPrompt;
	public String m_ElectronicTreaty;
	public int m_choicePWD;

	public CmdStockMerInfo()
	{
		cmdType = 651;
		setRequiresLogin(false);
	}

	/**
	 * Each field is a tag, a value and a "#" separator, each written with an explicit width
	 * argument. IMSI uses 15, merId 8 and the version string 16.
	 */
	public void packBody(DataOutputStream dos) throws IOException
	{
		StreamUtil.writeString(dos, "imsi:", 5);// 固定值
		StreamUtil.writeString(dos, AppState.getInstance().imsi, 15); // 卡号
		StreamUtil.writeString(dos, "#", 1);

		StreamUtil.writeString(dos, "qs_id:", 6); // 券商id
		StreamUtil.writeString(dos, merId, 8);
		StreamUtil.writeString(dos, "#", 1);

		StreamUtil.writeString(dos, "licencetype:", 12);// 固定值
		// The licencetype and buytype values are a single raw 0xFF byte, not text.
		dos.writeByte(0xFF);
		StreamUtil.writeString(dos, "#", 1);

		StreamUtil.writeString(dos, "buytype:", 8);
		dos.writeByte(0xFF);
		StreamUtil.writeString(dos, "#", 1);

		StreamUtil.writeString(dos, "appversion:", 11);// 固定值
		StreamUtil.writeString(dos, NineGridActv.instance.getStringResource(R.string.xct_lthj_version), 16);// 本软件版本
		StreamUtil.writeString(dos, "#", 1);

		StreamUtil.writeString(dos, "phone_type:", 11);
		StreamUtil.writeString(dos, "2103", 4);
		StreamUtil.writeString(dos, "#", 1);

		StreamUtil.writeString(dos, "javaver:", 8);
		StreamUtil.writeString(dos, "0002", 4);
		StreamUtil.writeString(dos, "#", 1);

		// IMEI and phone number are added only when present, and their width is their own length,
		// so these two fields vary in size.
		if (ExchMessages.imei != null)
		{
			StreamUtil.writeString(dos, "imei:", 5);// 手机串号
			StreamUtil.writeString(dos, ExchMessages.imei, ExchMessages.imei.length());
			StreamUtil.writeString(dos, "#", 1);
		}

		if (ExchMessages.phoneNumber != null)
		{
			StreamUtil.writeString(dos, "phonenum:", 9);// 手机号码
			StreamUtil.writeString(dos, ExchMessages.phoneNumber, ExchMessages.phoneNumber.length());
			StreamUtil.writeString(dos, "#", 1);
		}
	}

	/**
	 * readShort is signed, so any length prefix above 32767 arrives negative. For example, the
	 * bytes 0x80 0x00 read as -32768 and are rejected here instead of reaching an array
	 * allocation.
	 */
	private static int checkLength(int len) throws IOException
	{
		if (len < 0)
			throw new IOException("invalid length: " + len);
		return len;
	}

	/**
	 * Returns the index of the first CR of a CR LF pair, or -1 when there is none. Buffers shorter
	 * than two bytes never enter the loop. Stopping at i + 1 < length keeps the buf[i + 1] check
	 * in range.
	 */
	private static int indexOfLineEnd(byte[] buf)
	{
		for (int i = 0; i + 1 < buf.length; i++)
		{
			if (buf[i] == 0x0d && buf[i + 1] == 0x0a)
				return i;
		}
		return -1;
	}

	/**
	 * Field order must match the server layout exactly, because every read consumes bytes that the
	 * next read depends on. A short stream throws EOFException from the reads. A non-digit flag
	 * throws NumberFormatException, which is not an IOException.
	 */
	public void unpackBody(DataInputStream dis) throws IOException
	{
		m_merId = parseField(StreamUtil.readString(dis, 8, false));

		int iLen = checkLength(dis.readShort());
		byte[] sMerName = StreamUtil.readBytes(dis, iLen);
		m_merName = new String(sMerName, "UTF-8");

		iLen = checkLength(dis.readShort());
		byte[] sMerAppName = StreamUtil.readBytes(dis, iLen);
		m_merAppName = new String(sMerAppName, "UTF-8");

		//交易IP列表
		int iSize = checkLength(dis.readShort());
		tradeType = new int[iSize];
		m_tradeIP = new String[iSize];
		m_tradePORT = new int[iSize];
		// Each entry is a signed type short, a short-prefixed UTF-8 host string and a port.
		for (int i = 0; i < iSize; i++)
		{
			tradeType[i] = dis.readShort();

			iLen = checkLength(dis.readShort());
			byte[] strIP = StreamUtil.readBytes(dis, iLen);
			m_tradeIP[i] = new String(strIP, "UTF-8");

			// Read unsigned so ports from 32768 to 65535 stay positive, unlike the signed length
			// prefixes.
			m_tradePORT[i] = dis.readUnsignedShort();
		}
		// 交易连接使用券商的第一个交易地址
		if (iSize > 0)
			AppState.getInstance().tradeServer = m_tradeIP[0] + ":" + m_tradePORT[0];

		String strImsi = StreamUtil.readString(dis, 1, false);
		// Each flag is one character parsed as a decimal digit, so "1" gives 1.
		m_isImsi = Integer.parseInt(strImsi);
		
		String m_isDepartString = StreamUtil.readString(dis, 1, false);
		m_isDepart = Integer.parseInt(m_isDepartString);//是否输入营业部，0--不输入，1--输入
		
		String m_isAreaString = StreamUtil.readString(dis, 1, false);		
		m_isArea = Integer.parseInt(m_isAreaString);//是否输入地区代码0--不输入，1--输入
		
		String m_isAccTypeString = StreamUtil.readString(dis, 1, false);
		m_isAccType = Integer.parseInt(m_isAccTypeString);//是否显示账户类型
		
		String m_deaultAccTypeString = StreamUtil.readString(dis, 1, false);
		// Keeps the raw byte of the character rather than a parsed number, so "1" is stored as 49.
		m_deaultAccType = m_deaultAccTypeString .getBytes()[0];//默认账户类型
		
		String m_isLoginTypeString = StreamUtil.readString(dis, 1, false);
		m_isLoginType = Integer.parseInt(m_isLoginTypeString);//是否显示登陆类型
		
		String m_deaultLoginTypeString = StreamUtil.readString(dis, 1, false);
		m_deaultLoginType = Integer.parseInt(m_deaultLoginTypeString);//默认登陆类型
		
		
		// Only its zero or nonzero value is used. When nonzero, the list is found by scanning for
		// CR LF rather than by reading this many bytes.
		int iLen1 = dis.readShort();
		DataInputStream dis2 = null;
		if(iLen1 != 0)
		{
			// 账户类型列表以0d0a结尾，其后为剩余数据
			byte[] newbuf = StreamUtil.readBytes(dis,dis.available());
			int iEnd = indexOfLineEnd(newbuf);
			if (iEnd < 0)
				throw new IOException("account type list not terminated");
			// Skips past the CR LF. For "1|2|\r\nXY", iEnd = 4 and iDiff = 6, so the head is
			// "1|2|" and the body is "XY".
			int iDiff = iEnd + 2;
			byte[] diffBuffHead = new byte[iEnd];
			byte[] diffBuffBody = new byte[newbuf.length - iDiff];
			System.arraycopy(newbuf, 0, diffBuffHead, 0, diffBuffHead.length);
			System.arraycopy(newbuf, iDiff, diffBuffBody, 0, diffBuffBody.length);
			// The head excludes the CR LF when it is split.
			m_AccTypeList = NumberPadder.split(new String(diffBuffHead,"UTF-8"), '|');//账户类型列表
			dis2 = new DataInputStream(new ByteArrayInputStream(diffBuffBody));
		}
		// A zero account-list length leaves dis2 unset, and the reply cannot be parsed further.
		if (dis2 == null)
			throw new IOException("account type list missing");
		 
        iLen1 = checkLength(dis2.readShort());
		if(iLen1 != 0)
		{
			byte[] telephoneList = new byte[iLen1];
			dis2.readFully(telephoneList);
			m_telephoneList = new String(telephoneList, "UTF-8");
		}
		else
			m_telephoneList = "";
		
		iLen1 = checkLength(dis2.readShort());
		if(iLen1 != 0)
		{
			byte[] addInfoData = new byte[iLen1];
			dis2.readFully(addInfoData);
			m_addInfoData = new String(addInfoData, "UTF-8");
		}
		else
			m_addInfoData = "";
		
		//引导图图片数据
		iLen1 = checkLength(dis2.readShort());
		if(iLen1 != 0)
		{
			byte[] striplist = new byte[iLen1];
			dis2.readFully(striplist);
			// Splash and merchant key bytes are stored as the output of ByteUtil.toHex, not as the
			// raw bytes.
			striplist = ByteUtil.toHex(striplist);
			m_spashData = new String(striplist);
			// AppState is only written when the section is non-empty, so an empty splash section
			// leaves any earlier AppState value in place. The prompt sections below follow the
			// same rule.
			AppState.getInstance().splashData= m_spashData;//引导
		}
		else {
			m_spashData="";
		}
		
		iLen1 = checkLength(dis2.readShort());
		if(iLen1 != 0)
		{	
			byte[] sIP = StreamUtil.readBytes(dis2, iLen1);
			sIP = ByteUtil.toHex(sIP);
			m_merKeyData = new String(sIP);
		}
		else
		{
			m_merKeyData = "";
		}
		
		//其他功能列表
		iSize = checkLength(dis2.readShort());
		// A zero size gives an empty string before splitting.
		byte[] btFunc = new byte[iSize];
		dis2.readFully(btFunc);
		String strFunc = new String(btFunc, "UTF-8");;

		otherFuncList = NumberPadder.split(strFunc, '|');
		for (int i = 0; i < otherFuncList.size(); i++)
		{
			String strTmp = (String) otherFuncList.elementAt(i);
			// Matching is exact, so for example "yzzz=0" or " yzzz=1" leaves the flag at 0. All
			// entries stay in otherFuncList regardless.
			if ("yzzz=1".equals(strTmp))
			{
				m_isTranfer = 1;
			}
			else if("his=1".equals(strTmp))
			{
				m_isLoginInfo = 1;
			}

		}
		
		// Only the character "1" counts as true, and AppState is overwritten with the result
		// either way.
		String isSign = StreamUtil.readString(dis2, 1, false);
		if(isSign.equals("1"))
		{
			m_isSign = true;
		}else{
			m_isSign = false;
		}
		AppState.getInstance().needElectronicSign=m_isSign;
		String isElectronicTreaty = StreamUtil.readString(dis2, 1, false);
		if(isElectronicTreaty.equals("1"))
		{
			m_isElectronicTreaty = true;
		}else{
			m_isElectronicTreaty = false;
		}
		AppState.getInstance().isElectronicSign=m_isElectronicTreaty;
		int iLen3 = checkLength(dis2.readShort());
		if(iLen3 != 0)
		{
			byte[] signPrompt = new byte[iLen3];
			dis2.readFully(signPrompt);
			m_signPrompt= new String(signPrompt,"UTF-8");
			AppState.getInstance().signPrompt= m_signPrompt;
		}
		else {
			m_signPrompt="";
		}
		
		 iLen3 = checkLength(dis2.readShort());
		if(iLen3 != 0)
		{
			byte[] ElectronicPrompt = new byte[iLen3];
			dis2.readFully(ElectronicPrompt);
			m_ElectronicPrompt= new String(ElectronicPrompt,"UTF-8");	
			AppState.getInstance().electronicSignPrompt=m_ElectronicPrompt;
		}
		else {
			m_ElectronicPrompt="";
		}
		
		iLen3 = checkLength(dis2.readShort());
		if(iLen3 != 0)
		{
			byte[] ElectronicTreaty= new byte[iLen3];
			dis2.readFully(ElectronicTreaty);
			m_ElectronicTreaty= new String(ElectronicTreaty,"UTF-8");	
			AppState.getInstance().electronicTreaty = m_ElectronicTreaty;
		}		
		else {
			m_ElectronicTreaty="";
		}
		//密码显示方式，取值1-5，其他值按1处理
		String choicePWD= StreamUtil.readString(dis2, 1, false);
		// For example, "3" gives 3, while "7" or "a" gives 1.
		if(choicePWD.matches("^[1-5]$"))
			m_choicePWD=Integer.parseInt(choicePWD);
		else
			m_choicePWD=1;
		}
	
}
