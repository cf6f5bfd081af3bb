package com.zenlato.data.stock.quote;

/**
 * 行情记录按协议字段组拆开的一段, '1' 组: 昨收、今开及其颜色.
 */
public final class QuoteChange {
	private char type;
	private String price;
	private String diff;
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

	public String getDiff() {
		return diff;
	}

	public void setDiff(String diff) {
		this.diff = diff;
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
