package com.lthj.stock.trade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 交易模块的本地库: 券商列表版本(brodersVer)、券商列表(broker)、历史账户(trader, 每个券商账号一行)
 * 和提示开关(prompt)。
 */
public class TraderDb extends SQLiteOpenHelper {

	public TraderDb(Context context) {
		super(context, "trader.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table brodersVer (bid integer primary key autoincrement, b_ver text)");
		db.execSQL("create table broker (item text)");
		db.execSQL("create table prompt (merId text primary key, flag integer)");
		StringBuffer sql = new StringBuffer("create table trader (");
		for (int i = 0; i < TraderRecord.KEYS.length; i++) {
			sql.append(TraderRecord.KEYS[i]).append(" text, ");
		}
		db.execSQL(sql.append("primary key (TraderName, Account))").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * b_ver of row bid = key in table, "" when absent.
	 */
	public String queryValue(String table, String key) {
		Cursor cursor = getReadableDatabase().rawQuery("select b_ver from " + table + " where bid = ?",
				new String[] { key });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	public void execSql(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	/**
	 * 删除历史账户, entry 为 "券商:账号"。
	 */
	public void removeAccount(String entry) {
		int index = entry.indexOf(':');
		getWritableDatabase().delete("trader", "TraderName = ? and Account = ?",
				new String[] { entry.substring(0, index), entry.substring(index + 1) });
	}

	/**
	 * 该券商最近一次登录的记录, 没有时为 null。
	 */
	public TraderRecord findTrader(String name) {
		Cursor cursor = getReadableDatabase().query("trader", null, "TraderName = ?", new String[] { name },
				null, null, "Timestamp desc", "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			TraderRecord record = new TraderRecord();
			DatabaseUtils.cursorRowToContentValues(cursor, record.values);
			return record;
		} finally {
			cursor.close();
		}
	}

	public void saveRecord(TraderRecord record) {
		getWritableDatabase().replace("trader", null, record.values);
	}

	/**
	 * 历史账户 "券商:账号", 最近的在前; 不足4位的账号不列出。
	 */
	public ArrayList loadAccounts() {
		ArrayList accounts = new ArrayList();
		Cursor cursor = getReadableDatabase().rawQuery(
				"select TraderName, Account from trader where length(Account) >= 4 order by Timestamp desc", null);
		while (cursor.moveToNext()) {
			accounts.add(cursor.getString(0) + ":" + cursor.getString(1));
		}
		cursor.close();
		return accounts;
	}

	/**
	 * 券商的提示开关, 未设置时为 1(提示)。
	 */
	public int queryFlag(String table, String merId) {
		Cursor cursor = getReadableDatabase().rawQuery("select flag from " + table + " where merId = ?",
				new String[] { String.valueOf(merId) });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 1;
		} finally {
			cursor.close();
		}
	}

	public void saveFlag(String table, String merId, int flag) {
		ContentValues values = new ContentValues();
		values.put("merId", String.valueOf(merId));
		values.put("flag", flag);
		getWritableDatabase().replace(table, null, values);
	}

	/**
	 * 保存券商列表, 每条 "名称:券商id:热门标志"。
	 */
	public void saveBrokers(Vector items) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("broker", null, null);
		for (int i = 0; i < items.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("item", (String) items.elementAt(i));
			db.insert("broker", null, values);
		}
	}

	public String[] loadBrokers() {
		Cursor cursor = getReadableDatabase().rawQuery("select item from broker", null);
		String[] items = new String[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			items[i] = cursor.getString(0);
		}
		cursor.close();
		return items;
	}
}
