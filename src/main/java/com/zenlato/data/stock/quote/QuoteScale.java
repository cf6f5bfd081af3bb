package com.zenlato.data.stock.quote;

/**
 * 行情记录按协议字段组拆开的一段, 'd' 组: 数值(两位小数).
 */
public final class QuoteScale {
	private char type;
	private String value;
	private String note;

	public void setType(char type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
