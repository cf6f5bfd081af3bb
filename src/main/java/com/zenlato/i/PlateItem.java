package com.zenlato.i;

/**
 * 板块列表的一行.
 */
public final class PlateItem {
	// 8 位板块代码
	public String symbol;
	// 涨跌幅、上涨家数比例、均价、振幅、换手率、市盈率(两位小数)
	public String changeRatio;
	public String upRatio;
	public String avgPrice;
	public String swing;
	public String changeHandRatio;
	public String priceEarningRatio;
	// 成交量(手)、成交额(万元)
	public int volume;
	public int turnover;
	// 上涨、下跌、平盘家数
	public int upNum;
	public int downNum;
	public int nochangeNum;
}
