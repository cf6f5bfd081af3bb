/*
 * Sends one analytics event with category, action, label and no value, printing and swallowing any
 * exception.
 */
package com.ixnelix.stock.stat;

import com.google.analytics.tracking.android.EasyTracker;

public final class AnalyticsUtil {
	public static void trackEvent2(String category, String action, String label) {
		try {
			EasyTracker.getTracker().trackEvent(category, action, label, null);
		}
		catch (Exception e) {
            e.printStackTrace();
		}
	}
}
