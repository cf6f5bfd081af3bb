package com.zenlato.data.stock.quote;

/**
 * 行情记录按协议字段组拆开的一段, '0' 组: 最新价、涨跌额、涨跌幅与三者的颜色.
 */
public final class QuoteSnapshot {
	private char type;
	private String bid;
	private String ask;
	private String ratio;
	private String volume;
	private String amount;
	private String change;

	public void setType(char type) {
		this.type = type;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getAsk() {
		return ask;
	}

	public void setAsk(String ask) {
		this.ask = ask;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}
}
