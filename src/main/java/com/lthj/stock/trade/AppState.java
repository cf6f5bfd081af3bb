package com.lthj.stock.trade;

import android.content.Context;

import java.util.Vector;

import lthj.exchangestock.NineGridActv;
import norvevia.tradeProxy;

/**
 * 交易模块的全局状态: 当前券商的设置、登录信息、连接和缓存。
 */
public class AppState {

	private static AppState instance;

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	public Context context;

	// 连接: tradeClient 为交易服务器, brokerClient 为登录前的券商服务器(同一地址), authRequester 为鉴权
	public ExchClient tradeClient = new ExchClient();
	public ExchClient brokerClient = new ExchClient();
	public AuthRequester authRequester = new AuthRequester();
	/**
	 * 当前券商的交易地址(651 应答的首个 ip:port); 没有时用宿主保存的交易服务器。
	 */
	public String tradeServer;

	// 鉴权应答
	public String brokersVersion;
	public Vector notices;
	public Vector merMappings;
	public Vector merMatches;

	// 券商列表, 每条 "名称:券商id:热门标志"
	public String[] traderItems = new String[0];

	// 当前券商的设置
	public String merName = "";
	public String merId = "";
	public String merKey = "";
	public String telephoneList = "";
	public String addInfoData = "";
	public String splashData = "";
	public String accTypeList = "";
	public String accTypeEntry = "";
	public String departName = "";
	public String departNo = "";
	public int merInfoFlag;
	public int merChosen;
	public int isDepart;
	public int isArea;
	public int isAccType;
	public byte defaultAccType;
	public int isLoginType;
	public int defaultLoginType;
	public int isImsi;
	public int isTransfer;
	public int isLoginInfo;
	public int choicePwd = 1;
	public int pwdType = 1;
	public boolean needElectronicSign;
	public boolean isElectronicSign;
	public String signPrompt = "";
	public String electronicSignPrompt = "";
	public String electronicTreaty = "";
	public String signErrMsg = "";

	// 界面选项
	public boolean disclaimerAgreed;
	public boolean isHideAcc;
	public boolean isShowAccPass;
	public boolean firstPromptEnabled = true;

	// 设备和启动
	public String imsi;
	public String appVersion;
	public String sessionKey = "";
	public int screenWidth;
	public int screenHeight;
	public int loginTarget;
	public int entrySource;
	public int buySellSelection;

	// 登录
	public String accountNo = "";
	public String savedPassword;
	public String savedCommPassword;
	public boolean isLoggedIn;
	public String loginAccount;
	public String loginBillno;
	public String loginTradePwd;
	public byte loginMarketCode;
	public int accountNum;
	/**
	 * 股东账号, 成对存放: Byte 市场('1' 沪A, '2' 深A), String 股东账号。
	 */
	public Vector billnoInfo = new Vector();
	/**
	 * 银行列表(114 登录应答), 每行 [银行代码, 名称, 币种, 银行id, 其它]。
	 */
	public Vector bankData = new Vector();
	public int marketIndex;
	public String marketConfig = "1:沪A:(沪A),2:深A:(深A)";
	public StockInfo currentStock;
	public Object selectedHolding;

	// 行情
	public Vector quoteServers = new Vector();
	public Vector quoteGroups;

	// 意见反馈
	public String feedbackContent;
	public String feedbackContact;

	/**
	 * 读回上次保存的当前券商、账号、选项和券商列表。
	 */
	public void loadPersistent() {
		context = NineGridActv.instance.getApplicationContext();
		ConfigStore store = new ConfigStore(context);
		disclaimerAgreed = store.getFlag("disclaimerAgreed");
		TraderDb db = new TraderDb(context);
		traderItems = db.loadBrokers();
		db.close();
		TraderRecord record = store.loadTraderInfo();
		if (record.getMerId() == null) {
			return;
		}
		merName = orEmpty(record.getTraderName());
		merId = record.getMerId();
		merKey = orEmpty(record.getMerKey());
		telephoneList = orEmpty(record.getTelephoneList());
		addInfoData = orEmpty(record.getAddInfoData());
		splashData = orEmpty(record.getSplashData());
		accTypeList = orEmpty(record.getAccTypeList());
		accTypeEntry = orEmpty(record.getAccTypeEntry());
		departName = orEmpty(record.getDepartName());
		departNo = orEmpty(record.getDepartNo());
		merInfoFlag = record.getMerInfoFlag();
		isDepart = record.getIsDepart();
		isArea = record.getIsArea();
		isAccType = record.getIsAccType();
		defaultAccType = record.getDefaultAccType();
		isLoginType = record.getIsLoginType();
		defaultLoginType = record.getDefaultLoginType();
		isImsi = record.getIsImsi();
		isTransfer = record.getIsTransfer();
		isLoginInfo = record.getIsLoginInfo();
		choicePwd = record.getChoicePwd();
		pwdType = record.getPwdType();
		needElectronicSign = record.getNeedElectronicSign();
		accountNo = orEmpty(record.getAccount());
		String account = store.getValue("exchMoneyBillno", merId);
		if (account != null && account.length() > 0) {
			byte[] bytes = ByteUtil.hexToBytes(account);
			accountNo = new String(new tradeProxy().EncAndDeckit(bytes, bytes.length));
		}
		isHideAcc = "true".equals(store.getValue("isHideAccFlag", merId));
		isShowAccPass = "true".equals(store.getValue("isShowAccPassFlag", merId));
		isElectronicSign = "true".equals(store.getValue("m_isElectronicSign", merId));
		signPrompt = orEmpty(store.getValue("signPrompt", merId));
		electronicSignPrompt = orEmpty(store.getValue("ElectronicSignPrompt", merId));
		electronicTreaty = orEmpty(store.getValue("ElectronicTreaty", merId));
	}

	/**
	 * 保存只在内存中的选项(免责条款已同意)。
	 */
	public void saveState() {
		new ConfigStore(context).putFlag("disclaimerAgreed", disclaimerAgreed);
	}

	/**
	 * 登录界面关闭时断开券商服务器的连接; 交易会话保留。
	 */
	public void release() {
		brokerClient.disconnect();
	}

	/**
	 * 离开交易时清除登录信息。
	 */
	public void clearTradeData() {
		isLoggedIn = false;
		loginAccount = null;
		loginBillno = null;
		loginTradePwd = null;
		accountNum = 0;
		billnoInfo = new Vector();
		bankData = new Vector();
		marketIndex = 0;
	}

	public String[] getTraderItems() {
		return traderItems;
	}

	/**
	 * 命令头填入登录身份。
	 */
	public void prepareCommand(ExchCommand cmd) {
		cmd.strStockMoneyBillno = loginBillno;
		cmd.strStockTradePwd = loginTradePwd;
		cmd.bMarketCode = loginMarketCode;
	}

	/**
	 * 命令头填入登录身份和第 shopIndex 个股东账号。
	 */
	public void setCommandMarket(ExchCommand cmd, int shopIndex) {
		prepareCommand(cmd);
		if (shopIndex >= 0 && shopIndex * 2 + 1 < billnoInfo.size()) {
			cmd.m_bEntAcntType = ((Byte) billnoInfo.elementAt(shopIndex * 2)).byteValue();
			cmd.m_strEntAccnt = (String) billnoInfo.elementAt(shopIndex * 2 + 1);
		}
	}

	/**
	 * 代码所属市场: 6、5、9 开头为沪A('1'), 其它为深A('2')。
	 */
	public byte getMarketId(String code) {
		char first = code.charAt(0);
		return (byte) (first == '6' || first == '5' || first == '9' ? '1' : '2');
	}

	/**
	 * 该市场的股东账号序号, 没有时为 -1。
	 */
	public int getMarketIndex(byte marketId) {
		for (int i = 0; i * 2 < billnoInfo.size(); i++) {
			if (((Byte) billnoInfo.elementAt(i * 2)).byteValue() == marketId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 行中出现的股东账号的序号, 没有时为 -1。
	 */
	public int getShopIndex(Vector row) {
		for (int i = 0; i * 2 + 1 < billnoInfo.size(); i++) {
			if (row.contains(billnoInfo.elementAt(i * 2 + 1))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 股东账号的 [Byte 市场, String 账号], 没有时为 null。
	 */
	public Vector findShopInfo(String account) {
		for (int i = 0; i * 2 + 1 < billnoInfo.size(); i++) {
			if (billnoInfo.elementAt(i * 2 + 1).equals(account)) {
				Vector info = new Vector();
				info.addElement(billnoInfo.elementAt(i * 2));
				info.addElement(account);
				return info;
			}
		}
		return null;
	}

	public StockInfo getCurrentStock() {
		return currentStock;
	}

	/**
	 * 选中的持仓即该行数据。
	 */
	public Object parseHolding(Vector row) {
		return row;
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
