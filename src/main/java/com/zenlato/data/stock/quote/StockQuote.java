package com.zenlato.data.stock.quote;

import java.util.ArrayList;
import java.util.List;

/**
 * 一只股票的行情: 8 位代码及按应答字段代码顺序排列的各字段组.
 */
public final class StockQuote {
	private String code;
	private List fields = new ArrayList();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	// 行情应答不带股票名称
	public String getName() {
		return null;
	}

	public void add(Object field) {
		fields.add(field);
	}

	public List getFields() {
		return fields;
	}
}
