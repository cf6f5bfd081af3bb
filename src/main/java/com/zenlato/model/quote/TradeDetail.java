package com.zenlato.model.quote;

/**
 * 分笔成交明细的一笔: 价格、成交量(手)、性质(B 买盘, S 卖盘, M 中性)、时间.
 */
public final class TradeDetail {
	private float price;
	private long volume;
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
