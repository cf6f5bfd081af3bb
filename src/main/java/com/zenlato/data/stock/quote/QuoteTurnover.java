package com.zenlato.data.stock.quote;

/**
 * 行情记录按协议字段组拆开的一段, '8' 组: 外盘、内盘(手).
 */
public final class QuoteTurnover {
	private char type;
	private String buy;
	private String sell;
	private String extra;
	private String note;

	public void setType(char type) {
		this.type = type;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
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
