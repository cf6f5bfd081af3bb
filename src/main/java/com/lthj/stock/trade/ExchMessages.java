package com.lthj.stock.trade;

/**
 * 交易模块的启动参数和提示文字。
 */
public class ExchMessages {

	// 宿主传入的启动参数
	public static String action;
	public static String uiid;
	public static String standardStr;
	public static String netType;
	public static String phoneType;
	public static String phoneNumber;
	public static String imei;
	public static String subscriberId;
	public static String netTag;
	public static boolean netTagCleared;

	/**
	 * 网络错误的代码, 放在 "[错误代码:" 之后; 带有它的提示会给出"设置网络"按钮。
	 */
	public static final String errorCode = "001";

	public static final String NETWORK_ERROR = "网络连接失败，请检查网络设置";

	/**
	 * 含有此标记的错误提示以 Toast 显示。
	 */
	public static final String toastFlag = "[提示]";

	public static final String disclaimer = "本软件提供的行情和资讯仅供参考，不构成投资建议。"
			+ "证券交易由您所选择的券商处理，委托结果以券商系统为准。"
			+ "请妥善保管您的账号和密码，因泄露密码造成的损失由您自行承担。";

	public static final String signDetail = "根据券商要求，使用手机委托前须签署电子协议。点击\"签约\"阅读并签署协议。";

	public static final String firstPromptText = "默认查询当日成交，选择起止日期可查询历史成交。";

	public static final String helpText = "1、选择券商和营业部，输入资金账号和交易密码后登录。\n"
			+ "2、登录后可进行买入、卖出、撤单、查询和银证转账。\n" + "3、密码使用安全键盘输入。";

	public static final String serviceTerms = "您使用本服务即表示同意：委托指令经券商系统确认后生效；"
			+ "因网络或通信故障造成的委托失败，本服务不承担责任。";

	/**
	 * 登录被拒时, 错误信息含有其中之一即为未签署电子协议。
	 */
	public static final String[] signErrorKeys = { "电子协议", "未签约" };
}
