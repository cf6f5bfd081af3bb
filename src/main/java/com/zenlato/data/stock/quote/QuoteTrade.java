package com.zenlato.data.stock.quote;

/**
 * 行情记录按协议字段组拆开的一段, '5' 组: 交易日期、最新成交时间.
 */
public final class QuoteTrade {
	private char type;
	private String price;
	private String volume;
	private String extra;
	private String note;

	public void setType(char type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
