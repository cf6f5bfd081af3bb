package com.zenlato.constant;

/**
 * 技术指标的键: 即参数文件 tech_param_default_value、偏好 TECHNICAL_PARAM_SETTING 的键,
 * 也是各指标线名称字符串资源 R.string.&lt;键&gt; 的名字.
 */
public final class IndicatorNames {
	// 主图指标
	public static final String MA = "MA";
	public static final String EXPMA = "EXPMA";
	public static final String BOLL = "BOLL";
	public static final String BBI = "BBI";
	// 副图指标
	public static final String VOLUME = "VOLUME";
	public static final String MACD = "MACD";
	public static final String KDJ = "KDJ";
	public static final String RSI = "RSI";
	public static final String WR = "WR";
	public static final String ROC = "ROC";
	public static final String BIAS = "BIAS";
	public static final String OBV = "OBV";
	public static final String CCI = "CCI";
	public static final String DMA = "DMA";
	public static final String TRIX = "TRIX";
	public static final String BRAR = "BRAR";
	public static final String VR = "VR";
	public static final String PSY = "PSY";
	public static final String MTM = "MTM";
	public static final String ASI = "ASI";
	public static final String CR = "CR";
	public static final String DKX = "DKX";
	public static final String EMV = "EMV";
	public static final String MFI = "MFI";
	public static final String WVAD = "WVAD";

	// 技术指标设置页"主图指标"一组的顺序
	public static final String MAIN_TECH_1 = MA;
	public static final String MAIN_TECH_2 = EXPMA;
	public static final String MAIN_TECH_3 = BOLL;
	public static final String MAIN_TECH_4 = BBI;

	// "副图指标"一组的顺序
	public static final String SUB_TECH_1 = VOLUME;
	public static final String SUB_TECH_2 = MACD;
	public static final String SUB_TECH_3 = KDJ;
	public static final String SUB_TECH_4 = RSI;
	public static final String SUB_TECH_5 = WR;
	public static final String SUB_TECH_6 = ROC;
	public static final String SUB_TECH_7 = BIAS;
	public static final String SUB_TECH_8 = OBV;
	public static final String SUB_TECH_9 = CCI;
	public static final String SUB_TECH_10 = DMA;
	public static final String SUB_TECH_11 = TRIX;
	public static final String SUB_TECH_12 = BRAR;
	public static final String SUB_TECH_13 = VR;
	public static final String SUB_TECH_14 = PSY;
	public static final String SUB_TECH_15 = MTM;
	public static final String SUB_TECH_16 = ASI;
	public static final String SUB_TECH_17 = CR;
	public static final String SUB_TECH_18 = DKX;
	public static final String SUB_TECH_19 = EMV;
	public static final String SUB_TECH_20 = MFI;
	public static final String SUB_TECH_21 = WVAD;
	public static final String SUB_TECH_22 = VOLUME;
	public static final String SUB_TECH_23 = VOLUME;
}
