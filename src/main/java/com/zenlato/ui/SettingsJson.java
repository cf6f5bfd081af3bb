/*
 * Backs up and restores settings and stock groups as JSON strings. The settings object holds
 * "auto_refresh" as [flag, gap], "custom_server" as [flag, url] and "tech" as a list of [name,
 * value] pairs; restoreSettings reads the same layout back into preferences and then reloads
 * ParamStore. The categories array holds one [name, code, [symbols]] entry per group;
 * restoreCategories rebuilds groups and members from it and passes them to db.saveCategories.
 */
package com.zenlato.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.GroupCreateRequest;
import com.zenlato.model.SectorMember;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsJson {

	public static String settingsToJson(Context context) throws JSONException {
		SharedPreferences sharedPreferences = context.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE); //$NON-NLS-1$
		JSONObject joj = new JSONObject();
		boolean autoRefreshFlag = sharedPreferences.getBoolean("auto_refresh", false); //$NON-NLS-1$
		// Missing preferences default to false and 5, matching the fallback used when restoring.
		int timeGap = sharedPreferences.getInt("time_gap", 5); //$NON-NLS-1$
		JSONArray jaj1 = new JSONArray();
		jaj1.put(autoRefreshFlag);
		jaj1.put(timeGap);
		joj.put("auto_refresh", jaj1); //$NON-NLS-1$

		boolean manualFlag = sharedPreferences.getBoolean("server_manual_setting", false); //$NON-NLS-1$
		String manualURL = sharedPreferences.getString("server_manual_url", ""); //$NON-NLS-1$ //$NON-NLS-2$
		JSONArray jaj2 = new JSONArray();
		jaj2.put(manualFlag);
		jaj2.put(manualURL);
		joj.put("custom_server", jaj2); //$NON-NLS-1$

		JSONArray jaj3 = new JSONArray();
		sharedPreferences = context.getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE); //$NON-NLS-1$
		Map params = sharedPreferences.getAll();
		Set keySet = params.keySet();
		Iterator iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// The cast throws ClassCastException if any non-string value is stored in
			// TECHNICAL_PARAM_SETTING.
			String value = (String) params.get(key);
			JSONArray jaj = new JSONArray();
			jaj.put(key);
			jaj.put(value);
			jaj3.put(jaj);
		}
		joj.put("tech", jaj3); //$NON-NLS-1$

		String result = joj.toString();
		return result;
	}

	public static String categoriesToJson(CategoryDatabase db) {
		String result = null;
		// Returns null when db is null or its database is closed.
		if (db != null && db.database.isOpen()) {
			JSONArray joj = new JSONArray();
			List groups = db.getGroups();
			for (int i = 0; i < groups.size(); i++) {
				GroupCreateRequest group = (GroupCreateRequest) groups.get(i);
				JSONArray jaj1 = new JSONArray();
				jaj1.put(group.getName());
				jaj1.put(group.getCode());

				// Members are queried separately for each group, in the order getGroups returns
				// the groups.
				List members = db.getGroupStocks(group.getId());
				JSONArray jaj2 = new JSONArray();
				for (int j = 0; j < members.size(); j++) {
					SectorMember fund = (SectorMember) members.get(j);
					jaj2.put(fund.getSymbol());
				}

				jaj1.put(jaj2);

				joj.put(jaj1);
			}

			result = joj.toString();
		}
		return result;
	}

	public static void restoreSettings(Context context, String json) {
		try {
			// The json must hold all three arrays. optJSONArray returns null for an absent key,
			// and the calls that follow then throw NullPointerException, which the JSONException
			// catch does not handle.
			JSONObject joj = new JSONObject(json);
			JSONArray jaj1 = joj.optJSONArray("auto_refresh"); //$NON-NLS-1$
			boolean autoRefreshFlag = jaj1.optBoolean(0);
			int timeGapValue = jaj1.optInt(1);
			// optInt yields 0 for a missing or non-numeric gap, so zero, negative and absent gaps
			// all become 5.
			if (timeGapValue <= 0) {
				timeGapValue = 5;
			}
			SharedPreferences sp = context.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE); //$NON-NLS-1$
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("auto_refresh", autoRefreshFlag); //$NON-NLS-1$
			editor.putInt("time_gap", timeGapValue); //$NON-NLS-1$
			// Each group of preferences commits on its own, so a failure later on leaves the
			// earlier groups already written.
			editor.commit();

			JSONArray jaj2 = joj.optJSONArray("custom_server"); //$NON-NLS-1$
			boolean manualFlag = jaj2.optBoolean(0);
			String manualURL = jaj2.optString(1);
			SharedPreferences customDataSourceSharedPreferences = context.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE); //$NON-NLS-1$
			SharedPreferences.Editor customEditor = customDataSourceSharedPreferences.edit();
			customEditor.putBoolean("server_manual_setting", manualFlag); //$NON-NLS-1$
			customEditor.putString("server_manual_url", manualURL); //$NON-NLS-1$
			customEditor.commit();

			JSONArray jaj3 = joj.optJSONArray("tech"); //$NON-NLS-1$
			SharedPreferences technicalParamSP = context.getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE); //$NON-NLS-1$
			SharedPreferences.Editor technicalParamEditor = technicalParamSP.edit();
			// Clearing first removes stored parameters that are not in the backup.
			technicalParamEditor.clear();
			for (int i = 0; i < jaj3.length(); i++) {
				JSONArray jaj = jaj3.optJSONArray(i);
				technicalParamEditor.putString(jaj.optString(0), jaj.optString(1));
			}
			technicalParamEditor.commit();
			// Reloads the in-memory parameters so they match what was just written.
			ParamStore.loadParams(context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void restoreCategories(CategoryDatabase db, String json) {
		if (db != null && db.database.isOpen() && !TextUtils.isEmpty(json)) {
			List groups = new ArrayList();
			List members = new ArrayList();
			try {
				JSONArray joa = new JSONArray(json);
				for (int i = 0; i < joa.length(); i++) {
					JSONArray jaj1 = joa.optJSONArray(i);
					GroupCreateRequest group = new GroupCreateRequest();
					// Group ids and order are 1-based positions in the array. Member ids restart
					// at 1 in every group, so they are unique only within their group.
					group.setId(i + 1);
					group.setName(jaj1.optString(0));
					group.setCode(jaj1.optString(1));
					group.setOrder(i + 1);
					groups.add(group);

					JSONArray jaj2 = jaj1.optJSONArray(2);
					for (int j = 0; j < jaj2.length(); j++) {
						String fundCode = jaj2.optString(j);
						SectorMember fund = new SectorMember();
						fund.setId(j + 1);
						fund.setGroupId(group.getId());
						fund.setOrder(j + 1);
						fund.setSymbol(fundCode);
						members.add(fund);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			db.saveCategories(groups, members);
		}
	}
}
