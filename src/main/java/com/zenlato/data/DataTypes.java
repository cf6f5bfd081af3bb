package com.zenlato.data;

/**
 * 数据同步(备份/恢复)时各类数据在 JSON 中的键.
 */
public final class DataTypes {
	// 系统设置与技术指标参数
	public static final String SETTINGS = "settings";
	// 自选股组合及组内股票
	public static final String CATEGORIES = "categories";
}
