package com.lthj.stock.trade;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 交易设置: 当前券商的设置(TraderRecord 各项)和按券商保存的选项(键为 "券商id_名称")。
 */
public class ConfigStore {

	private SharedPreferences preferences;

	public ConfigStore(Context context) {
		preferences = context.getSharedPreferences("xct_lthj_config", Context.MODE_PRIVATE);
	}

	public void saveValues(String[] names, String[] values, String merId) {
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < names.length; i++) {
			editor.putString(merId + "_" + names[i], values[i]);
		}
		editor.commit();
	}

	public String getValue(String name, String merId) {
		return preferences.getString(merId + "_" + name, null);
	}

	public void saveTraderInfo(TraderRecord record) {
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < TraderRecord.KEYS.length; i++) {
			editor.putString(TraderRecord.KEYS[i], record.values.getAsString(TraderRecord.KEYS[i]));
		}
		editor.commit();
	}

	public TraderRecord loadTraderInfo() {
		TraderRecord record = new TraderRecord();
		for (int i = 0; i < TraderRecord.KEYS.length; i++) {
			record.values.put(TraderRecord.KEYS[i], preferences.getString(TraderRecord.KEYS[i], null));
		}
		return record;
	}

	public void putFlag(String name, boolean value) {
		preferences.edit().putBoolean(name, value).commit();
	}

	public boolean getFlag(String name) {
		return preferences.getBoolean(name, false);
	}
}
