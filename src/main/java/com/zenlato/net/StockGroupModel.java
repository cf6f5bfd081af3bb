package com.zenlato.net;

import android.content.Context;

import com.zenlato.net.config.HostConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/*
 * 行情服务器的连接. 地址为 ServerConfig.getSocketAddress, 端口为 HostConfig.dispatchPort(8090).
 *
 * 线路格式(整数均为高位在前):
 *   请求 = [u16 总长度(含这 4 字节)][u16 子请求数 N][子请求 1]...[子请求 N], 由 StockProtocol 组好原样发出;
 *          每个子请求以自身的 u16 长度开头, 字节 2-3 为功能码.
 *   应答 = [u16 N] 然后 N 个 [u32 长度][内容], 第 i 个内容对应第 i 个子请求.
 *   一条连接上可依次发多个请求; 连接断开后下一个请求重新连接.
 *
 * 子请求(字节 0-1 为长度, 2-3 为功能码, 未说明的字节为 0):
 *   "qt" 行情    [6-7] 字段数标记 "04" "08" "12" "ll" "20"(4 8 12 16 20 个字段), [8..] 字段代码,
 *               'L', u8 股票数 n, 2 字节 0, n 个 8 字节代码(如 sh600000). 个股页等用 "12" 与
 *               "012345678---", 列表用 "04" 与 "0123"; '-' 为空位, 不占应答字节.
 *   "rk" 排行    32 字节: [6] 'R'(按类别)或 'P'(板块成分), [10-11] 市场(sh sz hs, 板块为 pl),
 *               [12-17] 类别(4 字节, 如 ag etf)或板块代码(6 字节), 不足补 0, [18-21] 排序字段(如 smb pcr),
 *               [22-23] u16 起始行, [24-25] u16 结束行(不含), [26] 排序方向('U' 'D').
 *   "pl" 板块    20 字节: [6-7] 板块类别(al hy gn dy), [8-11] 类型 "0\0\0\0", [12-15] 排序字段,
 *               [16] 起始行, [17] 行数, [18] 升降序.
 *   "kl" K 线    28 字节: [4-5] 周期 "dk" "wk" "mk" "05" "30" "60", [6-7] 复权 "nn" 不复权, "fq" 前复权,
 *               "nm" 分钟线, [8-15] 代码, [16-19] int 20110201, [20-23] int 截止日期 yyyyMMdd(分钟线为
 *               20110203, 取最近的 K 线), [24-25] u16 根数, [26-27] u16 2.
 *   "mn" 分时    16 字节: [8-15] 代码.
 *   "dt" 分笔明细 24 字节: [8-15] 代码, [20-23] int 93030.
 *   "bg" 大单    24 字节: [8-15] 代码, [16-17] u16 条数 100.
 *   "dp" 分价表  20 字节: [8-15] 代码.
 *   "mf" 资金流向 16 字节: [8-15] 代码.
 *
 * 应答内容:
 *   行情与排行: [0-1] 字段数标记, [2-5] 任意, [6..] 字段代码(F 个), u8 标志, u8 股票数 m, 2 字节 0,
 *     每只股票: 8 字节代码, 然后按字段代码依次为(int, 价格类为 ×1000):
 *     '0' 最新价, 涨跌额   '1' 昨收, 今开   '2' 最高, 最低   '3' 成交量(手), 成交额(万元)
 *     '4' 买一至买五、卖一至卖五的 价格, 挂单量(手) 共 20 个   '5' 交易日期 yyyyMMdd, 成交时间 HHmmss
 *     '6' 换手率 %, 市盈率   '7' 每手股数, 0   '8' 外盘(手), 内盘(手)
 *     'a' 'g' 数值 ×1000(带涨跌色)   'b' 'c' 'h' 'i' 整数   'd' 'j' 数值 ×1000   '-' 无数据.
 *     排行应答用字段 "01236---" (标记 "08").
 *   板块: [0-1] 类别, [2-3] 类型, [4-5] 排序字段, [6-9] [10-13] 日期, [14-17] 标志, [18] 行数, [19-21] 0,
 *     每行 8 字节代码 + 11 个 int: 上涨家数比例 %, 振幅 %, 换手率 %, 市盈率, 均价(以上 ×1000),
 *     成交量(手), 成交额(万元), 上涨家数, 下跌家数, 平盘家数, 涨跌幅 %(×1000).
 *   K 线: [0-1] "kl", [2-3] 周期, [4-5] 复权, [6-13] 代码, [14-15] u16 根数 n, [16] 量额倍数
 *     (成交量 ×10^(2·(A/10)), 成交额 ×10^(2·(A%10)); 0 为原值), [17] 0, n × 28 字节:
 *     开 高 低 收(×1000), 成交量(手), 成交额(元), 时间(日期 yyyyMMdd; 分钟线为 2011-01-01 00:00 起的分钟数),
 *     然后 u16 长度 L, 2 字节 0, L 字节除权信息 "yyyyMMdd_说明|yyyyMMdd_说明".
 *   分时: [6-13] 代码, [14-15] u16 点数 P, [18-21] 昨收 ×1000, [26-29] 开盘价 ×1000,
 *     [30-33] 开盘时的累计成交量(手), 自 34 起 (P-2) × (价格 ×1000, 累计成交量); 第 k 点为第 k 分钟
 *     (9:30 为 0, 11:30 为 120, 13:01 为 121, 15:00 为 240).
 *   分笔明细: [6-13] 代码, 自 22 起为文本, 每行 "价格_成交量(手)_性质_时间", 性质 B 买盘 S 卖盘 M 中性.
 *   大单: [6-13] 代码, 自 22 起每行 "价格_成交量(手)_成交额(元)_性质_时间".
 *   分价表: [6-13] 代码, 自 18 起每行 "价格_主动买入量_主动卖出量_笔数".
 *   资金流向: [6-13] 代码, 自 14 起 "大单流入_大单流出_中单流入_中单流出_小单流入_小单流出"(元).
 */
public final class StockGroupModel {
	private static Socket socket;

	/**
	 * 服务器设置改变后调用: 关闭现有连接, 下一个请求按新的地址连接.
	 */
	public static synchronized void reload() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// 已断开
			}
			socket = null;
		}
	}

	public static final class Gateway {

		/**
		 * 发出请求并读取应答, 每个子请求一个应答内容; 失败时为 null.
		 */
		public static byte[][] request(byte[] request, Context context) {
			synchronized (StockGroupModel.class) {
				// 旧连接可能已被服务器关闭, 失败时换一条新连接再试一次
				for (int attempt = 0; attempt < 2; attempt++) {
					try {
						if (socket == null) {
							socket = new Socket();
							socket.connect(new InetSocketAddress(ServerConfig.getSocketAddress(context), HostConfig.dispatchPort), 10000);
							socket.setSoTimeout(15000);
						}
						OutputStream out = socket.getOutputStream();
						out.write(request);
						out.flush();
						DataInputStream in = new DataInputStream(socket.getInputStream());
						byte[][] replies = new byte[in.readUnsignedShort()][];
						for (int i = 0; i < replies.length; i++) {
							replies[i] = new byte[in.readInt()];
							in.readFully(replies[i]);
						}
						return replies;
					} catch (IOException e) {
						reload();
					}
				}
				return null;
			}
		}
	}
}
