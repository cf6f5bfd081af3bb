package com.lthj.stock.trade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Vector;

import norvevia.tradeProxy;

/**
 * 交易命令基类。命令头(账号、密码、市场、券商、营业部、imsi、股东账号)由本类打包, 包体由子类读写。
 * 帧格式与交易服务器共用(大端, 字符串为 short 长度 + UTF-8):
 * 请求: int 长度 | short 命令号 | byte 标志(1 加密, 2 可缓存, 4 须登录) | 账号 | 密码 | byte 市场 | 券商id | 营业部 | imsi
 *       | 股东账号 | byte 股东类别 | 包体 | 16字节 MD5; 标志含 1 时密码与包体经 tradeProxy 加密, 密码为 short 长度 + 密文
 * 应答: int 长度 | short 命令号 | int 返回码 | 错误信息 | 包体(返回码为0时) | 16字节 MD5
 * 长度不含自身, MD5 为长度之后、MD5 之前全部字节的摘要。
 */
public abstract class ExchCommand {

	public int cmdType;
	public int resCode;
	public String m_strErrMsg;
	public boolean bIsErrMsg;

	// 命令头
	public String strStockMoneyBillno;
	public String strStockTradePwd;
	public byte bMarketCode;
	public String m_strEntAccnt; // 股东账号
	public byte m_bEntAcntType; // 股东类别(市场)

	public Vector m_StockBillnoInfo;

	private boolean encrypted;
	private boolean cacheable;
	private boolean requiresLogin = true;

	public abstract void packBody(DataOutputStream os) throws IOException;

	public abstract void unpackBody(DataInputStream is) throws IOException;

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	/**
	 * 应答数据是否可以缓存。
	 */
	public void setFlag(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public void setRequiresLogin(boolean requiresLogin) {
		this.requiresLogin = requiresLogin;
	}

	/**
	 * 定长字段: mode 3 右对齐(左补 pad), 其它左对齐(右补 pad)。null 按空串补齐。
	 */
	public String formatField(String value, int width, byte pad, int mode) {
		StringBuffer buffer = new StringBuffer(value == null ? "" : value);
		while (buffer.length() < width) {
			if (mode == 3) {
				buffer.insert(0, (char) pad);
			} else {
				buffer.append((char) pad);
			}
		}
		return buffer.toString();
	}

	/**
	 * 价格保留 decimals 位小数, 右对齐到 width 位, 例如 "9.5" 为 "    9.500"。
	 */
	public String formatPrice(String price, int width, int decimals) {
		String text = new BigDecimal(price.trim()).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
		return formatField(text, width, (byte) ' ', 3);
	}

	public String parseField(String value) {
		return value == null ? "" : value.trim();
	}

	/**
	 * 打包请求帧(含长度)。
	 */
	public byte[] pack() throws IOException {
		ByteArrayOutputStream bodyBuffer = new ByteArrayOutputStream();
		packBody(new DataOutputStream(bodyBuffer));
		byte[] body = bodyBuffer.toByteArray();
		if (encrypted) {
			body = new tradeProxy().EncAndDeckit(body, body.length);
		}
		AppState state = AppState.getInstance();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(buffer);
		os.writeShort(cmdType);
		os.writeByte((encrypted ? 1 : 0) | (cacheable ? 2 : 0) | (requiresLogin ? 4 : 0));
		os.writeUTF(text(strStockMoneyBillno));
		byte[] password = text(strStockTradePwd).getBytes("UTF-8");
		if (encrypted) {
			password = new tradeProxy().EncAndDeckit(password, password.length);
		}
		os.writeShort(password.length);
		os.write(password);
		os.writeByte(bMarketCode);
		os.writeUTF(text(state.merId));
		os.writeUTF(text(state.departNo));
		os.writeUTF(text(state.imsi));
		os.writeUTF(text(m_strEntAccnt));
		os.writeByte(m_bEntAcntType);
		os.write(body);
		byte[] head = buffer.toByteArray();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream fs = new DataOutputStream(frame);
		fs.writeInt(head.length + 16);
		fs.write(head);
		fs.write(digest(head, head.length));
		return frame.toByteArray();
	}

	/**
	 * 解析应答帧(长度之后的部分): 先校验 MD5, 返回码为0时把包体连同16字节校验交给 unpackBody。
	 */
	public void unpack(byte[] frame) throws IOException {
		int length = frame.length - 16;
		if (length < 0 || !Arrays.equals(digest(frame, length), Arrays.copyOfRange(frame, length, frame.length))) {
			throw new IOException("应答校验错误");
		}
		DataInputStream is = new DataInputStream(new ByteArrayInputStream(frame));
		is.readShort();
		resCode = is.readInt();
		m_strErrMsg = is.readUTF();
		bIsErrMsg = resCode != 0;
		if (resCode == 0) {
			unpackBody(is);
		}
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static byte[] digest(byte[] data, int length) throws IOException {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data, 0, length);
			return md5.digest();
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}
}
