package com.lthj.stock.trade;

/**
 * 当前股票: 市场和代码。
 */
public class StockInfo {

	public byte market;

	public String code;
}
