package com.zenlato.data.stock.quote;

/**
 * 行情记录按协议字段组拆开的一段, '6' 组: 换手率、市盈率.
 */
public final class QuoteLevel {
	private char type;
	private String open;
	private String close;
	private String extra;
	private String note;

	public void setType(char type) {
		this.type = type;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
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
