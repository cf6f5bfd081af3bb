package com.lthj.stock.trade;

/**
 * 应用数据目录, NineGridActv 启动时设置。
 */
public class AppPaths {

	public static String dataPath;
}
