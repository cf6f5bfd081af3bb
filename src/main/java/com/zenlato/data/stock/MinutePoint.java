package com.zenlato.data.stock;

/**
 * 分时图的一个点: 价格、该分钟成交量与所在分钟序号(0 为开盘).
 */
public final class MinutePoint {
	public float price;
	public int volume;
	public int minute;

	public MinutePoint() {
	}

	public MinutePoint(float price, int volume) {
		this.price = price;
		this.volume = volume;
	}
}
