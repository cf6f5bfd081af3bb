package com.zenlato.config;

/**
 * 技术指标设置页上各指标的中文名称, 与 IndicatorNames.MAIN_TECH_n / SUB_TECH_n 同序.
 */
public final class IndicatorTitles {
	public static final String MAIN_INDICATOR_1 = "均线";
	public static final String MAIN_INDICATOR_2 = "指数平均数";
	public static final String MAIN_INDICATOR_3 = "布林线";
	public static final String MAIN_INDICATOR_4 = "多空指数";
	public static final String SUB_INDICATOR_1 = "成交量";
	public static final String SUB_INDICATOR_2 = "指数平滑异同平均线";
	public static final String SUB_INDICATOR_3 = "随机指标";
	public static final String SUB_INDICATOR_4 = "相对强弱指标";
	public static final String SUB_INDICATOR_5 = "威廉指标";
	public static final String SUB_INDICATOR_6 = "变动率指标";
	public static final String SUB_INDICATOR_7 = "乖离率";
	public static final String SUB_INDICATOR_8 = "能量潮";
	public static final String SUB_INDICATOR_9 = "顺势指标";
	public static final String SUB_INDICATOR_10 = "平行线差";
	public static final String SUB_INDICATOR_11 = "三重指数平滑平均线";
	public static final String SUB_INDICATOR_12 = "人气意愿指标";
	public static final String SUB_INDICATOR_13 = "成交量变异率";
	public static final String SUB_INDICATOR_14 = "心理线";
	public static final String SUB_INDICATOR_15 = "动量指标";
	public static final String SUB_INDICATOR_16 = "振动升降指标";
	public static final String SUB_INDICATOR_17 = "能量指标";
	public static final String SUB_INDICATOR_18 = "多空线";
	public static final String SUB_INDICATOR_19 = "简易波动指标";
	public static final String SUB_INDICATOR_20 = "资金流量指标";
	public static final String SUB_INDICATOR_21 = "威廉变异离散量";
}
