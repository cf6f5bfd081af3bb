package com.zenlato.data.stock.quote;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次行情应答: 报头(字段数标记、版本、字段代码等)与各股票的行情.
 */
public final class QuoteBatch {
	private String market;
	private String pattern;
	private String version;
	// 应答中各字段组的代码, 每个字符一组
	private String codes;
	private char flag;
	private short count;
	private List quotes = new ArrayList();

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public void setFlag(char flag) {
		this.flag = flag;
	}

	public void setCount(short count) {
		this.count = count;
	}

	public void addQuote(StockQuote quote) {
		quotes.add(quote);
	}

	public List getQuotes() {
		return quotes;
	}
}
