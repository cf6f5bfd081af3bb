package com.zenlato.model;

/**
 * 持仓的一行: 买入信息与按最新行情计算的市值、盈亏.
 */
public final class PositionRecord {
	private String symbol;
	private String stockCode;
	private String stockName;
	private String stockType;
	private String stockNumber;
	private String numberCanSell;
	private String buyPrice;
	private String buyCost;
	private String latestPrice;
	private String currentMarketValue;
	private String floatProfitAndLoss;
	private String profitAndLossRatio;
	// 涨跌额、涨跌幅
	private String changeAmount;
	private String changeRate;
	private int changeColor;
	private int profitColor;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getStockNumber() {
		return stockNumber;
	}

	public void setStockNumber(String stockNumber) {
		this.stockNumber = stockNumber;
	}

	public String getNumberCanSell() {
		return numberCanSell;
	}

	public void setNumberCanSell(String numberCanSell) {
		this.numberCanSell = numberCanSell;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getBuyCost() {
		return buyCost;
	}

	public void setBuyCost(String buyCost) {
		this.buyCost = buyCost;
	}

	public String getLatestPrice() {
		return latestPrice;
	}

	public void setLatestPrice(String latestPrice) {
		this.latestPrice = latestPrice;
	}

	public String getCurrentMarketValue() {
		return currentMarketValue;
	}

	public void setCurrentMarketValue(String currentMarketValue) {
		this.currentMarketValue = currentMarketValue;
	}

	public String getFloatProfitAndLoss() {
		return floatProfitAndLoss;
	}

	public void setFloatProfitAndLoss(String floatProfitAndLoss) {
		this.floatProfitAndLoss = floatProfitAndLoss;
	}

	public String getProfitAndLossRatio() {
		return profitAndLossRatio;
	}

	public void setProfitAndLossRatio(String profitAndLossRatio) {
		this.profitAndLossRatio = profitAndLossRatio;
	}

	public String getChangeAmount() {
		return changeAmount;
	}

	public void setChangeAmount(String changeAmount) {
		this.changeAmount = changeAmount;
	}

	public String getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public int getChangeColor() {
		return changeColor;
	}

	public void setChangeColor(int changeColor) {
		this.changeColor = changeColor;
	}

	public int getProfitColor() {
		return profitColor;
	}

	public void setProfitColor(int profitColor) {
		this.profitColor = profitColor;
	}
}
