/*
 * Drives a page that lists stock positions under a header of asset and profit figures. load sends
 * request 1002 for the rank line and request 416 for a combined query of money, holdings and rank,
 * and handleResult parses each reply by its request code. A holdings reply becomes PositionRecord
 * objects plus three parallel comma-prefixed buffers, which start a PositionLoadTask and feed the
 * row click listener. Rows go to displayedItems, which backs the adapter, or to cachedItems while
 * the personal home page keeps holdings hidden behind hiddenHoldingsView until a 1006 reply.
 * handleResult also stores ad banners (1003) and two permission counts in preferences (1004,
 * 1005).
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnelix.stock.R;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.model.StockInfo;
import com.zenlato.model.PositionRecord;
import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.ToastUtil;
import com.zenlato.ui.TrendColor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zenlato.ui.Formats.twoDecimalFormat;

public class HoldingsListData extends BaseDataPage {

	/**
	 * Target views for the adapter, one per entry of listKeys and in the same order, so the i-th
	 * key fills the i-th view; both arrays hold twelve items.
	 */
	static int[] viewIds = { R.id.stock_code, R.id.stock_name, R.id.tv1, R.id.tv2, R.id.tv3, 
		R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.zhangdiee, R.id.zhangdiefu };
	
	/**
	 * Header views filled by updateSummary: index 0 totalAssets, 1 market value, 2 the fixed 1E06
	 * figure, 3 the asset total, 4 and 5 the difference from 1E06 and its percent, 6 and 7
	 * floating profit and its ratio.
	 */
	private static final int[] summaryViewIds = {R.id.tv1, R.id.tv2,R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8};
	/**
	 * Per instance, so each page writes to the eight views that its own init found.
	 */
	private TextView[] summaryViews = new TextView[8];
	
	double totalMarketValue;
	/**
	 * Set from the userMoneyKey part of a 416 reply; it starts at -1 here, while reset sets it to
	 * 0.
	 */
	double totalAssets = -1;
	double totalFloatProfit;
	double totalCostBasis;//总成本
	
	private ViewFlipper adBannerFlipper;
	private TextView rankTextView;
	private LinearLayout containerLayout;
	private LinearLayout loadingLayout;
	private LinearLayout noDataLayout;
	private TextView alertMessageView;
	/**
	 * Holds the loading and no-data layouts; containerLayout shows either this or
	 * hiddenHoldingsView as the list footer.
	 */
	View footerView;
	Button actionButton;
	SimpleAdapter listAdapter;
	private ListView listView;
	private String totalRank;
	private String winRatePercent;
	
	private String[] listKeys =  new String[]{"stockCode","stockName","stockNumber","numberCanSell","buyPrice","latestPrice","buyCost","currentMarketValue","floatProfitAndLoss","profitAndLossRatio","zhangdiee","zhangdiefu"};
	
	/**
	 * PositionRecord objects in reply order; rows for displayedItems and cachedItems are built
	 * from it in the same order, which the click listener relies on when it indexes by position.
	 */
	List holdings = new ArrayList();
	/**
	 * Rows backing listAdapter; cachedItems keeps rows aside while home-page holdings are hidden,
	 * and a 1006 reply copies them into this list.
	 */
	List displayedItems = new ArrayList();
	List cachedItems = new ArrayList();
	/**
	 * Appended together for each record in parseHoldings, so entry i of each buffer belongs to the
	 * same holding; a length of one or less means no symbols.
	 */
	StringBuffer symbolsBuffer = new StringBuffer();
	StringBuffer namesBuffer = new StringBuffer();
	StringBuffer typesBuffer = new StringBuffer();
	
	private String defaultProfitText = "0.00";
	private String defaultRatioText = "0.00";
	
	// 2: 用户个人主页
	int pageMode = 0;
	
	private List adBanners = new ArrayList();
	private View hiddenHoldingsView;
	
	/**
	 * The ratio span gets one color when the text starts with "-" and the other otherwise, null
	 * included, which is appended as "null"; both values are followed by "%".
	 */
	private static String buildSummaryHtml(String ratio, String winRatePercent){
    	StringBuffer headerDescSb = new StringBuffer();
    	if(ratio!=null&&ratio.startsWith("-")){
    		headerDescSb.append("<font color=\"#cccccc\">总收益</font><font color=\"#00ff66\">");
    	}else{
            headerDescSb.append("<font color=\"#cccccc\">总收益</font><font color=\"#ff6666\">");
    	}
    	return headerDescSb.append(ratio)
    			.append("%</font><font color=\"#cccccc\">，战胜</font><font color=\"#ff6666\">").append(winRatePercent)
    			.append("%</font><font color=\"#cccccc\">的用户。").toString();
    }
	
	/**
	 * busyFlag is read and written only through these synchronized methods, so both take the lock
	 * on this page instance.
	 */
	synchronized void setBusy(boolean b){
    	busyFlag = b;
    }
	
	/**
	 * Zeroes the three totals that the quote task sums with +=; the lists stay.
	 */
	void resetTotals(){
		totalMarketValue = 0;
		totalFloatProfit = 0;
		totalCostBasis = 0;
	}
	
	private synchronized boolean isBusy(){
		return busyFlag;
	}
	
	private boolean busyFlag = false;
	
	/**
	 * Expects records of the form symbol_buyPrice_stockNumber_buyType joined by "|".
	 */
	private synchronized void parseHoldings(String responseContent) {
		String[] formatedData = responseContent.split("\\|");
		
		
		for(String record:formatedData){
			String[] fs = record.split("_");
			String symbol = fs[0];
			String buyPrice = fs[1];
			String stockNumber = fs[2];
			String buyType = fs[3];
			// A missing dbHelper or a symbol not eight characters long returns at once, leaving
			// the records parsed so far in holdings and the buffers and skipping fetchStockQuotes.
			if(activity.dbHelper==null||symbol.length()!=8) return;
			StockInfo si = activity.dbHelper.getStockInfo(symbol);
			// Cost is price times share count, e.g. "10.50" and "200" give 2100.00 after
			// two-decimal formatting; a non-numeric field throws NumberFormatException.
			double buyCost = Double.parseDouble(buyPrice)*Integer.parseInt(stockNumber);
			PositionRecord h = new PositionRecord();
			// The stock code is the symbol without its first two characters; name and type come
			// from the local database lookup.
			h.setStockCode(symbol.substring(2));
			h.setStockName(si.getName());
			h.setSymbol(symbol);
			h.setStockType(si.getType());
			h.setStockNumber(stockNumber);
			// The fourth field is stored as the sellable count.
			h.setNumberCanSell(buyType);
			h.setBuyPrice(buyPrice);
			h.setBuyCost(twoDecimalFormat.format(buyCost));
			symbolsBuffer.append(",").append(symbol);
			namesBuffer.append(",").append(h.getStockName());
			typesBuffer.append(",").append(h.getStockType());
    		holdings.add(h);
		}
		fetchStockQuotes();
	}
	
	private void showAdBanners() {
		// Old banners are removed first, so each 1003 reply replaces the flipper's contents
		// instead of adding to them.
		adBannerFlipper.removeAllViews();
		LayoutInflater vi= activity.getLayoutInflater();
		for(int i=0;i<adBanners.size();i++){
			TextView bannerView = (TextView) vi.inflate(R.layout.adv_scroll_tv, null);
			bannerView.setText((String) ((Map)adBanners.get(i)).get("title"));
			String url = (String) ((Map)adBanners.get(i)).get("url");
			bannerView.setOnClickListener(new UrlClickListener(this,url));
			adBannerFlipper.addView(bannerView);
		}
	}

	/**
	 * Starts a PositionLoadTask unless the busy flag is set or no symbol has been buffered; it
	 * runs after parsing and again from finish.
	 */
	private void fetchStockQuotes() {
		if(isBusy()) return;
		if(symbolsBuffer==null||symbolsBuffer.length()<=1) return;
		
		new PositionLoadTask(this).execute();
	}
	
	final void updateSummary() {
		// Worked numbers: totalAssets 400000 and totalMarketValue 700000 give 1100000, so views 4
		// and 5 show 100000.00 and 10.00% against 1E06.
		double totalAssets_x = totalAssets+totalMarketValue;
		String profitRatioStr="0.00%";
		// Left at 0.00% when there is no floating profit; otherwise profit over cost, e.g. 500
		// over 10000 gives 5.00%.
		if(totalFloatProfit!=0){
			profitRatioStr=twoDecimalFormat.format((totalFloatProfit/totalCostBasis)*100)+"%";
		}
		summaryViews[0].setText(twoDecimalFormat.format(totalAssets));
		summaryViews[1].setText(twoDecimalFormat.format(totalMarketValue));
		summaryViews[2].setText(twoDecimalFormat.format(1E06));
		summaryViews[3].setText(twoDecimalFormat.format(totalAssets_x));
		summaryViews[3].setTextColor(ColorUtil.parseColor(TrendColor.colorForCompare(1E06,totalAssets_x)));
		int profitColor = ColorUtil.parseColor(TrendColor.colorForChange(totalAssets_x-1E06));
		summaryViews[4].setText(twoDecimalFormat.format(totalAssets_x-1E06));
		String profitRatio = twoDecimalFormat.format((totalAssets_x-1E06)/1E06*100);
		summaryViews[5].setText(profitRatio+"%");
		// The rank line is rebuilt with this profit ratio and the win rate kept from the last 1002
		// reply.
		String headerDesc = HoldingsListData.buildSummaryHtml(profitRatio,winRatePercent);
		if(rankTextView!=null) rankTextView.setText(Html.fromHtml(headerDesc));
		summaryViews[4].setTextColor(profitColor);
		summaryViews[5].setTextColor(profitColor);
		
		int floatProfitColor = ColorUtil.parseColor(TrendColor.colorForChange(totalFloatProfit));
		summaryViews[6].setText(twoDecimalFormat.format(totalFloatProfit));
		summaryViews[7].setText(profitRatioStr);
		summaryViews[6].setTextColor(floatProfitColor);
		summaryViews[7].setTextColor(floatProfitColor);
	}
	
	@Override
	final public void init() {
		LayoutInflater inflater = activity.getLayoutInflater();
		// Only this activity type puts the page into mode 2, which is what lets the later mode-2
		// branches cast activity to UserPersonalHomePageActivity.
		if(activity instanceof UserPersonalHomePageActivity){
			label = ((UserPersonalHomePageActivity)activity).userName;
			pageMode = 2;
			// Panel that replaces the footer while holdings are hidden; its button is handled by
			// ViewTradeClickListener.
			hiddenHoldingsView = inflater.inflate(R.layout.buy_perm_user_action, null);
			TextView descTv = (TextView) hiddenHoldingsView.findViewById(R.id.desc);
			descTv.setText("该用户持仓记录被隐藏");
			Button buyHistoryBtn = (Button) hiddenHoldingsView.findViewById(R.id.btn);
			buyHistoryBtn.setOnClickListener(new ViewTradeClickListener(this));
		}
		View header = inflater.inflate(R.layout.current_position_header, null);
		// summaryViewIds and summaryViews both have eight slots, so every index has a matching
		// view id.
		for(int i=0;i<summaryViewIds.length;i++){
			summaryViews[i] = (TextView) header.findViewById(summaryViewIds[i]);
		}
		rankTextView = (TextView) header.findViewById(R.id.user_rank);
		containerLayout = (LinearLayout) inflater.inflate(R.layout.empty_linearlayout, null);
		
		footerView=inflater.inflate(R.layout.footer_nodata_and_loading, null);
			
			
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		alertMessageView = (TextView) footerView.findViewById(R.id.alert_msg);

		listAdapter = new PositionRowAdapter(this,
				activity, displayedItems, listKeys, viewIds);
		listView = (ListView) view.findViewById(android.R.id.list);
		// The header and footer are added before setAdapter and cannot be selected; the header
		// shifts item positions by one, which HoldingItemClickListener offsets.
		listView.addHeaderView(header, null, false);
		listView.addFooterView(containerLayout, null, false);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new HoldingItemClickListener(this));
		
		super.init();
	}
	
	@Override
	final public void handleResult(Map result, int requestCode) {
		// A null result means the request failed; for 416 it hides the footer that load made
		// visible with its loading layout.
		if(result==null) {
			if(requestCode==416) {
				footerView.setVisibility(View.INVISIBLE);
			}
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		}else {
			if (requestCode==416){
				String content = (String) result.get("content");
				// A good 416 reply is "0~" followed by "#"-separated key=value parts, one for each
				// key requested in load's parameter.
				if (content.startsWith("0~") && content.length()>2){
					String value = content.substring(2);
					String[] pagedInfo = value.split("#");
					for(String pageInfo:pagedInfo){
						String[] pair = pageInfo.split("=");//这里的两个==必须是字符串的equals，否则一直不正确
						if(ApiPaths.userMoneyKey.equals(pair[0])){
							value= pair[1];
							if(value!=null&&value.startsWith("0~")){
								// Keeps the text after "~" up to the first "_", e.g.
								// "0~12345.67_x" sets totalAssets to 12345.67.
								value = value.substring(value.indexOf("~")+1);
								value = value.split("_")[0];
								double v = Double.parseDouble(value);
								totalAssets = v;
							}else if(value!=null&&value.startsWith("1~")){
						 		MessageHolder.message = value.substring(value.indexOf("~")+1);
								activity.showDialog(9999);
							}
						}else if(ApiPaths.holdPositionKey.equals(pair[0])){
							value = pair[1];
							if (value != null) {
								String vd[] = value.split("~");
								String v = "";
								// vd[1] exists only when a "~" was present; a bare "0" leaves v
								// empty and only refreshes the summary.
								if(vd.length>1) v = vd[1];
								// Status "0" replaces the holdings set: the list and buffers are
								// emptied before parsing, so a repeated reply does not duplicate
								// entries.
								if ("0".equals(vd[0])) {
									holdings.clear();
									symbolsBuffer = new StringBuffer();
									namesBuffer = new StringBuffer();
						    		typesBuffer = new StringBuffer();
						    		if(v==null||"".equals(v)){
						    			updateSummary();
						    		}else{
						    			parseHoldings(v);
						    		}
								}else if("1".equals(vd[0])){
							 		MessageHolder.message = v;
									activity.showDialog(7001);
								}else if("11".equals(vd[0])){
							 		MessageHolder.message = v;
									activity.showDialog(301);
								}else{
							 		MessageHolder.message = v;
									activity.showDialog(9999);
								}
							}
							
							// Rows use the listKeys names, so each value lands in its matching
							// viewIds view; fields parseHoldings does not set hold whatever the
							// PositionRecord has at this moment.
							List data = new ArrayList();
							if (!holdings.isEmpty()) {
								for(int i=0;i<holdings.size();i++){
									Map row = new HashMap();
									PositionRecord h = (PositionRecord) holdings.get(i);
									row.put("stockCode", h.getStockCode());
									row.put("stockName", h.getStockName());
									row.put("stockNumber", h.getStockNumber());
									row.put("numberCanSell", h.getNumberCanSell());
									row.put("buyPrice", h.getBuyPrice());
									row.put("latestPrice", h.getLatestPrice());
									row.put("buyCost", h.getBuyCost());
									row.put("currentMarketValue", h.getCurrentMarketValue());
									row.put("floatProfitAndLoss", h.getFloatProfitAndLoss());
									row.put("profitAndLossRatio", h.getProfitAndLossRatio());
									row.put("zhangdiee", h.getChangeAmount());
									row.put("zhangdiefu", h.getChangeRate());
									data.add(row);
								}
								// On the home page before followPromptShown is set, rows go to
								// cachedItems and the visible list is left unchanged.
								if(pageMode==2&&!((UserPersonalHomePageActivity)activity).followPromptShown){
									cachedItems.clear();
									cachedItems.addAll(data);
								}else{
									displayedItems.clear();
									displayedItems.addAll(data);
									listAdapter.notifyDataSetChanged();
								}
								footerView.setVisibility(View.INVISIBLE);
							} else {
								footerView.setVisibility(View.VISIBLE);
								noDataLayout.setVisibility(View.VISIBLE);
								alertMessageView.setText("当前没有持有任何股票");
								loadingLayout.setVisibility(View.INVISIBLE);
							}
							// The hidden panel replaces the footer only when there are holdings to
							// hide; with none, the no-data footer is shown in every mode.
							if(pageMode==2&&!((UserPersonalHomePageActivity)activity).followPromptShown&&!holdings.isEmpty()){
								containerLayout.removeAllViews();
								containerLayout.addView(hiddenHoldingsView);
							}else{
								containerLayout.removeAllViews();
								containerLayout.addView(footerView);
							}
						}else if(ApiPaths.userRankKey.equals(pair[0])){
							
						}else if(ApiPaths.fansFollowNumberKey.equals(pair[0])){
						}
					}
				}else if (content.startsWith("1~")){
					MessageHolder.message = content.substring(content.indexOf("~")+1);
		    		activity.showDialog(7001);	
				}else{
			 		MessageHolder.message = content.substring(content.indexOf("~")+1);
					activity.showDialog(9999);
				}
				
			}else if(requestCode==1002){
				String content = (String) result.get("content");
				if (content!=null){
					if (content.startsWith("0~") && content.length()>2){
						String message = content.substring(content.indexOf("~")+1);
						String[] rets = message.split("\\|");
						message = rets[0];
						String[] values = message.split("_");
						// Takes the first "|" segment as rank_winRate, e.g. "0~12_85|..." gives
						// totalRank "12" and winRatePercent "85", and puts values[0] in the first
						// percent slot of the rank line.
						totalRank = values[0];
						winRatePercent = values[1];
				    	String headerDesc = buildSummaryHtml(values[0], values[1]);
				    	rankTextView.setText(Html.fromHtml(headerDesc));
					}else if (content!=null&&content.startsWith("1~")){
						MessageHolder.message = content.substring(content.indexOf("~")+1);;
				 		activity.showDialog(7001);			
					}else{
				 		MessageHolder.message = content.substring(content.indexOf("~")+1);
						activity.showDialog(9999);
					}
				}
			}else if(requestCode==1003){
				String content = (String) result.get("content");
				if (content!=null){
					if (content.startsWith("0~")){
						String message = content.substring(content.indexOf("~")+1);
						if(message==null||"".equals(message)){
							
						}else{
							adBanners.clear();
							// Banners arrive as id^title^url joined by "|"; "^" is escaped because
							// split takes a regular expression.
							String[] adArr = message.split("\\|");
							for(String ad:adArr){
								String[] details = ad.split("\\^");
								Map map = new HashMap();
								map.put("id", details[0]);
								map.put("title", details[1]);
								map.put("url", details[2]);
								adBanners.add(map);
							}
							showAdBanners();
						}
					}else if (content!=null&&content.startsWith("1~")){
						MessageHolder.message = content.substring(content.indexOf("~")+1);;
				 		activity.showDialog(7001);			
					}else{
				 		MessageHolder.message = content.substring(content.indexOf("~")+1);
						activity.showDialog(9999);
					}
				}
			}else if(requestCode==1004){
				String content = (String) result.get("content");
				if (content!=null){
					if (content.startsWith("0~")){
						String message = content.substring(content.indexOf("~")+1);
						if(message!=null&&!"".equals(message)){
							String[] values = message.split("_");
							// Only a seven-field reply is used; the seventh field is parsed as a
							// float and truncated, so "5.8" stores 5 under perm_group_num.
							if(values.length==7){
								SharedPreferences sp = activity.getSharedPreferences("USER_PERM",Context.MODE_PRIVATE);
								Editor e = sp.edit();
								int num = (int)Float.parseFloat(values[6]);
								e.putInt("perm_group_num", num);
								e.commit();
							}
						}
					}else if (content!=null&&content.startsWith("1~")){
						MessageHolder.message = content.substring(content.indexOf("~")+1);;
				 		activity.showDialog(7001);			
					}else{
				 		MessageHolder.message = content.substring(content.indexOf("~")+1);
						activity.showDialog(9999);
					}
				}
			}else if(requestCode==1005){
				String content = (String) result.get("content");
				if (content!=null){
					if (content.startsWith("0~")){
						String message = content.substring(content.indexOf("~")+1);
						if(message!=null&&!"".equals(message)){
							String[] values = message.split("_");
							// Same format as the 1004 reply, stored under perm_stock_num instead.
							if(values.length==7){
								SharedPreferences sp = activity.getSharedPreferences("USER_PERM",Context.MODE_PRIVATE);
								Editor e = sp.edit();
								int num = (int)Float.parseFloat(values[6]);
								e.putInt("perm_stock_num", num);
								e.commit();
							}
						}
					}else if (content!=null&&content.startsWith("1~")){
						MessageHolder.message = content.substring(content.indexOf("~")+1);;
				 		activity.showDialog(7001);			
					}else{
				 		MessageHolder.message = content.substring(content.indexOf("~")+1);
						activity.showDialog(9999);
					}
				}
			}else if(requestCode==1006){
				String content = (String) result.get("content");
				if (content!=null){
					if (content.startsWith("0~")){
						String message = content.substring(content.indexOf("~")+1);
						ToastUtil.showShort(activity, message);
						((UserPersonalHomePageActivity)activity).followPromptShown = true;
						containerLayout.removeAllViews();
						containerLayout.addView(footerView);
						displayedItems.clear();
						displayedItems.addAll(cachedItems);
						listAdapter.notifyDataSetChanged();
					}else if (content!=null&&content.startsWith("1~")){
						MessageHolder.message = content.substring(content.indexOf("~")+1);;
				 		activity.showDialog(7001);			
					}else if(!content.startsWith("5~")){
				 		MessageHolder.message = content.substring(content.indexOf("~")+1);
						activity.showDialog(9999);
					}
				}
			}
		}
		// Reached for every request code and for null results alike.
		super.handleResult(result, requestCode);
	}
	
	@Override
	final public void reset() {
    	// Unlike the field initializer, totalAssets goes to 0 here rather than -1; the buffers are
    	// replaced, and the adapter is notified so the list empties at once.
    	winRatePercent = "";
    	totalRank = "";
    	totalMarketValue = 0;
    	totalAssets =0;
    	totalFloatProfit = 0;
    	totalCostBasis = 0;
    	holdings.clear();
    	displayedItems.clear();
    	cachedItems.clear();
    	listAdapter.notifyDataSetChanged();
    	symbolsBuffer = new StringBuffer();
		namesBuffer = new StringBuffer();
		typesBuffer = new StringBuffer();
    }
	
	@Override
	final public void load() {
		// The footer content is chosen before any request, so the hidden panel or the loading
		// footer shows while replies are pending.
		if(pageMode==2&&!((UserPersonalHomePageActivity)activity).followPromptShown){
			containerLayout.removeAllViews();
			containerLayout.addView(hiddenHoldingsView);
		}else{
			containerLayout.removeAllViews();
			containerLayout.addView(footerView);
		}
		SharedPreferences sp1 = activity.getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE);
		// An empty label falls back to the stored login name; on the home page init has already
		// set it to that activity's userName.
		if(label==null||"".equals(label)){
			label=sp1.getString("user_name", null);
		}
		if(label!=null){
			String cookie = sp1.getString("cookie", null);
			StringBuffer currentUrl = new StringBuffer();
			currentUrl.append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.gmUserRankNew).
				append("uname=").append(URLEncoder.encode(label));
			RequestTask task = new RequestTask(this, 1002);
			task.execute(new String[]{currentUrl.toString(), cookie});
		}else{
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences sp2 = activity.getSharedPreferences("USER_INFORMATION",Context.MODE_PRIVATE);
		if(label==null||"".equals(label)){
			label=sp2.getString("user_name", null);
		}
		String cookie = sp2.getString("cookie", null);
		if(label!=null){
			StringBuffer currentUrl = new StringBuffer();
			currentUrl.append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.sumRequest);
			Map param = new HashMap();
			// Builds the 416 parameter as JSON, e.g. {"uname":"u","<money key>":"","<hold
			// key>":"","<rank key>":{"type":"s"}}, so one request covers money, holdings and rank.
			final StringBuffer param_value = new StringBuffer();
			param_value.append("{\"").append("uname").append("\":\"").append(label).append("\",");
			param_value.append("\"").append(ApiPaths.userMoneyKey).append("\":").append("\"\",");
			param_value.append("\"").append(ApiPaths.holdPositionKey).append("\":").append("\"\",");
			param_value.append("\"").append(ApiPaths.userRankKey).append("\":").append("{");
			param_value.append("\"type\":\"s\"")
				.append("}}");
			param.put("param", param_value.toString());
			RequestTask task = new RequestTask(this, 416, param);
			task.execute(new String[]{currentUrl.toString(), cookie});
		}else{
			footerView.setVisibility(View.VISIBLE);
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		super.load();
	}
	
	@Override
	public void finish() {
		// Tries the quote fetch again; it returns at once if one is running or no symbols are
		// buffered.
		fetchStockQuotes();
		super.finish();
	}

}
