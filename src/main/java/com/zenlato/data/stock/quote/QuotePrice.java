package com.zenlato.data.stock.quote;

/**
 * 行情记录按协议字段组拆开的一段, 'a' 组: 数值(两位小数)及其颜色.
 */
public final class QuotePrice {
	private char type;
	private String value;
	private String rate;

	public void setType(char type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
