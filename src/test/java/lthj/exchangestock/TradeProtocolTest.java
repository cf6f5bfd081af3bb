package lthj.exchangestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;

import norvevia.exch.protocol.CmdBankQuery;
import norvevia.exch.protocol.CmdNormalEntrust;
import norvevia.exch.protocol.CmdQueryHistoryTrade;
import norvevia.exch.protocol.CmdQuerySellCount;
import norvevia.exch.ui.InfoViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the trade commands rest on: fixed-width fields, the checked reply frame, the T-table
 * and Q-reply bodies, and the menu pages of the info screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeProtocolTest {

	@Test
	public void fieldsArePaddedToTheirWidth() {
		CmdNormalEntrust cmd = new CmdNormalEntrust();
		assertEquals("        ", cmd.formatField(null, 8, (byte) ' ', 2));
		assertEquals("600036  ", cmd.formatField("600036", 8, (byte) ' ', 2));
		assertEquals("0000000100", cmd.formatField("100", 10, (byte) '0', 3));
		assertEquals("    9.500", cmd.formatPrice("9.5", 9, 3));
		assertEquals("   33.125", cmd.formatPrice("33.1249", 9, 3));
		assertEquals("浦发银行", cmd.parseField("浦发银行    "));
	}

	/**
	 * A reply is read only when its digest holds; a refusal keeps its message and no body.
	 */
	@Test
	public void replyFrameIsCheckedBeforeItsBody() throws Exception {
		CmdNormalEntrust order = new CmdNormalEntrust();
		order.unpack(frame(205, 0, "", "1001      ".getBytes("UTF-8")));
		assertEquals("1001", order.m_strEntSerial.trim());

		CmdNormalEntrust refused = new CmdNormalEntrust();
		refused.unpack(frame(205, 3004, "可用资金不足", new byte[0]));
		assertEquals(3004, refused.resCode);
		assertEquals("可用资金不足", refused.m_strErrMsg);

		byte[] broken = frame(205, 0, "", "1002      ".getBytes("UTF-8"));
		broken[8] ^= 1;
		try {
			new CmdNormalEntrust().unpack(broken);
			fail("a broken reply was read");
		} catch (IOException e) {
			assertEquals("应答校验错误", e.getMessage());
		}
	}

	/**
	 * T-table: titles, then only the rows that end in CR LF.
	 */
	@Test
	public void tableKeepsOnlyEndedRows() throws Exception {
		CmdBankQuery query = new CmdBankQuery();
		query.unpackBody(body("", "2|3|\r\n流水号:|金额:|结果:\r\n1001|500.00|成功\r\n1002||失败\r\n1003|9"));
		assertEquals(Arrays.asList("流水号:", "金额:", "结果:"), query.m_vecTitle);
		assertEquals(2, query.m_vecData.size());
		assertEquals(Arrays.asList("1002", "", "失败"), query.m_vecData.elementAt(1));
	}

	/**
	 * Q-reply: a status other than 000 ends the reading; the header's order of length and count
	 * and its column indexes are per command.
	 */
	@Test
	public void queryReplyReadsStatusHeaderAndRows() throws Exception {
		CmdQuerySellCount holdings = new CmdQuerySellCount();
		holdings.unpackBody(body("000", "60|1|0|1|2|3|4|5|\r\n股东帐号:|证券代码:|可卖数量:\r\nA100|600036|900\r\n"));
		assertEquals(60, holdings.h_recordLen);
		assertEquals(1, holdings.h_recordNum);
		assertEquals(2, holdings.m_iIndex[2]);
		assertEquals("900", ((java.util.Vector) holdings.m_vecData.elementAt(0)).elementAt(2));

		CmdQuerySellCount failed = new CmdQuerySellCount();
		failed.unpackBody(body("001", "60|1|0|1|2|3|4|5|\r\n"));
		assertNull(failed.m_vecData);

		CmdQueryHistoryTrade trades = new CmdQueryHistoryTrade();
		trades.unpackBody(body("000", "80|2|0|2|6|\r\n证券代码:|证券名称:|买卖:\r\n600036|招商银行|买入\r\n000002|万科A|买入\r\n"));
		assertEquals(80, trades.h_recordLen);
		assertEquals(2, trades.h_recordNum);
		assertEquals(-1, trades.m_iStkCountIndex);
		assertEquals(2, trades.m_vecData.size());
	}

	/**
	 * A menu page: each option's value and title, a title with a nested tag included, a blank one
	 * empty.
	 */
	@Test
	public void menuOptionsGiveValueAndTitle() {
		String page = "<menu>\n<option value=\"/a?id=1\">要闻</option>\n<option value=\"/a?id=2\"><b>公告</b></option>\n</menu>";
		int second = InfoViewer.HTML_FindElem(page, "option", 1);
		assertEquals("/a?id=2", InfoViewer.HTML_GetAttrValue(page, second, "value", 128));
		assertEquals("要闻", InfoViewer.HTML_GetElemContents(page.substring(InfoViewer.HTML_FindElem(page, "option", 0)), "option"));
		assertEquals("<b>公告</b>", InfoViewer.HTML_GetElemContents(page.substring(second), "option"));
		assertEquals(-1, InfoViewer.HTML_FindElem(page, "option", 2));
		assertEquals("", InfoViewer.HTML_GetElemContents("<option value=\"/a?id=3\">  </option>", "option"));
	}

	/**
	 * Status (Q-reply only), four-digit length, UTF-8 text.
	 */
	private static DataInputStream body(String status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		String length = String.format("%04d", bytes.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write((status + length).getBytes("UTF-8"));
		out.write(bytes);
		out.write(new byte[16]);
		return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * A reply after its length: command, result, message, body and the digest of all of these.
	 */
	private static byte[] frame(int command, int result, String message, byte[] body) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeShort(command);
		out.writeInt(result);
		out.writeUTF(message);
		out.write(body);
		out.write(MessageDigest.getInstance("MD5").digest(buffer.toByteArray()));
		return buffer.toByteArray();
	}
}
