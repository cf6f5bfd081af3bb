package com.zenlato.data.stock.quote;

/**
 * 行情记录按协议字段组拆开的一段, '2' 组: 最高、最低、振幅及其颜色.
 */
public final class QuoteSpread {
	private char type;
	private String price;
	private String diff;
	private String rate;
	private String extra;
	private String volume;
	private String amount;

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

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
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
}
