package com.zenlato.model.quote;

/**
 * 资金流向(元): 大单、中单、小单的流入与流出. 主力为大单, 散户为中单与小单.
 */
public final class MoneyFlowRecord {
	private long largeIn;
	private long largeOut;
	private long midIn;
	private long midOut;
	private long smallIn;
	private long smallOut;

	public void setLargeIn(long largeIn) {
		this.largeIn = largeIn;
	}

	public void setLargeOut(long largeOut) {
		this.largeOut = largeOut;
	}

	public void setMidIn(long midIn) {
		this.midIn = midIn;
	}

	public void setMidOut(long midOut) {
		this.midOut = midOut;
	}

	public void setSmallIn(long smallIn) {
		this.smallIn = smallIn;
	}

	public void setSmallOut(long smallOut) {
		this.smallOut = smallOut;
	}

	public long getMainInflow() {
		return largeIn;
	}

	public long getMainOutflow() {
		return largeOut;
	}

	public long getRetailInflow() {
		return midIn + smallIn;
	}

	public long getRetailOutflow() {
		return midOut + smallOut;
	}
}
