package com.zenlato.model.quote;

/**
 * 分价表的一行: 某一价位上的主动买入量、主动卖出量(手)与成交笔数.
 */
public final class PriceVolumeRecord {
	private float price;
	private long buyVolume;
	private long sellVolume;
	private long count;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public long getBuyVolume() {
		return buyVolume;
	}

	public void setBuyVolume(long buyVolume) {
		this.buyVolume = buyVolume;
	}

	public long getSellVolume() {
		return sellVolume;
	}

	public void setSellVolume(long sellVolume) {
		this.sellVolume = sellVolume;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
