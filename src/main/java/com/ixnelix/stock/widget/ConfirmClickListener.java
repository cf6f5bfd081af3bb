/*
 * Validates the widget settings screen, saves the chosen stocks and refresh options through the
 * activity's preferences, and tells QuotationWidgetProvider to apply them. With auto refresh on,
 * the interval must be non-blank and at least 5 seconds. In both modes at most six stocks are
 * allowed. A failed check stores its text in the static dialogMessage and shows dialog 1000. A
 * passing one commits the preferences, broadcasts an update and closes the activity.
 */
package com.ixnelix.stock.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;
import com.zenlato.model.StockInfo;

import java.util.Iterator;

final class ConfirmClickListener implements OnClickListener {

	private final SettingQuotationWidgetActivity activity;

	ConfirmClickListener(SettingQuotationWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Editor editor = activity.prefs.edit();
		boolean autoRefresh = activity.autoRefreshCheck.isChecked();
		String timeGap = activity.timeGapEdit.getText().toString();
		if (autoRefresh) {
			// Blank or whitespace-only input is rejected before parsing; the interval is in
			// seconds, since the provider multiplies time_gap by 1000.
			if (timeGap == null || "".equals(timeGap.trim())) {
				SettingQuotationWidgetActivity.dialogMessage = "\u5237\u65b0\u95f4\u9694\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a\uff01";
				activity.showDialog(1000);
			} else {
				long gap = Long.parseLong(timeGap.trim());
				if (gap < 5) {
					SettingQuotationWidgetActivity.dialogMessage = "\u5237\u65b0\u95f4\u9694\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e5\u79d2\u949f\uff01";
					activity.showDialog(1000);
				} else {
					// Six matches the six rows that UpdateQtWidgetService fills on the widget.
					if(activity.selectedStocks.size()>6){
						SettingQuotationWidgetActivity.dialogMessage = "\u5f88\u62b1\u6b49\uff0c\u684c\u9762\u5c0f\u90e8\u4ef6\u6700\u591a\u53ea\u80fd\u6dfb\u52a06\u53ea\u80a1\u7968\uff01";
				        activity.showDialog(1000);
					}else{
						// Each stock becomes ",symbol_name_type" with a lowercased market prefix,
						// e.g. market "SZ", code "399001", type "zs" gives ",sz399001_<name>_zs";
						// readers drop the leading comma and split on ',' and '_', so no field may
						// contain either.
						StringBuffer sb = new StringBuffer();
						for (Iterator it = activity.selectedStocks.iterator(); it.hasNext();) {
							StockInfo stock = (StockInfo) it.next();
							String symbol = stock.getMarket().toLowerCase()+ stock.getCode();
							String name = stock.getName();
							String region = stock.getType();
							sb.append(",").append(symbol).append("_").append(name).append("_").append(region);
						}

						editor.putBoolean("auto_refresh", true);
						editor.putLong("time_gap", gap);
						editor.putString("widget_stocks", sb.toString());
						// commit writes synchronously, so the provider and update service already
						// see the new values when the broadcast arrives.
						editor.commit();
						
						Intent i = new Intent(activity,QuotationWidgetProvider.class);
						i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				        // The appwidget_setting extra makes the provider schedule or cancel its
				        // alarms instead of passing the update to the default AppWidgetProvider
				        // handling.
				        i.putExtra("appwidget_setting", true);
				        i.putExtra("auto_refresh", autoRefresh);
				        activity.sendBroadcast(i);
				        activity.finish();
					}
				}
			}
		}else{
			if(activity.selectedStocks.size()>6){
				SettingQuotationWidgetActivity.dialogMessage = "\u5f88\u62b1\u6b49\uff0c\u684c\u9762\u5c0f\u90e8\u4ef6\u6700\u591a\u53ea\u80fd\u6dfb\u52a06\u53ea\u80a1\u7968\uff01";
		        activity.showDialog(1000);
			}else{
				StringBuffer sb = new StringBuffer();
				for (Iterator it = activity.selectedStocks.iterator(); it.hasNext();) {
					StockInfo stock = (StockInfo) it.next();
					String symbol = stock.getMarket().toLowerCase()+ stock.getCode();
					String name = stock.getName();
					String region = stock.getType();
					sb.append(",").append(symbol).append("_").append(name).append("_").append(region);
				}

				// time_gap is not written here, so the last saved interval is shown again when the
				// screen reopens.
				editor.putBoolean("auto_refresh", false);
				editor.putString("widget_stocks", sb.toString());
				editor.commit();
				
				Intent i = new Intent(activity,QuotationWidgetProvider.class);
				i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		        i.putExtra("appwidget_setting", true);
		        i.putExtra("auto_refresh", autoRefresh);
		        activity.sendBroadcast(i);
		        activity.finish();
			}
		}
	}
}
