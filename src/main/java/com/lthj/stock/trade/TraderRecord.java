package com.lthj.stock.trade;

import android.content.ContentValues;

/**
 * 一个券商的登录设置和账号: TraderDb 以它保存历史账户, ConfigStore 以它保存当前券商。
 * 各项以文本存于 values, 键即数据库的列名。
 */
public class TraderRecord {

	public static final String[] KEYS = { "TraderName", "Account", "MerId", "DepartName", "DepartNo",
			"AccTypeList", "AccTypeEntry", "MerKey", "TelephoneList", "AddInfoData", "Timestamp", "SplashData",
			"HideAccFlag", "ShowPassFlag", "CommPwdFlag", "MerInfoFlag", "IsDepart", "IsTransfer", "IsLoginInfo",
			"IsArea", "IsAccType", "IsLoginType", "IsImsi", "ChoicePwd", "PwdType", "DefaultAccType",
			"DefaultLoginType", "NeedElectronicSign", "LoggedIn" };

	public ContentValues values = new ContentValues();

	private String text(String key) {
		return values.getAsString(key);
	}

	private int number(String key) {
		String value = values.getAsString(key);
		return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	private void put(String key, Object value) {
		values.put(key, value == null ? null : String.valueOf(value));
	}

	public String getTraderName() { return text("TraderName"); }
	public void setTraderName(String value) { put("TraderName", value); }
	public String getAccount() { return text("Account"); }
	public void setAccount(String value) { put("Account", value); }
	public String getMerId() { return text("MerId"); }
	public void setMerId(String value) { put("MerId", value); }
	public String getDepartName() { return text("DepartName"); }
	public void setDepartName(String value) { put("DepartName", value); }
	public String getDepartNo() { return text("DepartNo"); }
	public void setDepartNo(String value) { put("DepartNo", value); }
	public String getAccTypeList() { return text("AccTypeList"); }
	public void setAccTypeList(String value) { put("AccTypeList", value); }
	public String getAccTypeEntry() { return text("AccTypeEntry"); }
	public void setAccTypeEntry(String value) { put("AccTypeEntry", value); }
	public String getMerKey() { return text("MerKey"); }
	public void setMerKey(String value) { put("MerKey", value); }
	public String getTelephoneList() { return text("TelephoneList"); }
	public void setTelephoneList(String value) { put("TelephoneList", value); }
	public String getAddInfoData() { return text("AddInfoData"); }
	public void setAddInfoData(String value) { put("AddInfoData", value); }
	public void setTimestamp(String value) { put("Timestamp", value); }
	public String getSplashData() { return text("SplashData"); }
	public void setSplashData(String value) { put("SplashData", value); }
	public int getHideAccFlag() { return number("HideAccFlag"); }
	public void setHideAccFlag(int value) { put("HideAccFlag", value); }
	public int getShowPassFlag() { return number("ShowPassFlag"); }
	public void setShowPassFlag(int value) { put("ShowPassFlag", value); }
	public int getCommPwdFlag() { return number("CommPwdFlag"); }
	public void setCommPwdFlag(int value) { put("CommPwdFlag", value); }
	public int getMerInfoFlag() { return number("MerInfoFlag"); }
	public void setMerInfoFlag(int value) { put("MerInfoFlag", value); }
	public int getIsDepart() { return number("IsDepart"); }
	public void setIsDepart(int value) { put("IsDepart", value); }
	public int getIsTransfer() { return number("IsTransfer"); }
	public void setIsTransfer(int value) { put("IsTransfer", value); }
	public int getIsLoginInfo() { return number("IsLoginInfo"); }
	public void setIsLoginInfo(int value) { put("IsLoginInfo", value); }
	public int getIsArea() { return number("IsArea"); }
	public void setIsArea(int value) { put("IsArea", value); }
	public int getIsAccType() { return number("IsAccType"); }
	public void setIsAccType(int value) { put("IsAccType", value); }
	public int getIsLoginType() { return number("IsLoginType"); }
	public void setIsLoginType(int value) { put("IsLoginType", value); }
	public int getIsImsi() { return number("IsImsi"); }
	public void setIsImsi(int value) { put("IsImsi", value); }
	public int getChoicePwd() { return number("ChoicePwd"); }
	public void setChoicePwd(int value) { put("ChoicePwd", value); }
	public int getPwdType() { return number("PwdType"); }
	public void setPwdType(int value) { put("PwdType", value); }
	public byte getDefaultAccType() { return (byte) number("DefaultAccType"); }
	public void setDefaultAccType(byte value) { put("DefaultAccType", value); }
	public int getDefaultLoginType() { return number("DefaultLoginType"); }
	public void setDefaultLoginType(int value) { put("DefaultLoginType", value); }
	public boolean getNeedElectronicSign() { return "true".equals(text("NeedElectronicSign")); }
	public void setNeedElectronicSign(boolean value) { put("NeedElectronicSign", value); }
	public void setLoggedIn(boolean value) { put("LoggedIn", value); }
}
