/*
 * One row of the stock manager list: a display name and a string id.
 */
package com.ixnelix.stock;

public final class StockGroupItem {

	final MyStockManagerActivity activity;

	public String name;
	public String groupId;

	public StockGroupItem(MyStockManagerActivity activity, String name,
			String groupId) {
		this.activity = activity;
		this.name = name;
		this.groupId = groupId;
	}
}
