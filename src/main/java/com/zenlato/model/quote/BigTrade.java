package com.zenlato.model.quote;

/**
 * 大单成交: 价格、成交量(手)、成交额(元)、性质(B/S/M)、时间.
 */
public final class BigTrade {
	private float price;
	private long volume;
	private long turnover;
	private char property;
	private String time;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public long getVolume() {
		return volume;
	}

	public void setVolume(long volume) {
		this.volume = volume;
	}

	public long getTurnover() {
		return turnover;
	}

	public void setTurnover(long turnover) {
		this.turnover = turnover;
	}

	public char getProperty() {
		return property;
	}

	public void setProperty(char property) {
		this.property = property;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
