package com.zenlato.model;

/**
 * 自选股组合中的一只股票(表 t_mystock 的一行), 也是个股页翻页用的股票列表项.
 */
public final class SectorMember {
	private int id;
	private int groupId;
	private int order;
	// 8 位代码, 如 sh600000
	private String symbol;
	private String name;
	private String type;

	public SectorMember() {
	}

	public SectorMember(String symbol, int groupId, String name) {
		this.symbol = symbol;
		this.groupId = groupId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
