package com.zenlato.model;

/**
 * 本地股票代码表 t_stock 的一行.
 */
public final class StockInfo {
	// 8 位代码, 如 sh600000
	private String symbol;
	// 6 位代码
	private String code;
	// 服务器给出的简拼, 按拼音检索用
	private String tag;
	private String name;
	// 市场: sh, sz
	private String market;
	// 股票类型, 见 StockCodeUtils
	private String type;
	// 最近一次访问的时间(毫秒)
	private long visitTime;

	public StockInfo() {
	}

	public StockInfo(String symbol, String code, String tag, String name, String market, String type) {
		this.symbol = symbol;
		this.code = code;
		this.tag = tag;
		this.name = name;
		this.market = market;
		this.type = type;
	}

	/**
	 * 按检索游标的列序构造: _id, code, name, type, market, simple_name, latest_access_date.
	 */
	public StockInfo(String id, String code, String name, String type, String market, String tag, long visitTime) {
		this(null, code, tag, name, market, type);
		this.visitTime = visitTime;
	}

	public String getSymbol() {
		return symbol != null ? symbol : market + code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTag() {
		return tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
