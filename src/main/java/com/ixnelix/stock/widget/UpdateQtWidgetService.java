/*
 * Refreshes every instance of the quotation widget each time the service is started. onStart marks
 * the refresh image and parses the saved widget_stocks list. It then either hands the symbols to
 * QuoteUpdateTask on a new thread or blanks the rows at once, pushes the views with the settings
 * and refresh click handlers, and stops itself. loadQuotes fetches quotes and keeps a
 * network_error flag in the "WIDGET" preferences. fillWidgetViews and fillQuoteViews write up to
 * six rows, with row i using index i of each id array.
 */
package com.ixnelix.stock.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ixnelix.stock.R;
import com.ixnelix.stock.StockPageActivity;
import com.zenlato.constant.SearchType;
import com.zenlato.i.ConfigRecord;
import com.zenlato.i.SummaryRecord;
import com.zenlato.net.StockProtocol;
import com.zenlato.ui.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateQtWidgetService extends Service{
	
	public static String TAG="UpdateQtWidgetService";
	/**
	 * The four id arrays are parallel, so at most six stocks can be shown.
	 */
	static int[] stockNameIds = {R.id.stock_name_1,R.id.stock_name_2,R.id.stock_name_3
		,R.id.stock_name_4,R.id.stock_name_5,R.id.stock_name_6};
	static int[] latestPriceIds = {R.id.latest_price_1,R.id.latest_price_2,R.id.latest_price_3
		,R.id.latest_price_4,R.id.latest_price_5,R.id.latest_price_6};
	static int[] changeRateIds = {R.id.zhangdiefu_1,R.id.zhangdiefu_2,R.id.zhangdiefu_3
		,R.id.zhangdiefu_4,R.id.zhangdiefu_5,R.id.zhangdiefu_6};
	static int[] positionIds = {R.id.num1,R.id.num2,R.id.num3,R.id.num4,R.id.num5,R.id.num6};
	static boolean dataLoaded=false;

	/**
	 * Set in onStart before refreshWidget reads it; it outlives the service, which stops itself
	 * while the quote thread may still run.
	 */
	static Context appContext;
	
	static Handler uiHandler = new UpdateMessageHandler();
	
	/**
	 * Converts each ConfigRecord into a SummaryRecord: title kept, unit into city (shown as the
	 * latest price), port into street (shown with "%" as the change rate) and change color into
	 * postal. Returns null when the fetch returns null.
	 */
	public static List loadQuotes(Context context,String symbols,Map regionMap){
		List originalQuotes = StockProtocol.fetchQuoteRecords(context,symbols, regionMap);
		List quotes = null;
		if(originalQuotes!=null){
			quotes = new ArrayList();
			for(int i=0;i<originalQuotes.size();i++){
				SummaryRecord record = new SummaryRecord();
				ConfigRecord config = (ConfigRecord) originalQuotes.get(i);
				record.setTitle(config.getTitle());
				record.setCity(config.getUnit());
				record.setStreet(config.getPort());
				
				String quoteColor = config.getHandle().getChangeColor();
				// Two specific colors are swapped for other shades; any other value is kept.
				if("#ff6666".equals(quoteColor)){
					quoteColor = "#FF6600";
				}else if("#00ff66".equals(quoteColor)){
					quoteColor = "#99FF00";
				}
				record.setPostal(quoteColor);
				quotes.add(record);
			}
			
			// network_error is cleared on success and set on failure, with a write only when the
			// stored value changes.
			SharedPreferences prefs = context.getSharedPreferences("WIDGET", Context.MODE_PRIVATE);
			boolean error = prefs.getBoolean("network_error", false);
			if(error){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("network_error", false);
				editor.commit();
			}
		}else{
			SharedPreferences prefs = context.getSharedPreferences("WIDGET", Context.MODE_PRIVATE);
			boolean error = prefs.getBoolean("network_error", false);
			if(!error){
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("network_error", true);
				editor.commit();
			}
		}
		return quotes;
	}
	
	// Stops the periodic widget update alarm when auto refresh is on.
	static void cancelUpdateAlarmIfAutoRefresh(Context context){
		SharedPreferences sh = context.getSharedPreferences("WIDGET",Context.MODE_PRIVATE);
		if(sh.getBoolean("auto_refresh", false)){
			QuotationWidgetProvider.cancelUpdateAlarm(context);
		}
	}
	
	/**
	 * The row index is the request code, so each row gets its own PendingIntent; with one shared
	 * code and FLAG_UPDATE_CURRENT, every row would open the last row's stock.
	 */
	static void bindStockClick(Context context,SummaryRecord stock,int index,RemoteViews rv){
		Intent i= new Intent(context,StockPageActivity.class);
		i.setClass(context, StockPageActivity.class);
		// The source extra is the char '2', not a string.
		i.putExtra("com.ixnelix.stock.source", '2');
		i.putExtra("com.ixnelix.stock.stockType", stock.getRegion());
		i.putExtra("com.ixnelix.stock.symbol",stock.getTitle());
		i.putExtra("com.ixnelix.stock.stockName",stock.getSummary());
		i.putExtra("com.ixnelix.stock.searchType", SearchType.WIDGET_SEARCH);
		PendingIntent pi=PendingIntent.getActivity(context, index, i, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(positionIds[index],pi);
	}
					
	/**
	 * Parses ",symbol_name_type" entries, e.g. ",sh000001_A_zs,sz399001_B_zs" gives symbols
	 * "sh000001,sz399001" and regionMap {sh000001=zs, sz399001=zs}. The fetch runs on a new
	 * thread; with no entries the rows are cleared synchronously.
	 */
	private static void refreshWidget(final RemoteViews rv){
		SharedPreferences sh = appContext.getSharedPreferences("WIDGET",Context.MODE_PRIVATE);
		String config = sh.getString("widget_stocks", null);
		final List stocks = new ArrayList();
		final StringBuffer sb = new StringBuffer();
		final Map regionMap = new HashMap();
		if(config!=null && config.length()>1){
			config = config.substring(1);
			String[] stokcsInfo = config.split(",");
			for(int i=0;i<stokcsInfo.length;i++){
				String[] fields = stokcsInfo[i].split("_");
				SummaryRecord record = new SummaryRecord();
				record.setTitle(fields[0]);
				record.setSummary(fields[1]);
				record.setRegion(fields[2]);
				stocks.add(record);
				sb.append(",").append(fields[0]);
				regionMap.put(fields[0], fields[2]);
			}
		}
		
		// Every symbol adds a leading comma, so a length of 1 or less means none was added.
		if(sb.length()>1){
			String symbols = sb.toString().substring(1);
			new Thread(new QuoteUpdateTask(symbols,regionMap,sb,stocks,rv)).start();
		}else{
			fillWidgetViews(rv,null,appContext);
		}
	}
	
	// Shows the stock names, prices and change rates without text colors.
	static void fillQuoteViews(RemoteViews rv,List stocks,Context context){
		// stocks must be non-null and hold at most six records.
		for(int i=0;i<stocks.size();i++){
			rv.setTextViewText(stockNameIds[i], ((SummaryRecord) stocks.get(i)).getSummary());
			rv.setTextViewText(latestPriceIds[i], ((SummaryRecord) stocks.get(i)).getCity());
			rv.setTextViewText(changeRateIds[i], ((SummaryRecord) stocks.get(i)).getStreet() + "%");
			bindStockClick(context,(SummaryRecord) stocks.get(i),i,rv);
		}
		// Rows after the last stock are blanked, e.g. two stocks give space 4 and clear rows 2 to
		// 5.
		int space = positionIds.length - stocks.size();
		for(int i=0;i<space;i++){
			rv.setTextViewText(stockNameIds[stocks.size() + i], "");
			rv.setTextViewText(latestPriceIds[stocks.size() + i], "");
			rv.setTextViewText(changeRateIds[stocks.size() + i], "");
		}
		AppWidgetManager m = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context,QuotationWidgetProvider.class);
		m.updateAppWidget(m.getAppWidgetIds(componentName), rv);
	}
	
	static boolean markDataLoaded(){
		dataLoaded = true;
		return true;
	}
	
	/**
	 * A null list clears all six rows. Otherwise null fields show as empty text, price and change
	 * rate take the postal color, and rows past the last stock are blanked.
	 */
	static void fillWidgetViews(RemoteViews rv,List stocks,Context context){
		if(stocks==null){
			for(int i = 0;i<positionIds.length;i++){
				rv.setTextViewText(stockNameIds[i], "");
				rv.setTextViewText(latestPriceIds[i], "");
				rv.setTextViewText(changeRateIds[i], "");
			}
		}else{

			for(int i=0;i<stocks.size();i++){
				SummaryRecord stock = (SummaryRecord) stocks.get(i);
				rv.setTextViewText(stockNameIds[i], stock.getSummary() != null ? stock
						.getSummary()
						: "");
				rv.setTextViewText(latestPriceIds[i], stock.getCity() != null ? stock
						.getCity()
						: "");
				rv.setTextViewText(changeRateIds[i], stock.getStreet() != null ? stock
						.getStreet() + "%"
						: "");

				String color = stock.getPostal();
				if (color != null) {
					rv.setTextColor(latestPriceIds[i], ColorUtil.parseColor(color));
					rv.setTextColor(changeRateIds[i], ColorUtil.parseColor(color));
				}
				bindStockClick(context,stock,i,rv);
			}
			int space = positionIds.length - stocks.size();
			for(int i=0;i<space;i++){
				rv.setTextViewText(stockNameIds[stocks.size() + i], "");
				rv.setTextViewText(latestPriceIds[stocks.size() + i], "");
				rv.setTextViewText(changeRateIds[stocks.size() + i], "");
			}
		}
		// Pushes the same RemoteViews to every instance of this provider.
		AppWidgetManager m = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context,QuotationWidgetProvider.class);
		m.updateAppWidget(m.getAppWidgetIds(componentName), rv);
	}
	
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent,int startId){
		// appContext must be set before refreshWidget, which reads it and may pass rv to the quote
		// thread.
		appContext = this.getApplicationContext();
		AppWidgetManager m = AppWidgetManager.getInstance(appContext);
		ComponentName componentName = new ComponentName(appContext,QuotationWidgetProvider.class);
		int[] appWidgetIds = m.getAppWidgetIds(componentName);
		// A separate first update shows the widget_refresh_unclick image on the refresh button
		// before loading starts.
		RemoteViews rv1=new RemoteViews(appContext.getPackageName(),R.layout.widget_provider_quotation);
		rv1.setImageViewResource(R.id.load_data, R.drawable.widget_refresh_unclick);
		m.updateAppWidget(appWidgetIds, rv1);
		
		
		RemoteViews rv=new RemoteViews(appContext.getPackageName(),R.layout.widget_provider_quotation);
		
		Intent in = new Intent(appContext,SettingQuotationWidgetActivity.class);
		PendingIntent pi=PendingIntent.getActivity(appContext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.setting, pi);
		
		refreshWidget(rv);
		
		// Tapping refresh broadcasts loadByHandAction, which the provider answers by starting this
		// service again.
		Intent clickIntent = new Intent(appContext,QuotationWidgetProvider.class);
		clickIntent.setAction(QuotationWidgetProvider.loadByHandAction);
		PendingIntent piRefresh=PendingIntent.getBroadcast(appContext, 0, 
				clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.load_data, piRefresh);
		rv.setImageViewResource(R.id.load_data, R.drawable.widget_refresh_click);
		
		// This final push carries both click handlers; an empty list already pushed rv once
		// without the refresh handler.
		m.updateAppWidget(appWidgetIds, rv);
		
		// The service stops at once; any started quote thread keeps running on its own.
		this.stopSelf();
	}
}
