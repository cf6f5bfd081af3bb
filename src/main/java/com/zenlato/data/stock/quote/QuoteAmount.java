package com.zenlato.data.stock.quote;

/**
 * 行情记录按协议字段组拆开的一段, '7' 组: 每手股数.
 */
public final class QuoteAmount {
	private char type;
	private String first;
	private String second;

	public void setType(char type) {
		this.type = type;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}
}
