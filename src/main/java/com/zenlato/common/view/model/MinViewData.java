package com.zenlato.common.view.model;

import com.zenlato.data.stock.MinutePoint;
import com.zenlato.graphic.axis.AxisRange;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图数据: 股票代码、昨收、各分钟的点及两条坐标轴的范围.
 */
public final class MinViewData {
	public AxisRange priceRange = new AxisRange();
	public AxisRange volumeRange = new AxisRange();
	private String code;
	private float prevClose;
	// 开盘价
	private float lastPrice;
	// 开盘时的累计成交量
	private int volume;
	// 最后一个点之前的累计成交量
	private long baseVolume;
	private List points = new ArrayList();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public float getPrevClose() {
		return prevClose;
	}

	public void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}

	public void setLastPrice(float lastPrice) {
		this.lastPrice = lastPrice;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public long getBaseVolume() {
		return baseVolume;
	}

	public void setBaseVolume(long baseVolume) {
		this.baseVolume = baseVolume;
	}

	public List getPoints() {
		return points;
	}

	public void addPoint(MinutePoint point) {
		points.add(point);
	}

	public void removePoint(int index) {
		points.remove(index);
	}
}
