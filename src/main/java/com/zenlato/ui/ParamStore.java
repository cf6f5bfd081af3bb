/*
 * Caches technical-indicator parameters in memory as name to comma-separated value strings.
 * loadParams clears the map, reads "name=value" lines from the default raw resource, then overlays
 * the TECHNICAL_PARAM_SETTING preferences, so stored values override the defaults. getParam and
 * getParamInts reload everything when a name is absent. putParam changes memory only, so the next
 * reload discards its value.
 */
package com.zenlato.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnelix.stock.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ParamStore {
	// 技术指标参数
	private static Map params = new HashMap();
	private static int defaultStep = 5;
	private static int defaultLimit = 5;

	/**
	 * 读取技术指标参数
	 */
	public static void loadParams(Context context) {
		// Clearing also drops any values set through putParam.
		params.clear();
		String tech = TextReader.readRawResource(context, R.raw.tech_param_default_value);
		String[] techLines = tech.split("\n"); //$NON-NLS-1$
		for (int j = 0; j < techLines.length; j++) {
			String line = techLines[j];
			String[] itemSplits = line.split("="); //$NON-NLS-1$
			// Lines without exactly one '=' are skipped; "MA=5,10,20" stores "5,10,20" under "MA",
			// while "MA=" splits to a single item and is ignored.
			if (itemSplits.length == 2) {
				String techName = itemSplits[0];
				String techParamString = itemSplits[1];
				params.put(techName, techParamString);
			}
		}

		SharedPreferences sharedpreferences = context.getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE); //$NON-NLS-1$
		Map customParams = sharedpreferences.getAll();
		Set keySet = customParams.keySet();
		Iterator iter = keySet.iterator();
		while (iter.hasNext()) {
			String techName = (String) iter.next();
			String techParamString = sharedpreferences.getString(techName, null);
			if (techParamString != null) {
				params.put(techName, techParamString);
			}
		}
	}

	/**
	 * 只更新内存中的参数
	 */
	public static void putParam(String techName, String paramValue) {
		params.put(techName, paramValue);
	}

	public static int[] getParamInts(Context context, String techName) {
		if (params.containsKey(techName)) {
			String paramValue = (String) params.get(techName);
			return parseInts(paramValue);
		} else {
			// A name that is still absent after the reload causes a full reload on every later
			// call.
			loadParams(context);
			String paramValue = (String) params.get(techName);
			return parseInts(paramValue);
		}
	}

	/**
	 * Returns null for null input. Items that AppUtils.isNumeric rejects stay 0, so "5,x,20" gives
	 * [5, 0, 20].
	 */
	private static int[] parseInts(String paramValue) {
		int[] result = null;
		if (paramValue != null) {
			String[] subParams = paramValue.split(","); //$NON-NLS-1$
			result = new int[subParams.length];
			for (int i = 0; i < subParams.length; i++) {
				String subParam = subParams[i];
				if (AppUtils.isNumeric(subParam)) {
					result[i] = Integer.parseInt(subParam);
				}
			}
		}
		return result;
	}

	public static String getParam(Context context, String techName) {
		if (params.containsKey(techName)) {
			return (String) params.get(techName);
		} else {
			loadParams(context);
			return (String) params.get(techName);
		}
	}
}
