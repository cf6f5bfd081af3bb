package com.zenlato.model;

/**
 * 用户对股票的备注(表 t_user_mark 的一行).
 */
public final class MarkItem {
	private int id;
	private String symbol;
	private String content;
	private String time;

	public MarkItem(int id, String symbol, String content, String time) {
		this.id = id;
		this.symbol = symbol;
		this.content = content;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
