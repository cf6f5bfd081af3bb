/*
 * Pairs a stock's symbol and name with the add-stock activity that created it.
 */
package com.ixnelix.stock;

final class StockEntry {
	final AddMyStockActivity activity;
	
	public StockEntry(AddMyStockActivity act,String code,String name) {
		this.activity = act;
		this.symbol = code;
		this.name = name;
	}
	
	public String symbol;
	public String name;
}
