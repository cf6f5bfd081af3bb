package com.zenlato.constant;

/**
 * 个股页股票列表的来源: 最近搜索、热门搜索、桌面插件.
 */
public enum SearchType {
	LATEST_SEARCH, HOT_SEARCH, WIDGET_SEARCH
}
