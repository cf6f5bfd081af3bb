package com.zenlato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlato.model.GroupCreateRequest;
import com.zenlato.model.MarkItem;
import com.zenlato.model.SectorMember;
import com.zenlato.model.StockInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库: 股票代码表 t_stock(检索与访问记录)、自选股组合 t_mygroup 及组内股票 t_mystock、
 * 股票备注 t_user_mark、自选股简要行情缓存 t_short_quotation.
 * 修改自选股的方法返回提示文字, 成功时为 null.
 */
public final class CategoryDatabase extends SQLiteOpenHelper {
	// 检索结果的列, 次序与 StockInfo 的七参数构造方法相同
	private static final String[] SEARCH_COLUMNS = { "_id", "code", "name", "type", "market", "simple_name", "latest_access_date" };
	private static final String SEARCH_ORDER = "latest_access_date desc, access_num desc";
	private static final String MEMBER_COLUMNS = "_id, mygroupid, s_order, stocksymbol, stockname, stocktype";

	public SQLiteDatabase database;

	public CategoryDatabase(Context context) {
		super(context, "category.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table t_stock (_id integer primary key autoincrement, symbol text unique, code text, name text,"
				+ " type text, market text, simple_name text, latest_access_date integer default 0, access_num integer default 0)");
		db.execSQL("create table t_mygroup (_id integer primary key autoincrement, name text, code text, g_order integer)");
		db.execSQL("create table t_mystock (_id integer primary key autoincrement, mygroupid integer, stocksymbol text,"
				+ " stockname text, stocktype text, s_order integer)");
		db.execSQL("create table t_user_mark (_id integer primary key autoincrement, symbol text, content text, mark_time text)");
		db.execSQL("create table t_short_quotation (_id integer primary key autoincrement, symbol text, name text,"
				+ " last_price text, change_value text, change_ratio text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		database = getWritableDatabase();
	}

	/* ---------------- 股票代码表 ---------------- */

	public void addStocks(List<StockInfo> stocks) {
		database.beginTransaction();
		try {
			for (int i = 0; i < stocks.size(); i++) {
				StockInfo stock = stocks.get(i);
				ContentValues values = new ContentValues();
				values.put("symbol", stock.getSymbol());
				values.put("code", stock.getCode());
				values.put("name", stock.getName());
				values.put("type", stock.getType());
				values.put("market", stock.getMarket());
				values.put("simple_name", stock.getTag());
				if (database.update("t_stock", values, "symbol = ?", new String[] { stock.getSymbol() }) == 0) {
					database.insert("t_stock", null, values);
				}
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void removeStocks(List<StockInfo> stocks) {
		for (int i = 0; i < stocks.size(); i++) {
			database.delete("t_stock", "symbol = ?", new String[] { stocks.get(i).getSymbol() });
		}
	}

	/**
	 * 按 8 位代码查找, 没有时为 null.
	 */
	public StockInfo getStockInfo(String symbol) {
		List list = findStocks(symbol);
		return list.isEmpty() ? null : (StockInfo) list.get(0);
	}

	/**
	 * 按逗号分隔的 8 位代码查找, 次序同所给代码.
	 */
	public List findStocks(String symbols) {
		String[] args = symbols.split(",");
		StringBuffer where = new StringBuffer("symbol in (?");
		for (int i = 1; i < args.length; i++) {
			where.append(",?");
		}
		Cursor cursor = database.query("t_stock", new String[] { "symbol", "code", "simple_name", "name", "market", "type" },
				where.append(")").toString(), args, null, null, null);
		Map found = new HashMap();
		while (cursor.moveToNext()) {
			found.put(cursor.getString(0), new StockInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		List list = new ArrayList();
		for (int i = 0; i < args.length; i++) {
			if (found.containsKey(args[i])) {
				list.add(found.remove(args[i]));
			}
		}
		return list;
	}

	// 以下三种检索供输入框联想: 最近访问、访问次数多的在前, 至多 100 条(调用处按 java.sql.SQLException 捕获出错)

	public Cursor findByCode(String code) throws SQLException {
		return searchChecked("code like ?", "%" + code + "%");
	}

	public Cursor findByPinyin(String pinyin) throws SQLException {
		return searchChecked("simple_name like ?", pinyin + "%");
	}

	public Cursor findByName(String name) throws SQLException {
		return searchChecked("name like ?", "%" + name + "%");
	}

	// 数据库出错时改抛 java.sql.SQLException, 与上面三种检索声明的一致
	private Cursor searchChecked(String where, String arg) throws SQLException {
		try {
			return search(where, arg);
		} catch (android.database.SQLException e) {
			SQLException error = new SQLException(e.getMessage());
			error.initCause(e);
			throw error;
		}
	}

	private Cursor search(String where, String arg) {
		Cursor cursor = database.query(true, "t_stock", SEARCH_COLUMNS, where, new String[] { arg }, null, null, SEARCH_ORDER, "100");
		cursor.moveToFirst();
		return cursor;
	}

	public void recordVisit(String symbol) {
		database.execSQL("update t_stock set latest_access_date = ?, access_num = access_num + 1 where symbol = ?",
				new Object[] { Long.valueOf(System.currentTimeMillis()), symbol });
	}

	/* ---------------- 自选股组合 ---------------- */

	public List<GroupCreateRequest> getGroups() {
		List<GroupCreateRequest> list = new ArrayList<GroupCreateRequest>();
		Cursor cursor = database.rawQuery("select _id, name, code, g_order from t_mygroup order by g_order", null);
		while (cursor.moveToNext()) {
			list.add(toGroup(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * 组合列表的游标(_id, name), 已移到第一行.
	 */
	public Cursor queryGroups() {
		Cursor cursor = database.rawQuery("select _id, name from t_mygroup order by g_order", null);
		cursor.moveToFirst();
		return cursor;
	}

	public GroupCreateRequest getGroupByName(String name) {
		Cursor cursor = database.rawQuery("select _id, name, code, g_order from t_mygroup where name = ?", new String[] { name });
		GroupCreateRequest group = cursor.moveToFirst() ? toGroup(cursor) : null;
		cursor.close();
		return group;
	}

	private GroupCreateRequest toGroup(Cursor cursor) {
		GroupCreateRequest group = new GroupCreateRequest(cursor.getString(1), cursor.getString(2));
		group.setId(cursor.getInt(0));
		group.setOrder(cursor.getInt(3));
		return group;
	}

	public String createGroup(GroupCreateRequest group) {
		if (getGroupByName(group.getName()) != null) {
			return "组合“" + group.getName() + "”已存在！";
		}
		ContentValues values = new ContentValues();
		values.put("name", group.getName());
		values.put("code", group.getCode());
		values.put("g_order", Integer.valueOf(limitOrder("max", "t_mygroup", "g_order", null, 0) + 1));
		database.insert("t_mygroup", null, values);
		return null;
	}

	public String renameGroup(int groupId, String name) {
		GroupCreateRequest other = getGroupByName(name);
		if (other != null && other.getId() != groupId) {
			return "组合“" + name + "”已存在！";
		}
		database.execSQL("update t_mygroup set name = ? where _id = ?", new Object[] { name, Integer.valueOf(groupId) });
		return null;
	}

	public void deleteGroups(List groups) {
		for (int i = 0; i < groups.size(); i++) {
			String[] id = { String.valueOf(((GroupCreateRequest) groups.get(i)).getId()) };
			database.delete("t_mystock", "mygroupid = ?", id);
			database.delete("t_mygroup", "_id = ?", id);
		}
	}

	public String moveGroupUp(int groupId, int order) {
		return swapOrder("t_mygroup", "g_order", null, groupId, "g_order < ? order by g_order desc", order, "已经是第一个组合");
	}

	public String moveGroupDown(int groupId, int order) {
		return swapOrder("t_mygroup", "g_order", null, groupId, "g_order > ? order by g_order", order, "已经是最后一个组合");
	}

	public String moveGroupToTop(int groupId, int order) {
		return moveToTop("t_mygroup", "g_order", null, groupId, order, "已经是第一个组合");
	}

	/* ---------------- 组合中的股票 ---------------- */

	public List getGroupStocks(int groupId) {
		return members("where mygroupid = ? order by s_order", new String[] { String.valueOf(groupId) });
	}

	public List getAllStocks() {
		return members("order by mygroupid, s_order", null);
	}

	public SectorMember getStock(int id) {
		List list = members("where _id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : (SectorMember) list.get(0);
	}

	private List members(String condition, String[] args) {
		List list = new ArrayList();
		Cursor cursor = database.rawQuery("select " + MEMBER_COLUMNS + " from t_mystock " + condition, args);
		while (cursor.moveToNext()) {
			SectorMember member = new SectorMember(cursor.getString(3), cursor.getInt(1), cursor.getString(4));
			member.setId(cursor.getInt(0));
			member.setOrder(cursor.getInt(2));
			member.setType(cursor.getString(5));
			list.add(member);
		}
		cursor.close();
		return list;
	}

	public String addStockToGroup(SectorMember member) {
		return addMember(member, member.getGroupId());
	}

	public String addSectorMembers(List members) {
		StringBuffer message = new StringBuffer();
		for (int i = 0; i < members.size(); i++) {
			SectorMember member = (SectorMember) members.get(i);
			String error = addMember(member, member.getGroupId());
			if (error != null) {
				message.append(error);
			}
		}
		return message.length() == 0 ? null : message.toString();
	}

	// 加入组合末尾; 名称、类型缺少时取自代码表
	private String addMember(SectorMember member, int groupId) {
		String[] args = { String.valueOf(groupId), member.getSymbol() };
		Cursor cursor = database.rawQuery("select 1 from t_mystock where mygroupid = ? and stocksymbol = ?", args);
		boolean exists = cursor.moveToFirst();
		cursor.close();
		StockInfo stock = getStockInfo(member.getSymbol());
		String name = member.getName() != null || stock == null ? member.getName() : stock.getName();
		if (exists) {
			return name + "已在该组合中！";
		}
		ContentValues values = new ContentValues();
		values.put("mygroupid", Integer.valueOf(groupId));
		values.put("stocksymbol", member.getSymbol());
		values.put("stockname", name);
		values.put("stocktype", member.getType() != null || stock == null ? member.getType() : stock.getType());
		values.put("s_order", Integer.valueOf(limitOrder("max", "t_mystock", "s_order", args[0], 0) + 1));
		database.insert("t_mystock", null, values);
		return null;
	}

	public String moveStocks(List members, int groupId) {
		String message = copyStocks(members, groupId);
		for (int i = 0; i < members.size(); i++) {
			SectorMember member = (SectorMember) members.get(i);
			if (member.getGroupId() != groupId) {
				database.delete("t_mystock", "_id = ?", new String[] { String.valueOf(member.getId()) });
			}
		}
		return message;
	}

	public String copyStocks(List members, int groupId) {
		StringBuffer message = new StringBuffer();
		for (int i = 0; i < members.size(); i++) {
			SectorMember member = (SectorMember) members.get(i);
			String error = member.getGroupId() == groupId ? null : addMember(member, groupId);
			if (error != null) {
				message.append(error);
			}
		}
		return message.length() == 0 ? null : message.toString();
	}

	public void deleteStocks(List members) {
		for (int i = 0; i < members.size(); i++) {
			database.delete("t_mystock", "_id = ?", new String[] { String.valueOf(((SectorMember) members.get(i)).getId()) });
		}
	}

	public String moveStockUp(int groupId, int stockId, int order) {
		return swapOrder("t_mystock", "s_order", String.valueOf(groupId), stockId, "s_order < ? order by s_order desc", order, "已经是第一只股票");
	}

	public String moveStockDown(int groupId, int stockId, int order) {
		return swapOrder("t_mystock", "s_order", String.valueOf(groupId), stockId, "s_order > ? order by s_order", order, "已经是最后一只股票");
	}

	public String moveStockToTop(int groupId, int stockId, int order) {
		return moveToTop("t_mystock", "s_order", String.valueOf(groupId), stockId, order, "已经是第一只股票");
	}

	/**
	 * 按列表中的先后保存各组合内股票的次序; 每行为含 "id" 与 "groupId" 的 Map.
	 */
	public void saveStockOrder(List rows) {
		Map last = null;
		int order = 0;
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			order = last != null && last.get("groupId").equals(row.get("groupId")) ? order + 1 : 1;
			database.execSQL("update t_mystock set s_order = ? where _id = ?", new Object[] { Integer.valueOf(order), row.get("id") });
			last = row;
		}
	}

	/**
	 * 以备份数据替换全部组合与组内股票, 保留各自的编号与次序.
	 */
	public void saveCategories(List groups, List members) {
		database.beginTransaction();
		try {
			database.delete("t_mystock", null, null);
			database.delete("t_mygroup", null, null);
			for (int i = 0; i < groups.size(); i++) {
				GroupCreateRequest group = (GroupCreateRequest) groups.get(i);
				database.execSQL("insert into t_mygroup (_id, name, code, g_order) values (?, ?, ?, ?)",
						new Object[] { Integer.valueOf(group.getId()), group.getName(), group.getCode(), Integer.valueOf(group.getOrder()) });
			}
			for (int i = 0; i < members.size(); i++) {
				SectorMember member = (SectorMember) members.get(i);
				StockInfo stock = getStockInfo(member.getSymbol());
				database.execSQL("insert into t_mystock (mygroupid, stocksymbol, stockname, stocktype, s_order) values (?, ?, ?, ?, ?)",
						new Object[] { Integer.valueOf(member.getGroupId()), member.getSymbol(), stock == null ? null : stock.getName(),
								stock == null ? null : stock.getType(), Integer.valueOf(member.getOrder()) });
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/* ---------------- 次序 ---------------- */

	// 最大或最小的次序; group 非 null 时只在该组合的股票中计
	private int limitOrder(String function, String table, String column, String group, int empty) {
		Cursor cursor = database.rawQuery("select " + function + "(" + column + ") from " + table + (group == null ? "" : " where mygroupid = ?"),
				group == null ? null : new String[] { group });
		int value = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : empty;
		cursor.close();
		return value;
	}

	// 与相邻的一行交换次序
	private String swapOrder(String table, String column, String group, int id, String neighbour, int order, String edge) {
		String[] args = group == null ? new String[] { String.valueOf(order) } : new String[] { group, String.valueOf(order) };
		Cursor cursor = database.rawQuery("select _id, " + column + " from " + table + " where "
				+ (group == null ? "" : "mygroupid = ? and ") + neighbour + " limit 1", args);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return edge;
		}
		int otherId = cursor.getInt(0);
		int otherOrder = cursor.getInt(1);
		cursor.close();
		String update = "update " + table + " set " + column + " = ? where _id = ?";
		database.execSQL(update, new Object[] { Integer.valueOf(otherOrder), Integer.valueOf(id) });
		database.execSQL(update, new Object[] { Integer.valueOf(order), Integer.valueOf(otherId) });
		return null;
	}

	// 排到第一: 次序设为比现有最小的还小
	private String moveToTop(String table, String column, String group, int id, int order, String edge) {
		int min = limitOrder("min", table, column, group, order);
		if (min >= order) {
			return edge;
		}
		database.execSQL("update " + table + " set " + column + " = ? where _id = ?", new Object[] { Integer.valueOf(min - 1), Integer.valueOf(id) });
		return null;
	}

	/* ---------------- 备注 ---------------- */

	public boolean addMark(MarkItem mark) {
		ContentValues values = new ContentValues();
		values.put("symbol", mark.getSymbol());
		values.put("content", mark.getContent());
		values.put("mark_time", mark.getTime());
		return database.insert("t_user_mark", null, values) != -1;
	}

	public boolean updateMark(MarkItem mark) {
		ContentValues values = new ContentValues();
		values.put("content", mark.getContent());
		values.put("mark_time", mark.getTime());
		return database.update("t_user_mark", values, "_id = ?", new String[] { String.valueOf(mark.getId()) }) > 0;
	}

	public boolean deleteMark(int id) {
		return database.delete("t_user_mark", "_id = ?", new String[] { String.valueOf(id) }) > 0;
	}
}
