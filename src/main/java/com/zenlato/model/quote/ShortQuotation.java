package com.zenlato.model.quote;

/**
 * 自选股列表缓存的简要行情(表 t_short_quotation 的一行).
 */
public final class ShortQuotation {
	private int id;
	private String symbol;
	private String name;
	private String lastPrice;
	private String changeValue;
	private String changeRatio;

	public void setId(int id) {
		this.id = id;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastPrice() {
		return lastPrice;
	}

	public void setLastPrice(String lastPrice) {
		this.lastPrice = lastPrice;
	}

	public String getChangeValue() {
		return changeValue;
	}

	public void setChangeValue(String changeValue) {
		this.changeValue = changeValue;
	}

	public String getChangeRatio() {
		return changeRatio;
	}

	public void setChangeRatio(String changeRatio) {
		this.changeRatio = changeRatio;
	}
}
