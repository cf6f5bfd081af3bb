/*
 * Drives a single-stock page with three modes held in viewMode: 1 shows minute-chart tabs, 2 shows
 * six K-line periods and 3 shows information pages. The stock on screen is
 * stockList.get(currentIndex); the intent, the previous and next buttons and rank paging move that
 * index, then call loadCurrentData. Network work runs in task objects, and the static helpers
 * taking an activity copy its quote, orderBook and record lists into views. Candle data lives in
 * klineData and is reached through synchronized methods, while a Timer runs RefreshTimerTask2
 * between onResume and onPause.
 */
package com.ixnelix.stock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnelix.stock.action.RefreshIntervalHelper;
import com.ixnelix.stock.action.ServerRequests;
import com.ixnelix.stock.action.WatchlistGroups;
import com.ixnelix.stock.data.StockNoticeListPage;
import com.ixnelix.stock.data.WebPage;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.ixnelix.stock.stat.AppUtil;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.LayoutDialog;
import com.zenlato.common.menu.MenuPanel;
import com.zenlato.common.menu.PopupMenuItem;
import com.zenlato.common.menu.RankListFragment;
import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import com.zenlato.common.view.TouchedView;
import com.zenlato.common.view.TouchedViewKline;
import com.zenlato.common.view.model.ListItem;
import com.zenlato.common.view.model.MinViewData;
import com.zenlato.constant.IndicatorNames;
import com.zenlato.common.MessageHolder;
import com.zenlato.constant.SearchType;
import com.zenlato.graphic.View_PieChart;
import com.zenlato.graphic.axis.AxisRange;
import com.zenlato.graphic.axis.PieSlice;
import com.zenlato.model.SectorMember;
import com.zenlato.model.StockInfo;
import com.zenlato.model.quote.BigTrade;
import com.zenlato.model.quote.MoneyFlowRecord;
import com.zenlato.model.quote.PriceVolumeRecord;
import com.zenlato.data.stock.MinutePoint;
import com.zenlato.model.quote.TradeDetail;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.i.ConfigRecord;
import com.zenlato.i.ReportRecord;
import com.zenlato.ui.AppUtils;
import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ParamStore;
import com.zenlato.ui.ScreenInfo;
import com.zenlato.ui.ToastUtil;
import com.zenlato.ui.AmountFormat;
import com.zenlato.util.NetworkUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for the header's more, previous and next buttons; onMenuItemClick and
 * handleResult override inherited members, and dbHelper, self and homeButton come from
 * MyBaseActivity.
 */
public class StockPageActivity extends MyBaseActivity implements View.OnClickListener, RankListFragment {

    private static String logTag = "StockPageActivity";

    /**
     * Two-decimal formatter shared by the static list, distribution and money-flow helpers; being
     * static it is one instance for every activity, and DecimalFormat is not synchronized.
     */
    static DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Labels of the five sub-indicator buttons, indexed by techIndex. loadHobbyPrefs may replace
     * the whole array from the stored technical_latest list, and since the field is static the
     * replacement outlives this activity.
     */
    static String[] techNames = { IndicatorNames.VOLUME, "MACD", "KDJ", "RSI", "WR" };
    View noticeRedCircle;
    /**
     * Progress dialog built by onCreateDialog for id 1007.
     */
    ProgressDialog progressDialog8;
    Resources resources;
    private LayoutInflater inflater;
    /**
     * True unless the market channel is one of the two checked in onCreate; only then are the buy
     * and sell items added to the popup menu.
     */
    private boolean allowTrade;
    /**
     * Symbol of the stock on screen, whose first two characters are a market prefix; updateTitle
     * and onNewIntent only accept 8-character symbols, and every load task is built with this
     * value.
     */
    String stockSymbol;
    private String stockName;
    /**
     * Position of the shown stock in stockList. firstIndex and lastIndex bound the wrap-around
     * used by the previous and next buttons for every source except the rank list, which grows
     * instead.
     */
    int currentIndex;
    private int firstIndex;
    private int lastIndex;
    /**
     * Where the page was opened from: '0' a stored group, '2' a stored search list, 'R' a rank
     * list, anything else (default 'e') an explicit symbol list or a single symbol. It decides how
     * stockList is built and how navigation behaves.
     */
    private char source;
    private String groupId;
    /**
     * Rank paging state read from the intent; rankType, rankSubType, rankPageNum and rankCount
     * form the next-page request in onClick, and parseRankList advances rankPageNum.
     */
    private String rankUrlParam;
    private String rankType;
    private String rankSubType;
    /**
     * Type of the current stock, kept in step with the type of stockList's current entry on every
     * stock change.
     */
    String stockType;
    MinView minView;
    View queueView;
    View bigExchangeView;
    View detailView;
    View dividedPriceView;
    View moneyInflowView;
    /**
     * One K-line view per period; updateKlineView and clearKlineView pick among them by the codes
     * dk, wk, mk, 05, 30 and 60, and all six share gestureListener.
     */
    KLineView dayKLineView;
    KLineView weekKLineView;
    KLineView monthKLineView;
    KLineView kline5MinView;
    KLineView kline60MinView;
    KLineView kline30MinView;
    /**
     * Full-size parameters anchored top-left, used for overlays stacked inside the minute and
     * K-line content frames.
     */
    FrameLayout.LayoutParams fullLayoutParams;
    /**
     * Touch overlay over the minute chart, hidden at start; touchedKLineView plays the same role
     * over the K-line charts and hideKlineView hides it.
     */
    TouchedView touchedView;
    TouchedViewKline touchedKLineView;
    View floatButtonView;
    private int rankPageNum;
    private int rankCount;
    /**
     * Set once a short page, an empty reply or a failed page load is seen; after that, next at the
     * end of a rank list only shows a toast.
     */
    private boolean rankLastPage;
    private TextView stockNameView;
    private TextView stockCodeView;
    private View searchStockButton;
    /**
     * Unread-notice badge; handleResult for 1001 shows it only when the server reports a positive
     * count.
     */
    View infoMsgNumberView;
    LinearLayout minButtonLayout;
    LinearLayout klineButtonLayout;
    LinearLayout infoButtonLayout;
    ImageView minImage;
    ImageView klineImage;
    ImageView infoImage;
    LinearLayout contentLayout;
    LinearLayout minPageLayout;
    LinearLayout klinePageLayout;
    LinearLayout infoPageLayout;
    FrameLayout minContentFrame;
    FrameLayout klineContentFrame;
    FrameLayout infoContentFrame;
    /**
     * Chooses which stored list loadSearchList reads: latest searches, hot searches or widget
     * stocks.
     */
    SearchType searchType;
    /**
     * Period code compared against dk, wk, mk, 05, 30 and 60 to choose the chart that
     * updateKlineView fills.
     */
    String klineType;
    boolean dataLoaded;
    /**
     * Set through markKlineLoaded and cleared by resetKLine.
     */
    boolean klineLoaded;
    /**
     * Raw records for the large-trade, detail, money-flow and price-distribution tabs; the static
     * show and update helpers turn them into rows and cells.
     */
    List bigExchangeRecords;
    List detailRecords;
    MoneyFlowRecord moneyFlow;
    List dividedRecords;
    /**
     * Latest order-queue and quote records; their getters return strings that the helpers parse,
     * so a non-numeric value surfaces there as a parse exception.
     */
    ConfigRecord orderBook;
    ConfigRecord quote;
    DetailRowAdapter detailAdapter;
    /**
     * Spacer views in the K-line overlay whose heights resizeFloatButtons sets from the minute
     * frame height.
     */
    TextView hiddenUpView;
    TextView hiddenDownView;
    private View expmaLayout;
    /**
     * Background for the selected sub-indicator button; read from resources in onCreate before
     * bindViews applies it.
     */
    int selectedColor;
    View floatMinView;
    private TextView minviewUpView;
    private TextView minviewDownView;
    /**
     * Cycles scrolling text items every 5000 ms; showAdverts refills it.
     */
    ViewFlipper adFlipper;
    /**
     * Gate so only one scrolling-text request goes out per stock. handleResult clears it on an
     * empty, failed or unparsable reply and navigation clears it, but a successful reply leaves it
     * set, so later requestAdverts calls for the same stock send nothing.
     */
    private boolean advertLoading;
    /**
     * Maps with title and url keys, filled from the reply to request 1003.
     */
    private List adverts;
    /**
     * Time node of the last candle appended from a quote; resetKLine clears it.
     */
    String lastKlineTime;
    DetailRowAdapter bigExchangeAdapter;
    DividedPriceAdapter dividedAdapter;
    private MenuPanel popupMenu;
    /**
     * False while the current stock has type zs; the buy and sell menu items check it.
     */
    private boolean tradable;
    /**
     * Currently scheduled refresh task; stopAutoRefresh cancels it and startAutoRefresh replaces
     * it.
     */
    private RefreshTimerTask2 refreshTask;
    protected FrameLayout refreshButton;
    protected ImageView refreshIcon2;
    protected ProgressBar progressBar2;
    /**
     * Navigation list of SectorMember entries; much code reads stockList.get(currentIndex), so it
     * needs at least one entry once readIntentExtras has run.
     */
    List stockList = new ArrayList<>();
    private boolean needReload = false;
    Socket socket = null;
    DataInputStream inputStream = null;
    DataOutputStream outputStream = null;
    /**
     * 1 for minute tabs, 2 for K-line tabs, 3 for information tabs; loadCurrentData,
     * refreshCurrentData and refreshQuoteAndQueue branch on it.
     */
    short viewMode = 1;
    /**
     * Selected tab within each mode; the switch methods read the old value to unselect its button
     * before storing the new one.
     */
    int minTabIndex = 0;
    int klineTabIndex = 0;
    int infoTabIndex = 0;
    /**
     * Remembers whether minute tabs 1 to 5 are hidden, so updateTabVisibility only changes
     * visibility and forces the chart tab when the kind of stock changes.
     */
    boolean isIndexStock = false;
    private Button[] minTabButtons = new Button[6];
    Button[] klineTabButtons = new Button[6];
    Button[] infoTabButtons = new Button[6];
    String[] minTabNames = { "顶部分时", "盘口", "明细", "分价", "大单", "资金" };
    String[] klineTabNames = { "日K", "周K", "月K", "5分钟K线", "30分钟K线", "60分钟K线" };
    /**
     * Six parallel arrays describe the information tabs: entry i gives the button id, inflated
     * layout, page class, type code and title. Index 3 uses the company layout and a WebPage,
     * whose WebView onDestroy tears down.
     */
    private int[] infoTabIds = { R.id.info_all, R.id.news, R.id.notice, R.id.company, R.id.report, R.id.industry };
    View[] infoViews = new View[infoTabIds.length];
    /**
     * Pages created lazily by initInfoPage and reused for later stocks.
     */
    private BaseDataPage[] infoPages = new BaseDataPage[infoTabIds.length];
    private int[] infoLayoutIds = { R.layout.stock_page_information_list_main, R.layout.stock_page_information_list_main, R.layout.stock_page_information_list_main, R.layout.stock_page_information_company_main, R.layout.stock_page_information_list_main, R.layout.stock_page_information_list_main };
    private Class[] infoPageClasses =
            { StockNoticeListPage.class, StockNoticeListPage.class, StockNoticeListPage.class, WebPage.class, StockNoticeListPage.class, StockNoticeListPage.class };
    private String[] infoTypes = { "zh", "xw", "gg", "gs", "yb", "hy" };
    String[] infoTitles = { "综合", "新闻", "公告", "资料", "研报", "行业" };
    /**
     * Selected entry of techNames for the lower chart; onDestroy saves it and loadHobbyPrefs
     * restores and clamps it.
     */
    int techIndex = 0;
    /**
     * Selected entry of mainTechKeys for the price chart, saved and restored with techIndex.
     */
    int mainTechIndex = 0;
    /**
     * Parallel arrays for the five sub-indicator buttons and their clickable layouts in the K-line
     * overlay; index i of one matches index i of the other.
     */
    int[] techButtonIds = { R.id.btn_volumn, R.id.btn_macd, R.id.btn_kdj, R.id.btn_rsi, R.id.btn_wr };
    TextView[] techButtons = new TextView[5];
    private int[] techLayoutIds = { R.id.btn_volumn_layout, R.id.btn_macd_layout, R.id.btn_kdj_layout, R.id.btn_rsi_layout, R.id.btn_wr_layout };
    private View[] techLayouts = new View[techLayoutIds.length];
    /**
     * One fifteenth of the minute frame height, set by resizeFloatButtons; rowHeightPx is the same
     * figure set by showAdverts. Both stay -1 until then.
     */
    float rowHeight = -1f;
    private float rowHeightPx = -1f;
    /**
     * View ids in the indicator picker; mainTechIds lines up with mainTechKeys and subTechIds with
     * subTechKeys, index by index.
     */
    private int[] mainTechIds = { R.id.tech_ma, R.id.tech_expma, R.id.tech_boll, R.id.tech_bbi };
    private int[] subTechIds = { R.id.tech_macd, R.id.tech_kdj, R.id.tech_rsi, R.id.tech_wr, R.id.tech_roc, R.id.tech_bias, R.id.tech_obv, R.id.tech_cci, R.id.tech_dma, R.id.tech_trix, R.id.tech_brar, R.id.tech_vr, R.id.tech_psy, R.id.tech_mtm, R.id.tech_asi, R.id.tech_cr, R.id.tech_dkx, R.id.tech_emv, R.id.tech_mfi, R.id.tech_wvad };
    private TextView[] mainTechViews = new TextView[mainTechIds.length];
    private TextView[] subTechViews = new TextView[subTechIds.length];
    final String[] mainTechKeys = { IndicatorNames.MA, IndicatorNames.EXPMA, IndicatorNames.BOLL, IndicatorNames.BBI };
    final String[] subTechKeys = { IndicatorNames.MACD, IndicatorNames.KDJ, IndicatorNames.RSI, IndicatorNames.WR, IndicatorNames.ROC, IndicatorNames.BIAS, IndicatorNames.OBV, IndicatorNames.CCI, IndicatorNames.DMA, IndicatorNames.TRIX, IndicatorNames.BRAR, IndicatorNames.VR, IndicatorNames.PSY, IndicatorNames.MTM, IndicatorNames.ASI, IndicatorNames.CR, IndicatorNames.DKX, IndicatorNames.EMV, IndicatorNames.MFI, IndicatorNames.WVAD };
    /**
     * One listener handles touches on all six K-line views, and the detector wraps the same
     * listener.
     */
    KLineGestureListener gestureListener = new KLineGestureListener(this);
    GestureDetector gestureDetector = new GestureDetector(gestureListener);
    /**
     * Number of candles updateKlineView treats as present in klineData; resetKLine zeroes it and
     * refreshKline adds one per candle it appends.
     */
    int klineCount = 0;
    /**
     * Candles taken into the drawn window: barCount plus maxParam, recomputed by measureKlineArea
     * and updateVisibleCount.
     */
    int visibleCount = 100;
    int maxParam = 50;
    /**
     * Full candle history; writes go through the synchronized operateKlineList, and refreshKline
     * reads it directly while holding the same activity lock.
     */
    List klineData = new ArrayList();
    /**
     * Window handed to the chart views; updateKlineView clears and refills this same list on each
     * call.
     */
    List visibleKline = new ArrayList();
    int defaultSpan = 20;
    /**
     * Multiplied by the screen density in onCreate to get the starting candle width.
     */
    private int densityScale = 5;
    /**
     * Candle width in pixels, made odd in onCreate; widenKlineBar and narrowKlineBar step it by
     * two so the parity holds.
     */
    int klineBarWidth = 5;
    /**
     * Candles that fit across klineWidth, computed in measureKlineArea.
     */
    int barCount = 50;
    int klineWidth = 480;
    /**
     * Previous close and cumulative volume parsed from the last quote or order-queue record shown.
     */
    float lastClose = 0f;
    double lastVolume = 0;
    /**
     * Ten cells per side as price and volume pairs: an even index holds a level's price and the
     * following odd index its volume, for levels one to five.
     */
    TextView[] sellPriceViews = new TextView[10];
    TextView[] buyPriceViews = new TextView[10];
    /**
     * Bars beside the queue: indexes 0 to 4 for buy levels 1 to 5, 5 to 9 for sell levels 1 to 5.
     */
    TextView[] chartBarViews = new TextView[10];
    /**
     * Compare rate, compare volume, inner volume, outer volume and last price below the queue, in
     * that order.
     */
    TextView[] orderStatsViews = new TextView[5];
    /**
     * Two rows (main, retail) by five columns: label, inflow amount, inflow percent, outflow
     * amount, outflow percent.
     */
    TextView[][] moneyFlowViews = new TextView[2][5];
    /**
     * detailViewIds and detailKeys line up: key i of a row map fills view id i, and both the
     * detail and large-trade adapters use them.
     */
    int[] detailViewIds = new int[] { R.id.time, R.id.price, R.id.volumn, R.id.turnover, R.id.property };
    private String[] detailKeys = new String[] { "detailTime", "detailPrice", "detailVolumn", "detailTurnover", "detailProperty" };
    List detailData = new ArrayList();
    List bigExchangeData = new ArrayList();
    /**
     * Same pairing for the price-distribution rows.
     */
    int[] dividedViewIds = new int[] { R.id.price, R.id.volumn, R.id.buy_rate, R.id.volumn_rate };
    private String[] dividedKeys = new String[] { "price", "volumn", "buyRate", "volumnRate" };
    List dividedData = new ArrayList();
    /**
     * Largest volume percentage among the price-distribution rows, reset to 0 before each rebuild.
     */
    float maxVolumeRate = 0f;
    /**
     * Adjustment mode 0 or 1, toggled by menu item 8 and dialog 202 and persisted under
     * rights_adjustment.
     */
    int rightsAdjustment = 0;
    Handler handler = new Handler();
    /**
     * One Timer for the refresh task; stopAutoRefresh only cancels the task so the timer can serve
     * the next onResume, and onDestroy cancels the timer itself.
     */
    Timer timer = new Timer();
    /**
     * Mirror of the auto_refresh setting; menu item 4 flips and saves it.
     */
    boolean autoRefresh = false;
    /**
     * Seconds between refresh runs; onCreate loads it and startAutoRefresh turns it into
     * milliseconds.
     */
    private int refreshInterval = 8;
    /**
     * In-flight flags checked by requestQuote and requestQueue; navigation resets both so the new
     * stock's requests are not skipped.
     */
    private boolean quoteLoading = false;
    private boolean queueLoading = false;
    int defaultMode = 1;
    /**
     * Alert controls indexed 0 up price, 1 down price, 2 up change ratio, 3 down change ratio, the
     * order in which submitPriceAlert reads them.
     */
    private int[] alertCheckIds = { R.id.alert_price_up_cb, R.id.alert_price_down_cb, R.id.alert_ratio_up_cb, R.id.alert_ratio_down_cb };
    private int[] alertEditIds = { R.id.alert_price_up, R.id.alert_price_down, R.id.alert_ratio_up, R.id.alert_ratio_down };
    CheckBox[] alertCheckBoxes = new CheckBox[alertCheckIds.length];
    EditText[] alertEditTexts = new EditText[alertEditIds.length];
    /**
     * Counter changed only through the synchronized incrementTasks and decrementTasks.
     */
    int pendingTasks = 0;
    int unusedCount = 0;
    float alertUpPrice = 0;
    float alertDownPrice = 0;
    float alertUpRatio = 0;
    float alertDownRatio = 0;

    // merges the latest quote into the minute chart
    final synchronized void refreshMinView() {
        // last is the previous close (weight) and latest the current price (unit); a current price
        // of 0 falls back to the previous close so the chart never plots a zero. The cumulative
        // volume in alias is parsed as a long, so a non-numeric value throws here.
        String volumStr = quote.getAlias();
        String price = quote.getUnit();
        float last = Float.parseFloat(quote.getWeight());
        float latest = Float.parseFloat(price);
        if (latest == 0) {
            latest = Float.parseFloat(quote.getWeight());
        }
        long volumn = Long.parseLong(volumStr);
        String code = quote.getCode();
        MinViewData data2 = minView.getData();
        // Merging only happens into a chart already loaded for the same code; a quote for another
        // stock, or a chart with no data yet, leaves everything untouched.
        if (data2 != null && code.equals(data2.getCode())) {
            List data = data2.getPoints();
            // oldTime is the minute index of the last plotted point and newTime the quote time
            // turned into a minute index; comparing them decides whether the quote updates the
            // current minute or opens a new one. The point list must be non-empty here.
            int oldTime = ((MinutePoint) data.get(data.size() - 1)).minute;
            int newTime = NetworkUtils.toMinuteIndex(quote.getValue(), "sh");
            MinutePoint se = new MinutePoint();
            se.price = latest;
            // The point's volume is the cumulative volume minus the base recorded when the current
            // minute opened. Example: cumulative 12,500 over a base of 12,000 gives 500 for this
            // minute.
            long maxVolumn = volumn - data2.getBaseVolume();
            se.volume = (int) maxVolumn;
            // Same minute: the last point is replaced by one carrying the latest price and the
            // minute's volume so far.
            if (newTime == oldTime) {
                se.minute = data.size() - 1;
                data2.removePoint(data.size() - 1);
                data2.addPoint(se);
            } else if (newTime > oldTime) {
                se.minute = data.size() - 1;
                data2.removePoint(data.size() - 1);
                data2.addPoint(se);
                MinutePoint next = new MinutePoint();
                next.price = latest;
                next.minute = data.size();
                next.volume = 0;
                data2.addPoint(next);
                data2.setBaseVolume(volumn);
            }
            // The price range starts from the previous close and the latest price so both stay on
            // screen, then widens over every point; the volume maximum starts from this minute's
            // volume and widens the same way.
            float maxPrice;
            float minPrice;
            if (last > latest) {
                maxPrice = last;
                minPrice = latest;
            } else if (last < latest) {
                maxPrice = latest;
                minPrice = last;
            } else {
                maxPrice = latest;
                minPrice = latest;
            }
            for (Object o : data) {
                MinutePoint item = (MinutePoint) o;
                float itemPrice = item.price;
                int itemVolume = item.volume;
                if (itemPrice > maxPrice) {
                    maxPrice = itemPrice;
                }
                if (itemPrice < minPrice) {
                    minPrice = itemPrice;
                }
                maxVolumn = itemVolume > maxVolumn ? itemVolume : maxVolumn;
            }
            // Both panels span 242 minute slots on the x axis.
            data2.priceRange.minX = 0;
            data2.priceRange.maxX = 242;
            // A flat price range is padded by 10% each way so the chart has height. Example: all
            // prices at 10.00 give 9.00 to 11.00.
            if (minPrice == maxPrice) {
                data2.priceRange.maxY = maxPrice * 1.1;
                data2.priceRange.minY = minPrice * 0.9;
            } else {
                data2.priceRange.maxY = maxPrice;
                data2.priceRange.minY = minPrice;
            }
            // The range is passed with the previous close to AxisRange.expand, then the chart is
            // redrawn through postInvalidate, which may be called from any thread.
            data2.priceRange = AxisRange.expand(data2.priceRange, data2.getPrevClose());
            data2.volumeRange.minY = 0;
            data2.volumeRange.maxY = maxVolumn;
            data2.volumeRange.minX = 0;
            data2.volumeRange.maxX = 242;
            minView.setData(data2);
            minView.postInvalidate();
            // Each merge also asks for scrolling text, which sends nothing while advertLoading is
            // set.
            requestAdverts();
        }
    }

    /**
     * Validates the alert dialog and sends the checked conditions as request 400. With nothing
     * checked, dialog 201 is simply removed. Each checked field must be non-blank and parse as a
     * double; the first failure puts its message in MessageHolder.message, shows dialog 9999 and
     * returns without sending anything, leaving the alert dialog open.
     */
    static void submitPriceAlert(StockPageActivity activity) {
        boolean upPriceChecked = activity.alertCheckBoxes[0].isChecked();
        boolean downPriceChecked = activity.alertCheckBoxes[1].isChecked();
        boolean upRatioChecked = activity.alertCheckBoxes[2].isChecked();
        boolean downRatioChecked = activity.alertCheckBoxes[3].isChecked();
        if (!upPriceChecked && !downPriceChecked && !upRatioChecked && !downRatioChecked) {
            activity.removeDialog(201);
        } else {
            // Conditions are joined as |code_value pieces: pu for up price, pd for down price, ru
            // for up ratio, rd for down ratio. Example: up price 12.5 and down ratio 3 build
            // |pu_12.5|rd_3.0, whose leading bar is dropped when the JSON is built.
            StringBuffer condition = new StringBuffer();
            if (upPriceChecked) {
                String text = activity.alertEditTexts[0].getText().toString();
                if (text == null || "".equals(text.trim())) {
                    MessageHolder.message = "上达价格不能为空";
                    activity.showDialog(9999);
                    return;
                }
                double value;
                try {
                    value = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    MessageHolder.message = "上达价格不合法";
                    activity.showDialog(9999);
                    return;
                }
                condition.append("|pu_").append(value);
            }
            if (downPriceChecked) {
                String text = activity.alertEditTexts[1].getText().toString();
                if (text == null || "".equals(text.trim())) {
                    MessageHolder.message = "下达价格不能为空";
                    activity.showDialog(9999);
                    return;
                }
                double value;
                try {
                    value = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    MessageHolder.message = "下达价格不合法";
                    activity.showDialog(9999);
                    return;
                }
                condition.append("|pd_").append(value);
            }
            if (upRatioChecked) {
                String text = activity.alertEditTexts[2].getText().toString();
                if (text == null || "".equals(text.trim())) {
                    MessageHolder.message = "上达涨跌幅不能为空";
                    activity.showDialog(9999);
                    return;
                }
                double value;
                try {
                    value = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    MessageHolder.message = "上达涨跌幅不合法";
                    activity.showDialog(9999);
                    return;
                }
                condition.append("|ru_").append(value);
            }
            if (downRatioChecked) {
                String text = activity.alertEditTexts[3].getText().toString();
                if (text == null || "".equals(text.trim())) {
                    MessageHolder.message = "下达涨跌幅不能为空";
                    activity.showDialog(9999);
                    return;
                }
                double value;
                try {
                    value = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    MessageHolder.message = "下达涨跌幅不合法";
                    activity.showDialog(9999);
                    return;
                }
                condition.append("|rd_").append(value);
            }
            // The JSON body is built by hand; the symbol goes through JSONObject.quote so quotes
            // and backslashes in it are escaped, while the condition text is inserted as is. The
            // body travels in the params map, the stored cookie is the second execute argument,
            // and the reply reaches handleResult with id 400.
            StringBuffer params = new StringBuffer();
            if (condition.length() > 1) {
                params.append("{\"symbol\":").append(JSONObject.quote(activity.stockSymbol)).append(",\"type\":\"price\",\"condition\":\"")
                        .append(condition.toString().substring(1)).append("\"}");
                StringBuffer url = new StringBuffer().append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.addAlarm);
                String cookie = activity.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cookie", null);
                Map map = new HashMap<>();
                map.put("params", params.toString());
                new RequestTask(activity, 400, map).execute(new String[]{url.toString(), cookie});
            }
        }
    }

    /**
     * Turns one page of rank rows into SectorMember entries; each row is a JSON array whose first
     * element is the symbol. Names and types come from one database lookup over the joined
     * symbols, matched by market plus code; a symbol without a match keeps only its symbol.
     */
    private List parseRankList(JSONArray arr) {
        List list = new ArrayList();
        // sb collects ,sym1,sym2 and so on; the leading comma is dropped before the lookup, and an
        // empty page skips the lookup.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < arr.length(); i++) {
            String symbol = arr.optJSONArray(i).optString(0);
            SectorMember e = new SectorMember();
            sb.append(",").append(symbol);
            e.setSymbol(symbol);
            list.add(e);
        }
        if (dbHelper != null && sb.length() > 1) {
            List stocks = dbHelper.findStocks(sb.substring(1));
            for (int i = 0; i < list.size(); i++) {
                SectorMember e = (SectorMember) list.get(i);
                for (int j = 0; j < stocks.size(); j++) {
                    StockInfo stock = (StockInfo) stocks.get(j);
                    if ((stock.getMarket() + stock.getCode()).equals(e.getSymbol())) {
                        e.setName(stock.getName());
                        e.setType(stock.getType());
                        break;
                    }
                }
            }
        }
        // A page shorter than rankCount ends paging. Example: rankCount 10 and 7 rows set
        // rankLastPage; exactly 10 rows leave it false, so one more request may come back empty.
        if (list.size() < rankCount) {
            // 最后一页
            rankLastPage = true;
        }
        // Every parsed page advances the page number, so the next request asks for the following
        // page.
        rankPageNum++;
        return list;
    }

    /**
     * Loads the information tab at the given index. The first visit creates the page by reflection
     * from infoPageClasses, wires it to this activity and its inflated view, passes the tab's type
     * code, current symbol and title, then calls init and load. Later visits reuse the page:
     * arguments are passed again with the current symbol, then reset and load, so switching stocks
     * refreshes the same object.
     */
    private void initInfoPage(int infoTabIndex2) {
        if (infoPages[infoTabIndex2] == null) {
            try {
                if (infoPageClasses[infoTabIndex2].newInstance() instanceof BaseDataPage) {
                    infoPages[infoTabIndex2] = (BaseDataPage) infoPageClasses[infoTabIndex2].newInstance();
                    infoPages[infoTabIndex2].setActivity(this);
                    infoPages[infoTabIndex2].setView(infoViews[infoTabIndex2]);
                    infoPages[infoTabIndex2].setArguments(infoTypes[infoTabIndex2], stockSymbol, infoTitles[infoTabIndex2]);
                    infoPages[infoTabIndex2].init();
                    infoPages[infoTabIndex2].load();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            infoPages[infoTabIndex2].setArguments(infoTypes[infoTabIndex2], stockSymbol, infoTitles[infoTabIndex2]);
            infoPages[infoTabIndex2].reset();
            infoPages[infoTabIndex2].load();
        }
    }

    /**
     * Replaces the minute frame's children with the given views in order, so later entries draw on
     * top of earlier ones, then moves the selected background from the old tab button to the new
     * one. The old index is read before minTabIndex is overwritten; doing those steps the other
     * way round would leave two buttons marked selected.
     */
    private void switchMinTab(int index, View[] views) {
        minContentFrame.removeAllViews();
        for (int i = 0; i < views.length; i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            minContentFrame.addView(views[i], params);
        }
        minTabButtons[minTabIndex].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_unselected));
        minTabButtons[index].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));
        minTabIndex = index;
    }

    /**
     * Rebuilds the price-distribution rows from dividedRecords against the day's total volume.
     * Null records or a zero total leave the list empty, and the adapter is still notified so the
     * screen clears.
     */
    static void updateDividedPriceList(StockPageActivity activity, double totalVolume) {
        activity.dividedData.clear();
        activity.maxVolumeRate = 0.0F;
        if (activity.dividedRecords != null && totalVolume != 0.0) {
            for (int i = 0; i < activity.dividedRecords.size(); i++) {
                PriceVolumeRecord record = (PriceVolumeRecord) activity.dividedRecords.get(i);
                Map row = new HashMap<>();
                row.put("price", priceFormat.format(record.getPrice()));
                row.put("volumn", String.valueOf(record.getBuyVolume() + record.getSellVolume()));
                long buyVolume = record.getBuyVolume();
                // volume is buys plus sells at this price; buyRate is the buy share of it and
                // volumeRate its share of the day. Example: 300 bought and 200 sold against a
                // total of 2000 give 60.00% and 25.00%. A price with no volume keeps a buy rate of
                // 0.00.
                long volume = record.getSellVolume() + buyVolume;
                String buyRate = "0.00";
                if (volume != 0L) {
                    buyRate = priceFormat.format((double) buyVolume / volume * 100.0);
                }
                row.put("buyRate", buyRate + "%");
                String volumeRate = priceFormat.format(volume / totalVolume * 100.0);
                // maxVolumeRate tracks the largest share after rounding to two decimals, because
                // it is parsed back from the formatted text.
                float rate = Float.parseFloat(volumeRate);
                if (rate > activity.maxVolumeRate) {
                    activity.maxVolumeRate = rate;
                }
                row.put("volumnRate", volumeRate + "%");
                activity.dividedData.add(row);
            }
        }
        activity.dividedAdapter.notifyDataSetChanged();
    }

    /**
     * Static bridge to the private initInfoPage, so other classes can reload an information tab by
     * index.
     */
    static void updateInfoTab(StockPageActivity activity, int index) {
        activity.initInfoPage(index);
    }

    static void switchMinTab(StockPageActivity activity, int index, View[] views) {
        activity.switchMinTab(index, views);
    }

    /**
     * Static bridge to the private resetKLine; passing null clears only the candle data and leaves
     * every chart as drawn.
     */
    static void resetKLine(StockPageActivity activity, KLineView kline) {
        activity.resetKLine(kline);
    }

    /**
     * Static bridge to refreshKline, which merges the quote into the candle history of the
     * matching code.
     */
    static void callRefreshKline(StockPageActivity activity, String foundCode, String foundType) {
        activity.refreshKline(foundCode, foundType);
    }

    /**
     * Static bridge to the private setQuoteLoading; requestQuote starts nothing while this flag is
     * true.
     */
    static void callSetQuoteLoading(StockPageActivity activity, boolean loading) {
        activity.setQuoteLoading(loading);
    }

    /**
     * Static bridge to the private requestKlineData, which takes the two-byte period code.
     */
    static void requestKlineData(StockPageActivity activity, Byte[] params) {
        activity.requestKlineData(params);
    }

    /**
     * Clears the candle history and its bookkeeping. The clear goes through operateKlineList under
     * the activity lock so it cannot interleave with an updateKlineView pass. With a view, its
     * indicators and candles are cleared too; loadCurrentData and refreshCurrentData pass null,
     * leaving the shown chart in place until new data arrives.
     */
    private void resetKLine(KLineView kline) {
        operateKlineList(1, -1, null);
        klineCount = 0;
        lastKlineTime = null;
        klineLoaded = false;
        if (kline != null) {
            kline.setSubIndicator((String) null);
            kline.mainIndicator = null;
            kline.setKlines((List) null);
        }
    }

    /**
     * Starts a quote task unless one is flagged as loading. The argument becomes the task's
     * execute parameter: refreshQuoteAndQueue passes auto, the load and refresh paths pass null;
     * the task is always built with the current stockSymbol.
     */
    private synchronized void requestQuote(String symbol) {
        if (!isQuoteLoading()) {
            StockDataTask quoteTask = new StockDataTask(this, "qt", stockSymbol);
            quoteTask.execute(new String[]{symbol});
        }
    }

    /**
     * Merges the latest quote into the candle history so the K-line chart follows the market
     * between full loads. It returns early without a quote or candles, and does nothing when
     * foundCode is not the stock now shown, so a late reply for a previous stock cannot change
     * this chart.
     */
    private synchronized void refreshKline(String foundCode, String foundType) {
        float highPrice;
        float lowPrice;
        float latestPrice;
        String node;
        ListItem lastKline;
        ListItem kline;
        float openPrice;

        if (quote == null) {
            return;
        }
        // gauge is the day high and quota the low, as showQuote also displays them; unit is the
        // latest price, and usage is the time node compared with candle names.
        highPrice = AppUtils.toFloat(quote.getGauge());
        lowPrice = AppUtils.toFloat(quote.getQuota());
        latestPrice = AppUtils.toFloat(quote.getUnit());
        node = quote.getUsage();
        if (klineData == null || klineData.isEmpty()) {
            return;
        }
        new StringBuilder("refreshKlineAuto，总长度 = ").append(klineData.size());
        if (foundCode.equals(stockSymbol)) {
            lastKline = (ListItem) klineData.get(klineData.size() - 1);
            // When the last candle already carries this node it is updated in place: x holds the
            // high and y the low, so each only moves outward, and height takes the latest price.
            // Example: a candle at 10.5 high and 10.1 low with a quote at 10.8 and 10.2 ends at
            // 10.8 and 10.1.
            if (lastKline.getName().equals(node)) {
                new StringBuilder("replace kline data 时间:").append(lastKline.getName());
                if (highPrice > lastKline.x) {
                    lastKline.x = highPrice;
                }
                if (lowPrice < lastKline.y) {
                    lastKline.y = lowPrice;
                }
                lastKline.height = latestPrice;
                if (foundCode.equals(stockSymbol)) {
                    updateKlineView();
                }
            } else {
                // current node is not in kline list, try to add one
                if ("dk".equals(foundType)) {
                    // Only daily charts gain a new candle from a quote, and only when open, high,
                    // low and latest are all non-zero, with the cumulative volume from alias.
                    // Other periods, and a quote with a zero field, just redraw.
                    openPrice = AppUtils.toFloat(quote.getDial());
                    if (openPrice != 0 && highPrice != 0 && lowPrice != 0 && latestPrice != 0) {
                        kline = new ListItem(highPrice, lowPrice, openPrice, latestPrice, Long.parseLong(quote.getAlias()), 0, quote.getUsage());
                        klineData.add(klineData.size(), kline);
                        // klineCount grows with the list so the new candle falls inside
                        // updateKlineView's window.
                        klineCount += 1;
                        lastKlineTime = node;
                    }
                    if (foundCode.equals(stockSymbol)) {
                        updateKlineView();
                    }
                } else {
                    if (foundCode.equals(stockSymbol)) {
                        updateKlineView();
                    }
                }
            }
        }
    }

    private synchronized void setQuoteLoading(boolean quoteLoading) {
        this.quoteLoading = quoteLoading;
    }

    /**
     * Starts a raw load task for the current symbol; params is the two-byte period code built in
     * refreshCurrentData.
     */
    private synchronized void requestKlineData(Byte[] params) {
        StockDataLoadTask task = new StockDataLoadTask(this, stockSymbol);
        task.execute(params);
    }

    /**
     * One refresh pass: the quote is always requested, the order queue only while the minute mode
     * shows its queue tab, the one screen that displays it. Each request is skipped while its
     * loading flag is set.
     */
    static void refreshQuoteAndQueue(StockPageActivity activity) {
        activity.requestQuote("auto");
        if (activity.viewMode == 1 && activity.minTabIndex == 1) {
            activity.requestQueue();
        }
    }

    /**
     * Steps the candle width up by two pixels so it stays odd and returns the new width; for
     * example 5 becomes 7. No upper limit is applied here.
     */
    static int widenKlineBar(StockPageActivity activity) {
        return activity.klineBarWidth += 2;
    }

    /**
     * Mirror of widenKlineBar, stepping down by two; for example 7 becomes 5. No lower limit is
     * applied here.
     */
    static int narrowKlineBar(StockPageActivity activity) {
        return activity.klineBarWidth -= 2;
    }

    /**
     * Fills the quote header. Every field is first reset to a dash placeholder, so a missing quote
     * leaves placeholders rather than the previous stock's numbers. With a quote, lastVolume and
     * lastClose are refreshed, each text takes its colour from the record's colour strings, and
     * the swing is computed here.
     */
    static void showQuote(StockPageActivity activity) {
        ((TextView) activity.findViewById(R.id.sp_last_Price)).setText(" --");
        ((TextView) activity.findViewById(R.id.sp_zhangdiee)).setText(" --");
        ((TextView) activity.findViewById(R.id.sp_zhangdiefu)).setText(" --");
        ((TextView) activity.findViewById(R.id.sp_today_open)).setText(" --");
        ((TextView) activity.findViewById(R.id.sp_pre_close)).setText(" --");
        ((TextView) activity.findViewById(R.id.sp_today_high)).setText(" --");
        ((TextView) activity.findViewById(R.id.sp_today_low)).setText(" --");
        ((TextView) activity.findViewById(R.id.sp_volume)).setText(" --");
        ((TextView) activity.findViewById(R.id.sp_turnover)).setText(" --");
        // Volume and previous close are parsed strictly, so a non-numeric alias or weight throws
        // before any view is filled.
        if (activity.quote != null) {
            ReportRecord colors = activity.quote.getHandle();
            activity.lastVolume = Long.valueOf(activity.quote.getAlias()).longValue();
            activity.lastClose = Float.parseFloat(activity.quote.getWeight());
            TextView lastPriceView = (TextView) activity.findViewById(R.id.sp_last_Price);
            lastPriceView.setText(activity.quote.getUnit());
            lastPriceView.setTextColor(ColorUtil.parseColor(colors.getLastPriceColor()));
            TextView changeView = (TextView) activity.findViewById(R.id.sp_zhangdiee);
            changeView.setTextColor(ColorUtil.parseColor(colors.getChangeColor()));
            changeView.setText(activity.quote.getOrbit());
            TextView changePercentView = (TextView) activity.findViewById(R.id.sp_zhangdiefu);
            changePercentView.setTextColor(ColorUtil.parseColor(colors.getChangePercentColor()));
            changePercentView.setText("  " + activity.quote.getPort() + "%");
            TextView openView = (TextView) activity.findViewById(R.id.sp_today_open);
            openView.setText(activity.quote.getDial());
            openView.setTextColor(ColorUtil.parseColor(colors.getOpenColor()));
            TextView preCloseView = (TextView) activity.findViewById(R.id.sp_pre_close);
            preCloseView.setText(activity.quote.getWeight());
            preCloseView.setTextColor(ColorUtil.parseColor(colors.getPreCloseColor()));
            TextView highView = (TextView) activity.findViewById(R.id.sp_today_high);
            highView.setText(activity.quote.getGauge());
            highView.setTextColor(ColorUtil.parseColor(colors.getHighColor()));
            TextView lowView = (TextView) activity.findViewById(R.id.sp_today_low);
            lowView.setText(activity.quote.getQuota());
            lowView.setTextColor(ColorUtil.parseColor(colors.getLowColor()));
            TextView volumeView = (TextView) activity.findViewById(R.id.sp_volume);
            volumeView.setText(AmountFormat.formatAmount(activity.quote.getAlias()));
            volumeView.setTextColor(ColorUtil.parseColor(colors.getVolumeColor()));
            TextView turnoverView = (TextView) activity.findViewById(R.id.sp_turnover);
            turnoverView.setText(AmountFormat.formatAmountAlt(activity.quote.getCluster()));
            turnoverView.setTextColor(ColorUtil.parseColor(colors.getTurnoverColor()));
            // Swing, turnover ratio and the earnings field are not in the reset block above, so
            // with no quote they keep their last text.
            TextView swingView = (TextView) activity.findViewById(R.id.swing);
            float high = AppUtils.toFloat(activity.quote.getGauge());
            float low = AppUtils.toFloat(activity.quote.getQuota());
            // Swing is the day's range as a percentage of the previous close, 0 when that close is
            // 0. Example: high 10.60, low 10.00 and close 10.00 give 6.00%.
            float swing = activity.lastClose != 0.0 ? (high - low) / activity.lastClose * 100.0F : 0.0F;
            swingView.setText(Formats.twoDecimalFormat.format(swing) + "%");
            TextView turnoverRatioView = (TextView) activity.findViewById(R.id.change_hand_ratio);
            turnoverRatioView.setText(activity.quote.getCost() + "%");
            turnoverRatioView.setTextColor(ColorUtil.parseColor(colors.getTurnoverRatioColor()));
            ((TextView) activity.findViewById(R.id.price_earning)).setText(activity.quote.getMargin());
        }
    }

    /**
     * Rebuilds the trade-detail rows from detailRecords; a null or empty list gives an empty
     * table, and the adapter is always notified.
     */
    static void showDetailList(StockPageActivity activity) {
        activity.detailData.clear();
        if (activity.detailRecords != null && !activity.detailRecords.isEmpty()) {
            for (int i = 0; i < activity.detailRecords.size(); i++) {
                TradeDetail detail = (TradeDetail) activity.detailRecords.get(i);
                Map row = new HashMap<>();
                row.put("detailTime", detail.getTime());
                row.put("detailPrice", priceFormat.format(detail.getPrice()));
                row.put("detailVolumn", String.valueOf(detail.getVolume()));
                // Turnover is price times volume times 100, shown in units of 10,000. Example:
                // price 10.00 and volume 50 give 10 × 50 × 100 / 10000 = 5.00.
                float turnover = detail.getPrice() * detail.getVolume() * 100.0F / 10000.0F;
                row.put("detailTurnover", priceFormat.format(turnover));
                // B, S and M map to the buy, sell and neutral labels; any other character leaves
                // the property key out of the row, so that cell gets no value from the map.
                char property = detail.getProperty();
                if ('B' == property) {
                    row.put("detailProperty", "买盘");
                } else if ('S' == property) {
                    row.put("detailProperty", "卖盘");
                } else if ('M' == property) {
                    row.put("detailProperty", "中性");
                }
                activity.detailData.add(row);
            }
        }
        activity.detailAdapter.notifyDataSetChanged();
    }

    /**
     * Same row layout as the detail list, built from bigExchangeRecords; each record supplies its
     * turnover, shown divided by 10,000, so 1,250,000 shows as 125.00.
     */
    static void showBigExchangeList(StockPageActivity activity) {
        activity.bigExchangeData.clear();
        if (activity.bigExchangeRecords != null && !activity.bigExchangeRecords.isEmpty()) {
            for (int i = 0; i < activity.bigExchangeRecords.size(); i++) {
                BigTrade trade = (BigTrade) activity.bigExchangeRecords.get(i);
                Map row = new HashMap<>();
                row.put("detailTime", trade.getTime());
                row.put("detailPrice", priceFormat.format(trade.getPrice()));
                row.put("detailVolumn", String.valueOf(trade.getVolume()));
                row.put("detailTurnover", priceFormat.format(trade.getTurnover() / 10000.0));
                char property = trade.getProperty();
                if ('B' == property) {
                    row.put("detailProperty", "买盘");
                } else if ('S' == property) {
                    row.put("detailProperty", "卖盘");
                } else if ('M' == property) {
                    row.put("detailProperty", "中性");
                }
                activity.bigExchangeData.add(row);
            }
        }
        activity.bigExchangeAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the money-flow table and a pie chart. The amount and percent columns of both rows are
     * cleared first while the label column keeps its text; with no record the table stays blank
     * and the pie is a single placeholder slice.
     */
    static void showMoneyFlow(StockPageActivity activity) {
        for (int i = 0; i < 2; i++) {
            for (int j = 1; j < 5; j++) {
                activity.moneyFlowViews[i][j].setText(null);
            }
        }
        List slices = new ArrayList<>();
        // total starts at 100 so a placeholder slice of 100 fills the whole pie.
        long total = 100L;
        if (activity.moneyFlow != null) {
            long mainIn = activity.moneyFlow.getMainInflow();
            long mainOut = activity.moneyFlow.getMainOutflow();
            long retailIn = activity.moneyFlow.getRetailInflow();
            long retailOut = activity.moneyFlow.getRetailOutflow();
            // All four flows at zero also give one placeholder slice; the percentages then come
            // out 0.00, since each flow is 0 over a total of 100.
            if (0L == mainIn && 0L == mainOut && 0L == retailIn && 0L == retailOut) {
                slices.add(new PieSlice(100L, "主力流入", -3355444));
            } else {
                // Otherwise each flow is its own slice and the percentages are shares of the sum.
                // Example: 400, 100, 300 and 200 give a total of 1000 and 40.00%, 10.00%, 30.00%
                // and 20.00%.
                total = activity.moneyFlow.getMainInflow() + activity.moneyFlow.getMainOutflow()
                        + activity.moneyFlow.getRetailInflow() + activity.moneyFlow.getRetailOutflow();
                slices.add(new PieSlice(activity.moneyFlow.getMainInflow(), "主力流入", -39322));
                slices.add(new PieSlice(activity.moneyFlow.getMainOutflow(), "主力流出", -16737895));
                slices.add(new PieSlice(activity.moneyFlow.getRetailInflow(), "散户流入", -10079437));
                slices.add(new PieSlice(activity.moneyFlow.getRetailOutflow(), "散户流出", -16751002));
            }
            double totalValue = total;
            String mainInRate = "0.00";
            String mainOutRate = "0.00";
            String retailInRate = "0.00";
            String retailOutRate = "0.00";
            if (totalValue != 0.0) {
                mainInRate = priceFormat.format(mainIn / totalValue * 100.0);
                mainOutRate = priceFormat.format(mainOut / totalValue * 100.0);
                retailInRate = priceFormat.format(retailIn / totalValue * 100.0);
                retailOutRate = priceFormat.format(retailOut / totalValue * 100.0);
            }
            activity.moneyFlowViews[0][0].setText("主力");
            // Amounts are shown in units of 10,000 by integer division, so 25,000 shows as 2 and
            // 9,999 as 0.
            activity.moneyFlowViews[0][1].setText(String.valueOf(mainIn / 10000L));
            activity.moneyFlowViews[0][2].setText(mainInRate + "%");
            activity.moneyFlowViews[0][3].setText(String.valueOf(mainOut / 10000L));
            activity.moneyFlowViews[0][4].setText(mainOutRate + "%");
            activity.moneyFlowViews[1][0].setText("散户");
            activity.moneyFlowViews[1][1].setText(String.valueOf(retailIn / 10000L));
            activity.moneyFlowViews[1][2].setText(retailInRate + "%");
            activity.moneyFlowViews[1][3].setText(String.valueOf(retailOut / 10000L));
            activity.moneyFlowViews[1][4].setText(retailOutRate + "%");
        } else {
            slices.add(new PieSlice(100L, "散户流出", -3355444));
        }
        // The pie is half the screen width; screen metrics are initialised first when they are not
        // yet known.
        int screenWidth = ScreenInfo.getScreenWidth();
        if (screenWidth <= 0) {
            ScreenInfo.initMetrics(activity);
            screenWidth = ScreenInfo.getScreenWidth();
        }
        int size = screenWidth / 2;
        // The chart view is never attached to a window: it is sized by hand and drawn into a
        // bitmap, which is placed in an ImageView that replaces whatever the pie container held
        // before.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        View_PieChart chart = new View_PieChart(activity);
        chart.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        chart.setSize(size, size);
        chart.prepare();
        chart.setData(slices, total);
        chart.invalidate();
        chart.draw(new Canvas(bitmap));
        ImageView pieImage = new ImageView(activity);
        pieImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pieImage.setBackgroundColor(0);
        pieImage.setImageBitmap(bitmap);
        LinearLayout pieLayout = (LinearLayout) activity.moneyInflowView.findViewById(R.id.money_inflow_pie);
        pieLayout.removeAllViews();
        pieLayout.addView(pieImage);
    }

    /**
     * Fills the five-level order queue and its volume bars from orderBook; with no record nothing
     * is cleared or drawn. All ten cells, the bar widths and the five statistics are blanked
     * first, so a field the new record leaves null does not keep its old value.
     */
    static void showOrderBook(StockPageActivity activity) {
        int i = 0;
        if (activity.orderBook != null) {
            for (int j = 0; j < 10; j++) {
                activity.sellPriceViews[j].setText(null);
                activity.buyPriceViews[j].setText(null);
                activity.chartBarViews[j].setWidth(0);
                if (j < 5) {
                    activity.orderStatsViews[j].setText(null);
                }
            }
            ReportRecord colors = activity.orderBook.getHandle();
            // The record also refreshes lastVolume and lastClose; both are parsed strictly, so a
            // non-numeric value throws here.
            activity.lastVolume = Long.valueOf(activity.orderBook.getAlias()).longValue();
            activity.lastClose = Float.parseFloat(activity.orderBook.getWeight());
            activity.buyPriceViews[0].setText(activity.orderBook.getNode());
            activity.buyPriceViews[1].setText(activity.orderBook.getColor());
            activity.buyPriceViews[2].setText(activity.orderBook.getEdge());
            activity.buyPriceViews[3].setText(activity.orderBook.getShape());
            activity.buyPriceViews[4].setText(activity.orderBook.getHub());
            activity.buyPriceViews[5].setText(activity.orderBook.getGrade());
            activity.buyPriceViews[6].setText(activity.orderBook.getJack());
            activity.buyPriceViews[7].setText(activity.orderBook.getLot());
            activity.buyPriceViews[8].setText(activity.orderBook.getMark());
            activity.buyPriceViews[9].setText(activity.orderBook.getSlot());
            activity.buyPriceViews[0].setTextColor(ColorUtil.parseColor(colors.getBuy1PriceColor()));
            activity.buyPriceViews[1].setTextColor(ColorUtil.parseColor(colors.getBuy1VolumeColor()));
            activity.buyPriceViews[2].setTextColor(ColorUtil.parseColor(colors.getBuy2PriceColor()));
            activity.buyPriceViews[3].setTextColor(ColorUtil.parseColor(colors.getBuy2VolumeColor()));
            activity.buyPriceViews[4].setTextColor(ColorUtil.parseColor(colors.getBuy3PriceColor()));
            activity.buyPriceViews[5].setTextColor(ColorUtil.parseColor(colors.getBuy3VolumeColor()));
            activity.buyPriceViews[6].setTextColor(ColorUtil.parseColor(colors.getBuy4PriceColor()));
            activity.buyPriceViews[7].setTextColor(ColorUtil.parseColor(colors.getBuy4VolumeColor()));
            activity.buyPriceViews[8].setTextColor(ColorUtil.parseColor(colors.getBuy5PriceColor()));
            activity.buyPriceViews[9].setTextColor(ColorUtil.parseColor(colors.getBuy5VolumeColor()));
            activity.sellPriceViews[0].setText(activity.orderBook.getBucket());
            activity.sellPriceViews[1].setText(activity.orderBook.getRack());
            activity.sellPriceViews[2].setText(activity.orderBook.getRoute());
            activity.sellPriceViews[3].setText(activity.orderBook.getBin());
            activity.sellPriceViews[4].setText(activity.orderBook.getSell3Price());
            activity.sellPriceViews[5].setText(activity.orderBook.getPriority());
            activity.sellPriceViews[6].setText(activity.orderBook.getSell4Price());
            activity.sellPriceViews[7].setText(activity.orderBook.getQuality());
            activity.sellPriceViews[8].setText(activity.orderBook.getSell5Price());
            activity.sellPriceViews[9].setText(activity.orderBook.getReserve());
            activity.sellPriceViews[0].setTextColor(ColorUtil.parseColor(colors.getSell1PriceColor()));
            activity.sellPriceViews[1].setTextColor(ColorUtil.parseColor(colors.getSell1VolumeColor()));
            activity.sellPriceViews[2].setTextColor(ColorUtil.parseColor(colors.getSell2PriceColor()));
            activity.sellPriceViews[3].setTextColor(ColorUtil.parseColor(colors.getSell2VolumeColor()));
            activity.sellPriceViews[4].setTextColor(ColorUtil.parseColor(colors.getSell3PriceColor()));
            activity.sellPriceViews[5].setTextColor(ColorUtil.parseColor(colors.getSell3VolumeColor()));
            activity.sellPriceViews[6].setTextColor(ColorUtil.parseColor(colors.getSell4PriceColor()));
            activity.sellPriceViews[7].setTextColor(ColorUtil.parseColor(colors.getSell4VolumeColor()));
            activity.sellPriceViews[8].setTextColor(ColorUtil.parseColor(colors.getSell5PriceColor()));
            activity.sellPriceViews[9].setTextColor(ColorUtil.parseColor(colors.getSell5VolumeColor()));
            activity.orderStatsViews[0].setText(activity.orderBook.getStock());
            activity.orderStatsViews[1].setText(activity.orderBook.getTurn());
            activity.orderStatsViews[0].setTextColor(ColorUtil.parseColor(colors.getCompareRateColor()));
            activity.orderStatsViews[1].setTextColor(ColorUtil.parseColor(colors.getCompareVolumeColor()));
            activity.orderStatsViews[2].setText(AmountFormat.formatAmount(activity.orderBook.getIngress()));
            activity.orderStatsViews[2].setTextColor(ColorUtil.parseColor(colors.getInnerVolumeColor()));
            activity.orderStatsViews[3].setText(AmountFormat.formatAmount(activity.orderBook.getDiscount()));
            activity.orderStatsViews[3].setTextColor(ColorUtil.parseColor(colors.getOuterVolumeColor()));
            activity.orderStatsViews[4].setText(activity.orderBook.getUnit());
            activity.orderStatsViews[4].setTextColor(ColorUtil.parseColor(colors.getLastPriceColor()));
            // Bar lengths compare ten volumes: buy levels 1 to 5, then sell levels 1 to 5, the
            // same strings shown in the odd cells above. Each must parse as an int, or
            // NumberFormatException leaves the bars unset.
            int[] volumes = {Integer.parseInt(activity.orderBook.getColor()), Integer.parseInt(activity.orderBook.getShape()),
                    Integer.parseInt(activity.orderBook.getGrade()), Integer.parseInt(activity.orderBook.getLot()),
                    Integer.parseInt(activity.orderBook.getSlot()), Integer.parseInt(activity.orderBook.getRack()),
                    Integer.parseInt(activity.orderBook.getBin()), Integer.parseInt(activity.orderBook.getPriority()),
                    Integer.parseInt(activity.orderBook.getQuality()), Integer.parseInt(activity.orderBook.getReserve())};
            int maxVolume = 0;
            for (int j = 0; j < 10; j++) {
                if (maxVolume < volumes[j]) {
                    maxVolume = volumes[j];
                }
            }
            // Bars take the price colour of their level, in the same buy-then-sell order as
            // chartBarViews.
            String[] barColors = {colors.getBuy1PriceColor(), colors.getBuy2PriceColor(), colors.getBuy3PriceColor(),
                    colors.getBuy4PriceColor(), colors.getBuy5PriceColor(), colors.getSell1PriceColor(),
                    colors.getSell2PriceColor(), colors.getSell3PriceColor(), colors.getSell4PriceColor(),
                    colors.getSell5PriceColor()};
            // Each bar is its volume over the largest volume times 70% of a quarter screen width,
            // rounded up. Example: width 1080, largest 2000 and a level of 500 give 0.25 × 270 ×
            // 0.7 = 47.25, drawn 48 px wide. With all volumes 0 the ratio is NaN, which casts to
            // width 0.
            for (; i < 10; i++) {
                double ratio = (double) volumes[i] / maxVolume;
                if (ScreenInfo.getScreenWidth() < 0 || ScreenInfo.getScreenHeight() < 0) {
                    ScreenInfo.initMetrics(activity);
                }
                double barWidth = ratio * (ScreenInfo.getScreenWidth() / 4) * 0.7;
                activity.chartBarViews[i].setWidth((int) Math.ceil(barWidth));
                // Bar height is one fiftieth of the screen height.
                activity.chartBarViews[i].setHeight(ScreenInfo.getScreenHeight() / 50);
                activity.chartBarViews[i].setBackgroundColor(ColorUtil.parseColor(barColors[i]));
            }
        }
    }

    /**
     * Marks the K-line data as loaded and returns true so a caller can use the call inside an
     * expression; resetKLine clears the flag.
     */
    static boolean markKlineLoaded(StockPageActivity activity) {
        activity.klineLoaded = true;
        return true;
    }

    /**
     * Restacks the K-line frame with the first three given views and moves the selected
     * background, as switchMinTab does for minute tabs. The view at position 1 gets
     * fullLayoutParams, matching how bindViews adds floatButtonView; the others fill the frame.
     * views needs at least three entries.
     */
    static void switchKlineTab(StockPageActivity activity, int index, View[] views) {
        activity.klineContentFrame.removeAllViews();
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                activity.klineContentFrame.addView(views[1], activity.fullLayoutParams);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.klineContentFrame.addView(views[i], params);
            }
        }
        activity.klineTabButtons[activity.klineTabIndex]
                .setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_unselected));
        activity.klineTabButtons[index].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.tab_stock_page_selected));
        activity.klineTabIndex = index;
    }

    /**
     * Empties the chart for the given period code and re-applies the chosen indicators and the
     * current stock's type before redrawing, so a fresh load starts from a blank chart. An unknown
     * code changes nothing, and stockList.get(currentIndex) must be valid.
     */
    static void clearKlineView(StockPageActivity activity, String type) {
        if ("dk".equals(type)) {
            activity.dayKLineView.setKlines((List) null);
            activity.dayKLineView.setSubIndicator(techNames[activity.techIndex]);
            activity.dayKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
            activity.dayKLineView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
            activity.dayKLineView.postInvalidate();
        } else if ("wk".equals(type)) {
            activity.weekKLineView.setKlines((List) null);
            activity.weekKLineView.setSubIndicator(techNames[activity.techIndex]);
            activity.weekKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
            activity.weekKLineView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
            activity.weekKLineView.postInvalidate();
        } else if ("mk".equals(type)) {
            activity.monthKLineView.setKlines((List) null);
            activity.monthKLineView.setSubIndicator(techNames[activity.techIndex]);
            activity.monthKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
            activity.monthKLineView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
            activity.monthKLineView.postInvalidate();
        } else if ("05".equals(type)) {
            activity.kline5MinView.setKlines((List) null);
            activity.kline5MinView.setSubIndicator(techNames[activity.techIndex]);
            activity.kline5MinView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
            activity.kline5MinView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
            activity.kline5MinView.postInvalidate();
        } else if ("30".equals(type)) {
            activity.kline30MinView.setKlines((List) null);
            activity.kline30MinView.setSubIndicator(techNames[activity.techIndex]);
            activity.kline30MinView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
            activity.kline30MinView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
            activity.kline30MinView.postInvalidate();
        } else if ("60".equals(type)) {
            activity.kline60MinView.setKlines((List) null);
            activity.kline60MinView.setSubIndicator(techNames[activity.techIndex]);
            activity.kline60MinView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
            activity.kline60MinView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
            activity.kline60MinView.postInvalidate();
        }
    }

    /**
     * Single synchronized gate for klineData: action 1 clears it, 2 appends and de-duplicates, 3
     * removes one index, 4 returns one candle; every other case returns null. Because the activity
     * is the lock, updateKlineView and refreshKline cannot run in the middle of a change.
     */
    final synchronized ListItem operateKlineList(int action, int index, List values) {
        switch (action) {
            case 1:
                klineData.clear();
                break;
            case 2: {
                // The rebuild through a TreeSet sorts by ListItem's natural ordering and drops
                // entries that compare equal. TreeSet.add keeps the element already present, so
                // for a duplicate the earlier list entry stays and the newly appended copy is
                // discarded.
                klineData.addAll(values);
                TreeSet distinct = new TreeSet(klineData);
                klineData.clear();
                klineData.addAll(distinct);
                break;
            }
            case 3:
                // An index at or past the end is ignored; for action 4 that returns null, which
                // updateKlineView treats as the end of the data.
                if (index < klineData.size()) {
                    klineData.remove(index);
                }
                break;
            case 4:
                if (index < klineData.size()) {
                    return (ListItem) klineData.get(index);
                }
                break;
            default:
                break;
        }
        return null;
    }

    final synchronized void setQueueLoading(boolean queueLoading) {
        this.queueLoading = queueLoading;
    }

    /**
     * Restores indicator choices from USER_HOBBY; a stored index above the last valid button falls
     * back to 0. A stored technical_latest list replaces techNames, with VOLUMN mapped to the
     * volume constant; bindViews later reads entries 1 to 4, so the stored list needs at least
     * five entries. The adjustment mode is restored last.
     */
    private void loadHobbyPrefs() {
        SharedPreferences hobby = getSharedPreferences("USER_HOBBY", MODE_PRIVATE);
        techIndex = hobby.getInt("technical_selected", 0);
        mainTechIndex = hobby.getInt("technical_selected_main", 0);
        if (techIndex > techButtonIds.length - 1) {
            techIndex = 0;
        }
        if (mainTechIndex > mainTechIds.length - 1) {
            mainTechIndex = 0;
        }
        String latestUsedUnused = hobby.getString("technical_latest", null);
        if (latestUsedUnused != null) {
            String[] topItems = latestUsedUnused.split(",");
            for (int i = 0; i < topItems.length; i++) {
                if (topItems[i].equals("VOLUMN")) {
                    topItems[i] = IndicatorNames.VOLUME;
                }
            }
            techNames = topItems;
        }
        rightsAdjustment = getSharedPreferences("USER_HOBBY", MODE_PRIVATE).getInt("rights_adjustment", 0);
    }

    /**
     * Recomputes the candle window after indicator parameters change: maxParam extra candles on
     * top of barCount. Example: 120 bars and a largest parameter of 30 give 150.
     */
    final void updateVisibleCount() {
        maxParam = computeMaxParam();
        visibleCount = barCount + maxParam;
    }

    /**
     * Largest parameter among the selected sub and main indicators, never below 20. Example:
     * parameters 12, 26, 9 and 5, 10, 30 give 30; with every parameter under 20 the result stays
     * 20. A null parameter array is skipped.
     */
    final int computeMaxParam() {
        int subIndParam[] = ParamStore.getParamInts(this, techNames[techIndex]);
        int mainIndParam[] = ParamStore.getParamInts(this, mainTechKeys[mainTechIndex]);
        int maxParam = 20;
        if (subIndParam != null) {
            for (int i = 0; i < subIndParam.length; i++) {
                maxParam = Math.max(maxParam, subIndParam[i]);
            }
        }
        if (mainIndParam != null) {
            for (int i = 0; i < mainIndParam.length; i++) {
                maxParam = Math.max(maxParam, mainIndParam[i]);
            }
        }
        return maxParam;
    }

    /**
     * Adapts the page to the kind of stock. An index (type zs) hides minute tabs 1 to 5 and forces
     * the chart tab, but only on the change into index mode, tracked by isIndexStock, so repeated
     * calls do nothing extra. Any other type shows the tabs again, with the chart tab still
     * selected after an index. tradable follows the same test.
     */
    private void updateTabVisibility() {
        if ("zs".equals(((SectorMember) stockList.get(currentIndex)).getType())) {// 指数
            if (!isIndexStock) {
                for (int i = 1; i < minTabButtons.length; i++) {
                    minTabButtons[i].setVisibility(View.INVISIBLE);
                }
                // The tab switch needs the views made in bindViews, so it is skipped while minView
                // is still null.
                if (minView != null) {
                    View[] views = { minView, floatMinView, touchedView };
                    switchMinTab(0, views);
                }
                isIndexStock = true;
            }
            tradable = false;
        } else {
            if (isIndexStock) {
                for (int i = 1; i < minTabButtons.length; i++) {
                    minTabButtons[i].setVisibility(View.VISIBLE);
                }
                isIndexStock = false;
            }
            tradable = true;
        }
    }

    /**
     * Builds stockList and the current position from the launch intent according to source.
     */
    private void readIntentExtras() {
        source = getIntent().getCharExtra("com.ixnelix.stock.source", 'e');
        stockSymbol = getIntent().getStringExtra("com.ixnelix.stock.symbol");
        stockName = getIntent().getStringExtra("com.ixnelix.stock.stockName");
        stockType = getIntent().getStringExtra("com.ixnelix.stock.stockType");
        new StringBuilder().append(source).append(", symbol=").append(stockSymbol);
        // A group id arrives as text and must parse as an int. The current position is the last
        // entry whose symbol matches; with no match it keeps its prior value.
        if ('0' == source) {
            groupId = getIntent().getStringExtra("com.ixnelix.stock.groupId");
            int myGroupId = Integer.parseInt(groupId);
            stockList = dbHelper.getGroupStocks(myGroupId);
            for (int i = 0; i < stockList.size(); i++) {
                String symbolIn = ((SectorMember) stockList.get(i)).getSymbol();
                if (symbolIn.equals(stockSymbol)) {
                    currentIndex = i;
                }
            }
            firstIndex = 0;
            lastIndex = stockList.size() - 1;// get last stock code as index
        } else if ('2' == source) {
            searchType = (SearchType) getIntent().getSerializableExtra("com.ixnelix.stock.searchType");
            loadSearchList();
        } else if ('R' == source) {// from rank list
            searchType = (SearchType) getIntent().getSerializableExtra("com.ixnelix.stock.searchType");
            String symbols = getIntent().getStringExtra("com.ixnelix.stock.symbols");
            String names = getIntent().getStringExtra("com.ixnelix.stock.stockNames");
            String typeList = getIntent().getStringExtra("com.ixnelix.stock.stockTypes");
            rankUrlParam = getIntent().getStringExtra("RankUrlParam");
            rankType = getIntent().getStringExtra("RankType");
            rankSubType = getIntent().getStringExtra("RankSubType");
            rankPageNum = getIntent().getIntExtra("RankCurPageNum", 0);
            rankCount = getIntent().getIntExtra("RankCount", 10);
            rankLastPage = getIntent().getBooleanExtra("RankLastPage", false);
            if (!TextUtils.isEmpty(symbols) && !TextUtils.isEmpty(names) && !TextUtils.isEmpty(typeList)) {
                String symbolArray[] = symbols.split(",");
                String nameArray[] = names.split(",");
                String typeArray[] = typeList.split(",");
                if (nameArray.length == symbolArray.length) {
                    stockList.clear();
                    for (int i = 0; i < symbolArray.length; i++) {
                        SectorMember e = new SectorMember();
                        e.setSymbol(symbolArray[i]);
                        e.setName(nameArray[i]);
                        e.setType(typeArray[i]);
                        stockList.add(e);
                        if (symbolArray[i].equals(stockSymbol)) {
                            currentIndex = i;
                        }
                    }
                    firstIndex = 0;
                    lastIndex = symbolArray.length - 1;// get last stock code as index
                }
            }
        } else {
            String symbols = getIntent().getStringExtra("com.ixnelix.stock.symbols");
            String names = getIntent().getStringExtra("com.ixnelix.stock.stockNames");
            String typeList = getIntent().getStringExtra("com.ixnelix.stock.stockTypes");
            // Any missing or empty list gives a single entry: with no symbol at all the page falls
            // back to sh000001 as an index, and with a symbol but no name or type both come from
            // the local database.
            if (symbols == null || names == null || typeList == null || "".equals(symbols) || "".equals(names) || "".equals(typeList)) {
                SectorMember e = new SectorMember();
                if (stockSymbol == null) {
                    e.setSymbol("sh000001");
                    e.setName("上证指数");
                    e.setType("zs");
                    stockSymbol = "sh000001";
                    stockName = "上证指数";
                    stockType = "zs";
                } else {
                    if (stockName == null || stockType == null) {
                        // The database result is used directly, so the symbol must exist in the
                        // local database on this path.
                        StockInfo info = dbHelper.getStockInfo(stockSymbol);
                        stockName = info.getName();
                        stockType = info.getType();
                        e.setSymbol(stockSymbol);
                        e.setName(info.getName());
                        e.setType(info.getType());
                    } else {
                        e.setSymbol(stockSymbol);
                        e.setName(stockName);
                        e.setType(stockType);
                    }
                }
                stockList.add(e);
                currentIndex = 0;
                firstIndex = 0;
                lastIndex = 0;// get last stock code as index
            } else {
                // Otherwise the lists are parsed as for a rank source; a count mismatch leaves
                // stockList as it was.
                String symbolArray[] = symbols.split(",");
                String nameArray[] = names.split(",");
                String typeArray[] = typeList.split(",");
                if (nameArray.length == symbolArray.length) {
                    stockList.clear();
                    for (int i = 0; i < symbolArray.length; i++) {
                        SectorMember e = new SectorMember();
                        e.setSymbol(symbolArray[i]);
                        e.setName(nameArray[i]);
                        e.setType(typeArray[i]);
                        stockList.add(e);
                        if (symbolArray[i].equals(stockSymbol)) {
                            currentIndex = i;
                        }
                    }
                    firstIndex = 0;
                    lastIndex = symbolArray.length - 1;// get last stock code as index
                }
            }
        }
    }

    /**
     * The code view shows the symbol without its two-character market prefix, and only for
     * 8-character symbols. Example: sh000001 shows as 000001; any other length leaves the previous
     * code text.
     */
    private void updateTitle() {
        stockNameView.setText(stockName);
        if (stockSymbol != null && stockSymbol.length() == 8) {
            stockCodeView.setText(stockSymbol.substring(2));
        }
    }

    /**
     * Looks up and inflates every tab view and wires listeners. It needs minPageLayout,
     * klinePageLayout, infoPageLayout, inflater, resources, selectedColor and techNames ready, so
     * onCreate calls it after inflating the three page layouts.
     */
    private void bindViews() {
        minTabButtons[0] = (Button) minPageLayout.findViewById(R.id.min);
        minTabButtons[1] = (Button) minPageLayout.findViewById(R.id.queue);
        minTabButtons[2] = (Button) minPageLayout.findViewById(R.id.divided_price);
        minTabButtons[3] = (Button) minPageLayout.findViewById(R.id.exchangeDetail);
        minTabButtons[4] = (Button) minPageLayout.findViewById(R.id.bigExchange);
        minTabButtons[5] = (Button) minPageLayout.findViewById(R.id.moneyInflow);
        minContentFrame = (FrameLayout) minPageLayout.findViewById(R.id.content1);
        klineTabButtons[0] = (Button) klinePageLayout.findViewById(R.id.dayKline);
        klineTabButtons[1] = (Button) klinePageLayout.findViewById(R.id.weekKline);
        klineTabButtons[2] = (Button) klinePageLayout.findViewById(R.id.monthKline);
        klineTabButtons[3] = (Button) klinePageLayout.findViewById(R.id.min5);
        klineTabButtons[4] = (Button) klinePageLayout.findViewById(R.id.min30);
        klineTabButtons[5] = (Button) klinePageLayout.findViewById(R.id.min60);
        klineContentFrame = (FrameLayout) klinePageLayout.findViewById(R.id.content2);
        for (int i = 0; i < infoTabIds.length; i++) {
            infoTabButtons[i] = (Button) infoPageLayout.findViewById(infoTabIds[i]);
        }
        infoContentFrame = (FrameLayout) infoPageLayout.findViewById(R.id.content3);
        noticeRedCircle = infoPageLayout.findViewById(R.id.notice_red_circle);
        // The notice circle starts hidden when notice counts are switched off.
        boolean isVisible = getSharedPreferences("USER_HOBBY", MODE_PRIVATE).getBoolean("information_num_setting", true);
        if (!isVisible) {
            noticeRedCircle.setVisibility(View.INVISIBLE);
        }

        // Minute frame stack, bottom to top: chart, floating overlay holding the scrolling text,
        // and the touch overlay that stays hidden until needed.
        minView = (MinView) inflater.inflate(R.layout.stock_page_min_view, null);
        minView.setOnTouchListener(new MinViewTouchListener(this));
        touchedView = (TouchedView) inflater.inflate(R.layout.stock_page_touched_view, null);
        touchedView.setVisibility(View.INVISIBLE);
        adverts = new ArrayList();
        floatMinView = inflater.inflate(R.layout.stock_page_float_view_minview, null);
        minviewUpView = (TextView) floatMinView.findViewById(R.id.float_layout_minview_hidden_up);
        minviewDownView = (TextView) floatMinView.findViewById(R.id.float_layout_minview_hidden_down);
        adFlipper = (ViewFlipper) floatMinView.findViewById(R.id.flipper_ad);
        adFlipper.setInAnimation(AnimationUtils.loadAnimation(self, R.anim.push_up_in));
        adFlipper.setOutAnimation(AnimationUtils.loadAnimation(self, R.anim.push_up_out));
        // The flipper starts at once and shows each text item for 5000 ms.
        adFlipper.startFlipping();
        adFlipper.setFlipInterval(5000);
        floatButtonView = inflater.inflate(R.layout.stock_page_float_button, null);
        hiddenUpView = (TextView) floatButtonView.findViewById(R.id.float_layout_hidden);
        hiddenDownView = (TextView) floatButtonView.findViewById(R.id.float_layout_hidden2);
        expmaLayout = floatButtonView.findViewById(R.id.btn_expma_layout);
        expmaLayout.setOnClickListener(new OtherIndicatorClickListener(this));
        for (int i = 0; i < techButtonIds.length; i++) {
            techButtons[i] = (TextView) floatButtonView.findViewById(techButtonIds[i]);
        }
        for (int i = 0; i < techLayoutIds.length; i++) {
            techLayouts[i] = floatButtonView.findViewById(techLayoutIds[i]);
            techLayouts[i].setOnClickListener(new KLinePeriodClickListener(this, i));
        }
        // Button 0 keeps its text from the layout; buttons 1 to 4 take the current techNames
        // labels.
        for (int i = 1; i < techButtons.length; i++) {
            techButtons[i].setText(techNames[i]);
        }
        // techIndex must be below five here; loadHobbyPrefs clamps it to the button count.
        techButtons[techIndex].setBackgroundColor(selectedColor);
        queueView = inflater.inflate(R.layout.stock_page_queue_view, null);
        bigExchangeView = inflater.inflate(R.layout.stock_page_bigexchange_view, null);
        detailView = inflater.inflate(R.layout.stock_page_detail_view, null);
        moneyInflowView = inflater.inflate(R.layout.stock_page_money_inflow_view, null);
        dividedPriceView = inflater.inflate(R.layout.stock_page_divided_price_view, null);
        dayKLineView = (KLineView) inflater.inflate(R.layout.stock_page_kline_view, null);
        weekKLineView = (KLineView) inflater.inflate(R.layout.stock_page_wkline_view, null);
        monthKLineView = (KLineView) inflater.inflate(R.layout.stock_page_mkline_view, null);
        kline5MinView = (KLineView) inflater.inflate(R.layout.stock_page_kline05_view, null);
        kline60MinView = (KLineView) inflater.inflate(R.layout.stock_page_kline60_view, null);
        kline30MinView = (KLineView) inflater.inflate(R.layout.stock_page_kline30_view, null);
        // All six charts share one touch listener and accept long presses.
        dayKLineView.setOnTouchListener(gestureListener);
        weekKLineView.setOnTouchListener(gestureListener);
        monthKLineView.setOnTouchListener(gestureListener);
        kline5MinView.setOnTouchListener(gestureListener);
        kline60MinView.setOnTouchListener(gestureListener);
        kline30MinView.setOnTouchListener(gestureListener);
        dayKLineView.setLongClickable(true);
        weekKLineView.setLongClickable(true);
        monthKLineView.setLongClickable(true);
        kline5MinView.setLongClickable(true);
        kline60MinView.setLongClickable(true);
        kline30MinView.setLongClickable(true);
        touchedKLineView = (TouchedViewKline) inflater.inflate(R.layout.stock_page_touched_view_kline, null);
        touchedKLineView.setVisibility(View.INVISIBLE);
        for (int i = 0; i < infoTabIds.length; i++) {
            infoViews[i] = inflater.inflate(infoLayoutIds[i], null);
        }
        // K-line frame stack, bottom to top: day chart, indicator button overlay, touch overlay;
        // switchKlineTab swaps in other periods.
        minContentFrame.addView(minView);
        minContentFrame.addView(floatMinView, fullLayoutParams);
        minContentFrame.addView(touchedView);
        klineContentFrame.addView(dayKLineView, fullLayoutParams);
        klineContentFrame.addView(floatButtonView, fullLayoutParams);
        klineContentFrame.addView(touchedKLineView);
        // All three tab rows start with their first tab marked selected, matching the zero tab
        // indexes.
        minTabButtons[0].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));
        klineTabButtons[0].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));
        infoTabButtons[0].setBackgroundDrawable(resources.getDrawable(R.drawable.tab_stock_page_selected));
        minTabButtons[0].setOnClickListener(new TopTimeShareClickListener(this));
        minTabButtons[1].setOnClickListener(new TimeSharePriceClickListener(this));
        minTabButtons[2].setOnClickListener(new TimeShareDividedClickListener(this));
        minTabButtons[3].setOnClickListener(new TimeShareDetailClickListener(this));
        minTabButtons[4].setOnClickListener(new TimeShareBigOrderClickListener(this));
        minTabButtons[5].setOnClickListener(new TimeShareMoneyFlowClickListener(this));
        klineTabButtons[0].setOnClickListener(new DayKlineClickListener(this));
        klineTabButtons[1].setOnClickListener(new WeekKlineClickListener(this));
        klineTabButtons[2].setOnClickListener(new MonthKlineClickListener(this));
        klineTabButtons[3].setOnClickListener(new Minute5KlineClickListener(this));
        klineTabButtons[4].setOnClickListener(new Minute30KlineClickListener(this));
        klineTabButtons[5].setOnClickListener(new Minute60KlineClickListener(this));
        for (int i = 0; i < infoTabButtons.length; i++) {
            infoTabButtons[i].setOnClickListener(new NewsTabClickListener(this, i));
        }
    }

    /**
     * Requests the scrolling text for the current symbol as request 1003 unless advertLoading is
     * set. The flag is set before sending, and handleResult clears it only on an empty, failed or
     * unparsable reply, so after a successful load repeated calls send nothing until navigation
     * resets it.
     */
    final void requestAdverts() {
        if (!advertLoading) {
            advertLoading = true;
            SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
            String cookie = userPrefs.getString("cookie", null);
            StringBuffer ssb2 = new StringBuffer();
            ssb2.append(ServerConfig.getHttpAddress(self));
            ssb2.append(ApiPaths.stockScrollInfo);
            ssb2.append("symbol=").append(stockSymbol);
            new RequestTask(this, 1003).execute(new String[]{ssb2.toString(), cookie});
        }
    }

    /**
     * Rebuilds the flipper from adverts, one text item per entry whose click opens its url through
     * HelpLinkClickListener; an empty list leaves the flipper blank.
     */
    private void showAdverts() {
        new StringBuilder().append(adverts.size());
        adFlipper.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        if (adverts.size() > 0) {
            for (int i = 0; i < adverts.size(); i++) {
                TextView item = (TextView) inflater.inflate(R.layout.adv_scroll_tv_minview, null);
                item.setText((CharSequence) ((Map) (adverts.get(i))).get("title"));
                String url = (String) ((Map) (adverts.get(i))).get("url");
                item.getText().toString();
                item.setOnClickListener(new HelpLinkClickListener(this, url));
                adFlipper.addView(item);
            }
        }
        adFlipper.postInvalidate();
        // Then sizes the overlay spacers on a 15-row grid of the minute frame: 10 rows above, 4
        // below. Example: a 600 px frame gives 40 px rows, so 400 px and 160 px. The frame must
        // already be measured, or both heights come out 0.
        rowHeightPx = (float) (minContentFrame.getMeasuredHeight() / 15.0);
        ScreenInfo.getDensity();
        minviewUpView.setHeight(Math.round((rowHeightPx * 10)));
        minviewUpView.invalidate();
        minviewDownView.setHeight(Math.round((rowHeightPx * 4)));
        minviewDownView.invalidate();
    }

    /**
     * Hides the K-line touch overlay when it is showing; the navigation paths call it before each
     * stock change.
     */
    final void hideKlineView() {
        if (touchedKLineView.getVisibility() == View.VISIBLE) {
            touchedKLineView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the full load for what the current mode and tab show, through KlineDataTask with a
     * type key. Minute tabs 0 to 5 map to min, queue, divided, detail, bigExchange and
     * moneyInFlow; K-line tabs 0 to 5 map to dk, wk, mk, 05, 30 and 60. The information mode
     * requests the quote and reloads its current page.
     */
    final void loadCurrentData() {
        if (viewMode == 1) {
            switch (minTabIndex) {
                case 0:
                    KlineDataTask klineMinTask = new KlineDataTask(this, "min", stockSymbol);
                    klineMinTask.execute(new Void[0]);
                    break;
                case 1:
                    KlineDataTask klineQuoteTask = new KlineDataTask(this, "queue", stockSymbol);
                    klineQuoteTask.execute(new Void[0]);
                    break;
                case 2:
                    KlineDataTask klineDividedTask = new KlineDataTask(this, "divided", stockSymbol);
                    klineDividedTask.execute(new Void[0]);
                    break;
                case 3:
                    KlineDataTask klineDetailTask2 = new KlineDataTask(this, "detail", stockSymbol);
                    klineDetailTask2.execute(new Void[0]);
                    break;
                case 4:
                    KlineDataTask klineBigExchangeTask = new KlineDataTask(this, "bigExchange", stockSymbol);
                    klineBigExchangeTask.execute(new Void[0]);
                    break;
                case 5:
                    KlineDataTask klineMoneyInflowTask = new KlineDataTask(this, "moneyInFlow", stockSymbol);
                    klineMoneyInflowTask.execute(new Void[0]);
                    break;
                default:
                    break;
            }
        } else if (viewMode == 2) {
            // The history is cleared before the task starts so candles of the previous stock or
            // period never merge with the new load in operateKlineList's append.
            resetKLine(null);
            switch (klineTabIndex) {
                case 0:
                    KlineDataTask klineDkTask = new KlineDataTask(this, "dk", stockSymbol);
                    klineDkTask.execute(new Void[0]);
                    break;
                case 1:
                    KlineDataTask klineWkTask = new KlineDataTask(this, "wk", stockSymbol);
                    klineWkTask.execute(new Void[0]);
                    break;
                case 2:
                    KlineDataTask klineMkTask = new KlineDataTask(this, "mk", stockSymbol);
                    klineMkTask.execute(new Void[0]);
                    break;
                case 3:
                    KlineDataTask kline05Task = new KlineDataTask(this, "05", stockSymbol);
                    kline05Task.execute(new Void[0]);
                    break;
                case 4:
                    KlineDataTask kline30Task = new KlineDataTask(this, "30", stockSymbol);
                    kline30Task.execute(new Void[0]);
                    break;
                case 5:
                    KlineDataTask kline60Task = new KlineDataTask(this, "60", stockSymbol);
                    kline60Task.execute(new Void[0]);
                    break;
                default:
                    break;
            }
        } else if (viewMode == 3) {
            requestQuote(null);
            initInfoPage(infoTabIndex);
        }
    }

    /**
     * Refreshes the visible data; startAutoRefresh and menu item 8 call it. The quote is requested
     * first in every mode. Minute tabs use StockDataTask, with the queue tab going through
     * requestQueue's loading guard; K-line tabs clear the history and load through
     * requestKlineData; the information mode reloads the current page.
     */
    final void refreshCurrentData() {
        requestQuote(null);
        if (viewMode == 1) {
            switch (minTabIndex) {
                case 0:
                    StockDataTask task = new StockDataTask(this, "min", stockSymbol);
                    task.execute(new String[0]);
                    break;
                case 1:
                    requestQueue();
                    break;
                case 2:
                    StockDataTask dtask = new StockDataTask(this, "divided", stockSymbol);
                    dtask.execute(new String[0]);
                    break;
                case 3:
                    StockDataTask task2 = new StockDataTask(this, "detail", stockSymbol);
                    task2.execute(new String[0]);
                    break;
                case 4:
                    StockDataTask task3 = new StockDataTask(this, "bigExchange", stockSymbol);
                    task3.execute(new String[0]);
                    break;
                case 5:
                    StockDataTask task5 = new StockDataTask(this, "moneyInFlow", stockSymbol);
                    task5.execute(new String[0]);
                    break;
                default:
                    break;
            }
        } else if (viewMode == 2) {
            resetKLine(null);
            // two ASCII bytes name the period: "dk", "wk", "mk", "05", "30", "60"
            switch (klineTabIndex) {
                case 0:
                    requestKlineData(new Byte[]{Byte.valueOf((byte) 100), Byte.valueOf((byte) 107)});
                    break;
                case 1:
                    requestKlineData(new Byte[]{Byte.valueOf((byte) 119), Byte.valueOf((byte) 107)});
                    break;
                case 2:
                    requestKlineData(new Byte[]{Byte.valueOf((byte) 109), Byte.valueOf((byte) 107)});
                    break;
                case 3:
                    requestKlineData(new Byte[]{Byte.valueOf((byte) 48), Byte.valueOf((byte) 53)});
                    break;
                case 4:
                    requestKlineData(new Byte[]{Byte.valueOf((byte) 51), Byte.valueOf((byte) 48)});
                    break;
                case 5:
                    requestKlineData(new Byte[]{Byte.valueOf((byte) 54), Byte.valueOf((byte) 48)});
                    break;
                default:
                    break;
            }
        } else if (viewMode == 3) {
            initInfoPage(infoTabIndex);
        }
    }

    /**
     * Copies the newest visibleCount candles into visibleKline and hands them to the chart for
     * klineType with the current bar width, indicators and stock type. Example: 250 candles and a
     * window of 150 take indexes 100 to 249. Each candle's type field is overwritten with its
     * position in the window, 0 to 149 here.
     */
    final synchronized void updateKlineView() {
        int j = 0;
        visibleKline.clear();
        for (int k = klineCount - visibleCount < 0 ? 0 : klineCount - visibleCount; k < klineCount; k++) {
            ListItem e = operateKlineList(4, k, null);
            // If klineCount runs ahead of klineData the loop returns before any chart is touched,
            // leaving visibleKline partly filled.
            if (e == null) {
                return;
            }
            e.type = j++;
            visibleKline.add(e);
        }
        if ("dk".equals(klineType)) {
            dayKLineView.setKlines(visibleKline);
            dayKLineView.setBarWidth(klineBarWidth);
            dayKLineView.setSubIndicator(techNames[techIndex]);
            dayKLineView.mainIndicator = mainTechKeys[mainTechIndex];
            dayKLineView.type = ((SectorMember) stockList.get(currentIndex)).getType();
            dayKLineView.postInvalidate();
        } else if ("wk".equals(klineType)) {
            weekKLineView.setKlines(visibleKline);
            weekKLineView.setBarWidth(klineBarWidth);
            weekKLineView.setSubIndicator(techNames[techIndex]);
            weekKLineView.mainIndicator = mainTechKeys[mainTechIndex];
            weekKLineView.type = ((SectorMember) stockList.get(currentIndex)).getType();
            weekKLineView.postInvalidate();
        } else if ("mk".equals(klineType)) {
            monthKLineView.setKlines(visibleKline);
            monthKLineView.setBarWidth(klineBarWidth);
            monthKLineView.setSubIndicator(techNames[techIndex]);
            monthKLineView.mainIndicator = mainTechKeys[mainTechIndex];
            monthKLineView.type = ((SectorMember) stockList.get(currentIndex)).getType();
            monthKLineView.postInvalidate();
        } else if ("05".equals(klineType)) {
            kline5MinView.setKlines(visibleKline);
            kline5MinView.setBarWidth(klineBarWidth);
            kline5MinView.setSubIndicator(techNames[techIndex]);
            kline5MinView.mainIndicator = mainTechKeys[mainTechIndex];
            kline5MinView.type = ((SectorMember) stockList.get(currentIndex)).getType();
            kline5MinView.postInvalidate();
        } else if ("30".equals(klineType)) {
            kline30MinView.setKlines(visibleKline);
            kline30MinView.setBarWidth(klineBarWidth);
            kline30MinView.setSubIndicator(techNames[techIndex]);
            kline30MinView.mainIndicator = mainTechKeys[mainTechIndex];
            kline30MinView.type = ((SectorMember) stockList.get(currentIndex)).getType();
            kline30MinView.postInvalidate();
        } else if ("60".equals(klineType)) {
            kline60MinView.setKlines(visibleKline);
            kline60MinView.setBarWidth(klineBarWidth);
            kline60MinView.setSubIndicator(techNames[techIndex]);
            kline60MinView.mainIndicator = mainTechKeys[mainTechIndex];
            kline60MinView.type = ((SectorMember) stockList.get(currentIndex)).getType();
            kline60MinView.postInvalidate();
        }
    }

    /**
     * Sizes the K-line overlay spacers on a 15-row grid of the minute frame, less a 5 dp margin
     * each. Example: a 600 px frame at density 2 gives 40 px rows and a 10 px margin, so 390 px
     * above and 150 px below.
     */
    static void resizeFloatButtons(StockPageActivity activity) {
        activity.rowHeight = (float) (activity.minContentFrame.getMeasuredHeight() / 15.0);
        float margin = ScreenInfo.getDensity() * 5.0F;
        activity.hiddenUpView.setHeight(Math.round(activity.rowHeight * 10.0F - margin));
        activity.hiddenUpView.invalidate();
        activity.hiddenDownView.setHeight(Math.round(activity.rowHeight * 4.0F - margin));
        activity.hiddenDownView.invalidate();
    }

    /**
     * Builds the price alert dialog for id 201. The dialog is shown before its views are looked
     * up, and the four check box and field pairs are bound through the parallel id arrays. With a
     * quote, the latest price and change appear in the change colour and both price fields start
     * at the latest price; Color.parseColor throws IllegalArgumentException on an unknown colour
     * string.
     */
    private Dialog createAlertDialog() {
        LayoutDialog d = new LayoutDialog(this, R.layout.price_alert_setting);
        d.show();
        for (int i = 0; i < alertCheckIds.length; i++) {
            alertCheckBoxes[i] = (CheckBox) d.findViewById(alertCheckIds[i]);
            alertEditTexts[i] = (EditText) d.findViewById(alertEditIds[i]);
        }
        TextView latest = (TextView) d.findViewById(R.id.latest_price);
        TextView zhangdiefu = (TextView) d.findViewById(R.id.zhangdiefu);
        TextView zhangdiee = (TextView) d.findViewById(R.id.zhangdiee);
        if (quote != null) {
            latest.setText(quote.getUnit());
            zhangdiefu.setText(quote.getPort() + "%");
            zhangdiee.setText(quote.getOrbit());
            String foregroundColor = quote.getHandle().getChangePercentColor();
            latest.setTextColor(Color.parseColor(foregroundColor));
            zhangdiefu.setTextColor(Color.parseColor(foregroundColor));
            zhangdiee.setTextColor(Color.parseColor(foregroundColor));
            alertEditTexts[0].setText(quote.getUnit());
            alertEditTexts[1].setText(quote.getUnit());
        } else {
            latest.setText(" -");
            zhangdiefu.setText(" -");
            zhangdiee.setText("( - )");
        }
        // Every check box starts unchecked each time the dialog is created.
        for (int i = 0; i < alertCheckIds.length; i++) {
            alertCheckBoxes[i].setChecked(false);
            alertCheckBoxes[i].setOnClickListener(new CheckBoxEnableListener2(this, i));
        }
        Button alertList = (Button) d.findViewById(R.id.alert_list);
        alertList.setOnClickListener(new AlertListClickListener(this));
        View submit = d.findViewById(R.id.btn1);
        submit.setOnClickListener(new PriceAlertClickListener(this));
        View cancel = d.findViewById(R.id.btn2);
        cancel.setOnClickListener(new Dialog201ClickListener(this));
        return d;
    }

    /**
     * Derives how many candles fit from the content width: each bar takes its width plus a
     * one-pixel gap, with one pixel left over. Example: width 721 and bar width 5 give 720 / 6 =
     * 120 bars, and with a largest parameter of 30 the window is 150. The layout must be measured
     * first, or the width reads 0.
     */
    static void measureKlineArea(StockPageActivity activity) {
        activity.klineWidth = activity.contentLayout.getWidth();
        activity.barCount = (activity.klineWidth - 1) / (activity.klineBarWidth + 1);
        activity.maxParam = activity.computeMaxParam();
        activity.visibleCount = activity.barCount + activity.maxParam;
        new StringBuilder("技术指标最大参数值：").append(activity.maxParam)
                .append(", number=").append(activity.visibleCount);
    }

    /**
     * Asks for the notice count since the date stored for this symbol under NOTICE_LAST_DATE,
     * sending 0 when none is stored; handleResult for 1001 turns the reply into the badge.
     */
    private void requestNotice() {
        SharedPreferences sp = getSharedPreferences("NOTICE_LAST_DATE", MODE_PRIVATE);
        String lastDate = sp.getString(stockSymbol, null);
        if (lastDate == null) {
            lastDate = "0";
        }
        StringBuffer url = new StringBuffer();
        url.append(ServerConfig.getHttpAddress(this));
        url.append(ApiPaths.getInfoNum);
        url.append("symbols=").append(stockSymbol);
        url.append("&type=gonggao");
        url.append("&time=").append(lastDate);
        SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        String cookie = userPrefs.getString("cookie", null);
        new RequestTask(StockPageActivity.this, 1001).execute(new String[]{url.toString(),
                cookie});
    }

    /**
     * Builds the indicator picker for id 6001. Entries whose displayed text equals the current
     * main or sub key are highlighted, so highlighting depends on the layout texts matching the
     * key strings. Each entry gets a listener carrying its index in mainTechKeys or subTechKeys.
     */
    private Dialog createTechnicalDialog() {
        Dialog d = new LayoutDialog(this, R.layout.stock_page_technical_choice);
        d.show();

        String currentText, currentTextMain;
        currentTextMain = mainTechKeys[mainTechIndex];
        for (int i = 0; i < mainTechIds.length; i++) {
            mainTechViews[i] = (TextView) d.findViewById(mainTechIds[i]);
            if (currentTextMain.equals(mainTechViews[i].getText().toString())) {
                mainTechViews[i].setTextColor(Color.parseColor("#FFCC00"));
                mainTechViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            mainTechViews[i].setOnClickListener(new KLineSelectListener(this, i));
        }
        currentText = techNames[techIndex];
        for (int i = 0; i < subTechIds.length; i++) {
            subTechViews[i] = (TextView) d.findViewById(subTechIds[i]);
            if (currentText.equals(subTechViews[i].getText().toString())) {
                subTechViews[i].setTextColor(Color.parseColor("#FFCC00"));
                subTechViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            subTechViews[i].setOnClickListener(new TechnicalSelectListener(this, i));
        }
        Button paramSet = (Button) d.findViewById(R.id.setting);
        paramSet.setOnClickListener(new TechnicalSettingsClickListener(this));
        return d;
    }

    /**
     * Appends entries from the stored list chosen by searchType. The stored string starts with a
     * separator that is skipped, then holds comma-separated symbol_name_type records; for example
     * ,sh000001_name_zs gives one entry. Each record needs three fields, and stockSymbol must be
     * set. A missing or one-character string adds nothing and leaves the indexes unchanged.
     */
    private void loadSearchList() {
        String searchRecords = null;
        SharedPreferences searchPrefs = getSharedPreferences("SEARCH", MODE_PRIVATE);
        if (searchType == SearchType.LATEST_SEARCH) {
            searchRecords = searchPrefs.getString("latest_search", null);
        } else if (searchType == SearchType.HOT_SEARCH) {
            searchRecords = searchPrefs.getString("hot_search", null);
        } else if (searchType == SearchType.WIDGET_SEARCH) {
            searchRecords = getSharedPreferences("WIDGET", MODE_PRIVATE).getString("widget_stocks", null);
        }
        if (searchRecords != null && searchRecords.length() > 1) {
            searchRecords = searchRecords.substring(1);
            String rstocks[] = searchRecords.split(",");
            for (int i = 0; i < rstocks.length; i++) {
                String record = rstocks[i];
                String fields[] = record.split("_");
                SectorMember e = new SectorMember();
                e.setSymbol(fields[0]);
                if (stockSymbol.equals(fields[0])) {
                    currentIndex = i;
                }
                e.setName(fields[1]);
                e.setType(fields[2]);
                stockList.add(e);
            }
            lastIndex = rstocks.length - 1;// get last stock code as index
            firstIndex = 0;
        }
    }

    /**
     * pendingTasks changes only under the activity lock, so concurrent increments and decrements
     * are not lost.
     */
    final synchronized void incrementTasks() {
        pendingTasks++;
    }

    final synchronized void decrementTasks() {
        pendingTasks--;
    }

    /**
     * Starts an order-queue task unless one is flagged as loading; the flag changes only through
     * setQueueLoading.
     */
    final synchronized void requestQueue() {
        if (!isQueueLoading()) {
            new StockDataTask(this, "queue", stockSymbol).execute(new String[0]);
        }
    }

    private synchronized boolean isQuoteLoading() {
        return quoteLoading;
    }

    private synchronized boolean isQueueLoading() {
        return queueLoading;
    }

    /**
     * Runs one refresh straight away when the minute chart tab is shown, then schedules
     * RefreshTimerTask2 with refreshInterval seconds as both first delay and period; 8 gives 8000
     * ms. A fresh task is built each time because a cancelled TimerTask cannot be scheduled again.
     */
    private synchronized void startAutoRefresh() {
        if (viewMode == 1 && minTabIndex == 0) {
            refreshCurrentData();
        }
        refreshTask = new RefreshTimerTask2(this);
        timer.schedule(refreshTask, refreshInterval * 1000, refreshInterval * 1000);
    }

    /**
     * Cancels the scheduled task and purges cancelled tasks from the timer queue; the timer thread
     * stays alive for the next startAutoRefresh.
     */
    private synchronized void stopAutoRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            timer.purge();
        }
    }

    /**
     * Handles popup items by the ids set in onCreate: 1 buy, 2 sell, 3 add to groups, 4 auto
     * refresh toggle, 5 price alert, 6 notice-count toggle, 7 notes, 8 adjustment toggle. Toggles
     * save their new state at once so onCreate builds matching titles next time.
     */
    @Override
    public final void onMenuItemClick(PopupMenuItem item) {
        boolean showInfoNum = true;
        switch (item.getId()) {
            case 1: {
                // Buying needs a tradable stock and a stored user name and password, then request
                // 450 goes out; without credentials login prompt 7001 appears, and an index only
                // gets a toast. Selling below works the same with 451.
                if (tradable) {
                    AnalyticsUtil.trackEvent2("交易", "买入股票", "买入股票");
                    SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                    String userName = userPrefs.getString("user_name", null);
                    String password = userPrefs.getString("user_pwd", null);
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                        ServerRequests.requestAction(self, this, 450, "ex", "mr");
                        break;
                    }
                    MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
                    showDialog(7001);
                    break;
                }
                ToastUtil.showShort(this, stockName + "无法进行交易");
                break;
            }
            case 2: {
                if (tradable) {
                    AnalyticsUtil.trackEvent2("交易", "卖出股票", "卖出股票");
                    SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                    String userName = userPrefs.getString("user_name", null);
                    String password = userPrefs.getString("user_pwd", null);
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                        ServerRequests.requestAction(self, this, 451, "ex", "mc");
                        break;
                    }
                    MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
                    showDialog(7001);
                    break;
                }
                ToastUtil.showShort(this, stockName + "无法进行交易");
                break;
            }
            case 3:
                AnalyticsUtil.trackEvent2("个股页", "加入自选", "menu加入自选");
                WatchlistGroups.addStockToGroups(this, dbHelper, stockSymbol, stockName, stockType);
                break;
            case 4: {
                AnalyticsUtil.trackEvent2("设置", "行情自动刷新", "行情自动刷新");
                // The title and icon name the action the next tap will take, so they show the
                // opposite of the new state.
                if (autoRefresh) {
                    autoRefresh = false;
                    item.setTitle("行情自动刷新");
                    item.setIcon(R.drawable.refresh_auto);
                    ToastUtil.showShort(this, "已经切换到行情手动刷新模式");
                } else {
                    autoRefresh = true;
                    item.setTitle("行情手动刷新");
                    item.setIcon(R.drawable.refresh_hand);
                    ToastUtil.showShort(this, "已经切换到行情自动刷新模式");
                }
                getSharedPreferences("SYSTEM_SETTING", MODE_PRIVATE).edit().putBoolean("auto_refresh", autoRefresh).commit();
                break;
            }
            case 5: {
                String userName = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("user_name", null);
                if (userName != null && !"".equals(userName)) {
                    AnalyticsUtil.trackEvent2("个股页", "股价预警", "menu股价预警");
                    showDialog(201);
                    break;
                }
                MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
                showDialog(7001);
                break;
            }
            case 6: {
                // Turning counts off hides the badge and circle at once; turning them on asks the
                // server again, since visibility then comes from handleResult for 1001.
                if (getSharedPreferences("USER_HOBBY", MODE_PRIVATE).getBoolean("information_num_setting", true)) {
                    item.setTitle("公告数显示");
                    item.setIcon(R.drawable.num_open);
                    ToastUtil.showShort(this, "已经切换到未读公告数隐藏模式");
                    infoMsgNumberView.setVisibility(View.INVISIBLE);
                    noticeRedCircle.setVisibility(View.INVISIBLE);
                    showInfoNum = false;
                } else {
                    item.setTitle("公告数隐藏");
                    item.setIcon(R.drawable.num_close);
                    ToastUtil.showShort(this, "已经切换到未读公告数显示模式");
                    requestNotice();
                }
                getSharedPreferences("USER_HOBBY", MODE_PRIVATE).edit().putBoolean("information_num_setting", showInfoNum).commit();
                break;
            }
            case 7: {
                AnalyticsUtil.trackEvent2("个股页", "备注", "menu备注");
                Intent intent = new Intent(this, MarkListActivity.class);
                intent.putExtra("symbol", ((SectorMember) stockList.get(currentIndex)).getSymbol());
                intent.putExtra("stock_name", ((SectorMember) stockList.get(currentIndex)).getName());
                startActivity(intent);
                break;
            }
            case 8: {
                AnalyticsUtil.trackEvent2("个股页", "复权", "menu复权");
                // Toggling the adjustment mode swaps the K-line tab icon, using the non-white
                // variant while K-line mode is shown, and reloads the visible data in the new
                // mode.
                if (rightsAdjustment == 0) {
                    rightsAdjustment = 1;
                    item.setTitle("K线不复权");
                    item.setIcon(R.drawable.no_fuquan);
                    ToastUtil.showShort(this, "已经切换到K线前复权模式");
                    if (viewMode == 2) {
                        klineImage.setImageDrawable(getResources().getDrawable(R.drawable.kline_fuquan));
                    } else {
                        klineImage.setImageDrawable(getResources().getDrawable(R.drawable.kline_fuquan_white));
                    }
                } else if (rightsAdjustment == 1) {
                    rightsAdjustment = 0;
                    item.setTitle("K线前复权");
                    item.setIcon(R.drawable.fuquan);
                    ToastUtil.showShort(this, "已经切换到K线不复权模式");
                    if (viewMode == 2) {
                        klineImage.setImageDrawable(getResources().getDrawable(R.drawable.kline));
                    } else {
                        klineImage.setImageDrawable(getResources().getDrawable(R.drawable.kline_white));
                    }
                }
                getSharedPreferences("USER_HOBBY", MODE_PRIVATE).edit().putInt("rights_adjustment", rightsAdjustment).commit();
                refreshCurrentData();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Dispatches replies by request id. A null response means a network failure: a toast is shown
     * and, for the rank page request, progress dialog 8004 is removed so the page is not left
     * blocked. Every path ends in the base class handler.
     */
    @Override
    public final void handleResult(Map response, int requestId) {
        if (response == null) {
            ToastUtil.showShort(StockPageActivity.this,
                    "网络异常，请稍后重试！");
            if (requestId == 1004) {
                removeDialog(8004);
            }
        } else {
            // Alert submission replies look like code~text. Code 0 shows the text and counts
            // today's successful submissions in PRICE_ALERT; code 1 shows the text in dialog 7001;
            // anything else in dialog 9999.
            if (requestId == 400) {
                String content = (String) response.get("content");
                if (content != null && !"".equals(content)) {
                    if (content.startsWith("0~")) {
                        ToastUtil.showShort(StockPageActivity.this,
                                content.split("~")[1]);
                        SharedPreferences priceAlertPrefs = getSharedPreferences("PRICE_ALERT", MODE_PRIVATE);
                        String lastSubmitDate = priceAlertPrefs.getString("price_alert_date", null);
                        int todayTimes = priceAlertPrefs.getInt("price_alert_count", 0);
                        String today = Formats.dateFormat.format(new Date());
                        // The count restarts at 1 on the first submission ever or on a new day and
                        // grows by one on the same day; two successes today leave
                        // price_alert_count at 2.
                        if (lastSubmitDate == null || "".equals(lastSubmitDate.trim())) {
                            SharedPreferences.Editor dateEdit = priceAlertPrefs.edit();
                            dateEdit.putString("price_alert_date", today);
                            dateEdit.putInt("price_alert_count", 1);
                            dateEdit.commit();
                        } else if (today.equals(lastSubmitDate)) {
                            SharedPreferences.Editor timesEdit = priceAlertPrefs.edit();
                            todayTimes++;
                            timesEdit.putInt("price_alert_count", todayTimes);
                            timesEdit.commit();
                        } else {
                            SharedPreferences.Editor dateEdit = priceAlertPrefs.edit();
                            dateEdit.putString("price_alert_date", today);
                            dateEdit.putInt("price_alert_count", 1);
                            dateEdit.commit();
                        }
                    } else if (content.startsWith("1~")) {
                        MessageHolder.message = content.substring(content.indexOf("~") + 1);
                        showDialog(7001);
                    } else {
                        MessageHolder.message = content.substring(content.indexOf("~") + 1);
                        showDialog(9999);
                    }
                }
            } else if (requestId == 1001) {
                // Notice count: the badge and circle show only when error_code is 0 and data is
                // positive; an empty reply, an error code or bad JSON hides both.
                String content = (String) response.get("content");
                JSONObject result;
                if (content == null || "".equals(content)) {
                    infoMsgNumberView.setVisibility(View.INVISIBLE);
                    noticeRedCircle.setVisibility(View.INVISIBLE);
                } else {
                    try {
                        result = new JSONObject(content);
                        int errorCode = result.optInt("error_code");
                        if (errorCode == 0) {
                            int data = result.optInt("data");
                            if (data > 0) {
                                infoMsgNumberView.setVisibility(View.VISIBLE);
                                noticeRedCircle.setVisibility(View.VISIBLE);
                            } else {
                                infoMsgNumberView.setVisibility(View.INVISIBLE);
                                noticeRedCircle.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            infoMsgNumberView.setVisibility(View.INVISIBLE);
                            noticeRedCircle.setVisibility(View.INVISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        infoMsgNumberView.setVisibility(View.INVISIBLE);
                        noticeRedCircle.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (requestId == 1003) {
                // Scrolling text: on success the list is replaced by the scroll_info rows, each an
                // array of title and url, and advertLoading stays set. An empty reply, an error
                // code or bad JSON clear the flag so a later call can retry. showAdverts runs in
                // every case, so a failed reply keeps the previous items.
                JSONObject result;
                String content = (String) response.get("content");
                if (content == null || "".equals(content)) {
                    advertLoading = false;
                } else {
                    try {
                        result = new JSONObject(content);
                        int errorCode = result.optInt("error_code");
                        if (errorCode == 0) {
                            adverts.clear();
                            JSONArray data = result.optJSONArray("scroll_info");
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONArray informationJSONArray = data.optJSONArray(i);
                                    String title = informationJSONArray.optString(0);
                                    String url = informationJSONArray.optString(1);

                                    Map map = new HashMap();
                                    map.put("title", title);
                                    map.put("url", url);
                                    adverts.add(map);
                                }
                            }
                        } else {
                            advertLoading = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        advertLoading = false;
                    }
                }
                showAdverts();
            } else if (requestId == 450) {
                // Buy action reply: code 0 with text opens dialog 205 with that text, code 1 opens
                // prompt 7001, anything else is ignored; the sell reply below does the same with
                // dialog 206.
                String content = (String) response.get("content");
                if (content != null && content.startsWith("0~")) {
                    String message = content.substring(content.indexOf("~") + 1);
                    if (!TextUtils.isEmpty(message)) {
                        MessageHolder.message = message;
                        showDialog(205);
                    }
                } else if (content != null && content.startsWith("1~")) {
                    MessageHolder.message = content.substring(content.indexOf("~") + 1);
                    showDialog(7001);
                }
            } else if (requestId == 451) {
                String content = (String) response.get("content");
                if (content != null && content.startsWith("0~")) {
                    String message = content.substring(content.indexOf("~") + 1);
                    if (!TextUtils.isEmpty(message)) {
                        MessageHolder.message = message;
                        showDialog(206);
                    }
                } else if (content != null && content.startsWith("1~")) {
                    MessageHolder.message = content.substring(content.indexOf("~") + 1);
                    showDialog(7001);
                }
            } else if (requestId == 1004) {
                // Next rank page: any failure marks the last page. Rows that arrived are appended,
                // and when the list now reaches past the current entry the page moves to the next
                // stock and loads it as the next button would. The progress dialog is removed in
                // all cases.
                String content = (String) response.get("content");
                List rankList = new ArrayList();
                if (content == null || "".equals(content)) {
                    rankLastPage = true;
                } else {
                    try {
                        JSONObject object = new JSONObject(content);
                        int errorCode = object.optInt("error_code");
                        String error = object.optString("error");
                        if (errorCode == 0) {
                            JSONArray arr = object.optJSONArray("data");
                            rankList = parseRankList(arr);
                        } else if (errorCode == 1) {
                            rankLastPage = true;
                            MessageHolder.message = error;
                            showDialog(7001);
                        } else {
                            rankLastPage = true;
                            MessageHolder.message = error;
                            showDialog(9999);
                        }
                    } catch (JSONException e) {
                        rankLastPage = true;
                        e.printStackTrace();
                    }
                }
                stockList.addAll(rankList);
                if (currentIndex + 1 < stockList.size()) {
                    currentIndex++;
                    SectorMember curStock = (SectorMember) stockList.get(currentIndex);
                    stockSymbol = curStock.getSymbol();
                    stockName = curStock.getName();
                    stockType = curStock.getType();
                    needReload = true;
                    updateTitle();
                    updateTabVisibility();
                    loadCurrentData();
                }
                removeDialog(8004);
            }
        }
        super.handleResult(response, requestId);
    }

    /**
     * Request 0 returns a chosen symbol and name, which become the only list entry before loading
     * starts; no returned data changes nothing. Request 200 recomputes the candle window from the current indicator
     * parameters and redraws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            String symbol = (String) data.getCharSequenceExtra("symbol");
            String name = (String) data.getCharSequenceExtra("stockName");
            // The type comes from the local database and is null for an unknown symbol, which
            // updateTabVisibility treats as a tradable stock.
            StockInfo info = dbHelper.getStockInfo(symbol);
            SectorMember e = new SectorMember();
            e.setSymbol(symbol);
            e.setName(name);
            e.setType(info != null ? info.getType() : null);
            stockSymbol = symbol;
            stockName = name;
            stockType = e.getType();
            stockList.clear();
            stockList.add(e);
            currentIndex = 0;
            firstIndex = 0;
            lastIndex = 0;
            updateTitle();
            updateTabVisibility();
            loadCurrentData();
        } else if (200 == requestCode) {
            updateVisibleCount();
            updateKlineView();
        }
    }

    /**
     * Back first closes the popup menu when it is open; only a second press leaves the page.
     */
    @Override
    public void onBackPressed() {
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                // The more button toggles the popup menu, anchored to the page root.
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                    break;
                }
                popupMenu.show(findViewById(R.id.stock_page));
                break;
            case R.id.pre:
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
                AnalyticsUtil.trackEvent2("个股页", "左右按钮", "左右按钮");
                // Before a stock change, the advert gate, the touch overlay and both loading flags
                // are reset, so requests for the new stock are not skipped because of replies
                // still pending for the old one.
                advertLoading = false;
                hideKlineView();
                setQuoteLoading(false);
                setQueueLoading(false);
                // Group, search and explicit lists wrap around: previous from the first entry goes
                // to lastIndex; with three stocks at index 0, previous shows index 2.
                if ('0' == source) {
                    if (currentIndex > firstIndex) {
                        SectorMember stock = (SectorMember) stockList.get(--currentIndex);
                        stockSymbol = stock.getSymbol();
                        stockName = stock.getName();
                        stockType = stock.getType();
                        needReload = true;
                        updateTitle();
                        updateTabVisibility();
                        loadCurrentData();
                    } else if (currentIndex == firstIndex) {
                        SectorMember stock = (SectorMember) stockList.get(lastIndex);
                        stockSymbol = stock.getSymbol();
                        stockName = stock.getName();
                        stockType = stock.getType();
                        currentIndex = lastIndex;
                        needReload = true;
                        updateTitle();
                        updateTabVisibility();
                        loadCurrentData();
                    }
                } else if ('2' == source) {
                    if (currentIndex > firstIndex) {
                        SectorMember stock = (SectorMember) stockList.get(--currentIndex);
                        stockSymbol = stock.getSymbol();
                        stockName = stock.getName();
                        stockType = stock.getType();
                        needReload = true;
                        updateTitle();
                        updateTabVisibility();
                        loadCurrentData();
                    } else if (currentIndex == firstIndex) {
                        SectorMember stock = (SectorMember) stockList.get(lastIndex);
                        stockSymbol = stock.getSymbol();
                        stockName = stock.getName();
                        stockType = stock.getType();
                        currentIndex = lastIndex;
                        needReload = true;
                        updateTitle();
                        updateTabVisibility();
                        loadCurrentData();
                    }
                } else if ('R' == source) {
                    if (currentIndex > 0) {
                        SectorMember stock = (SectorMember) stockList.get(--currentIndex);
                        stockSymbol = stock.getSymbol();
                        stockName = stock.getName();
                        stockType = stock.getType();
                        needReload = true;
                        updateTitle();
                        updateTabVisibility();
                        loadCurrentData();
                    } else if (currentIndex == 0) {
                        ToastUtil.showShort(this, "当前是首只股票，无法再左移！");
                    }
                } else if (currentIndex > firstIndex) {
                    SectorMember stock = (SectorMember) stockList.get(--currentIndex);
                    stockSymbol = stock.getSymbol();
                    stockName = stock.getName();
                    stockType = stock.getType();
                    needReload = true;
                    updateTitle();
                    updateTabVisibility();
                    loadCurrentData();
                } else if (currentIndex == firstIndex) {
                    SectorMember stock = (SectorMember) stockList.get(lastIndex);
                    stockSymbol = stock.getSymbol();
                    stockName = stock.getName();
                    stockType = stock.getType();
                    currentIndex = lastIndex;
                    needReload = true;
                    updateTitle();
                    updateTabVisibility();
                    loadCurrentData();
                }
                // After the branch the notice count is requested again whenever counts are
                // enabled.
                if (getSharedPreferences("USER_HOBBY", MODE_PRIVATE).getBoolean("information_num_setting", true)) {
                    requestNotice();
                }
                break;
            case R.id.next:
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
                // Next does nothing on an empty list; otherwise it mirrors previous, wrapping from
                // lastIndex back to firstIndex.
                if (stockList.size() != 0) {
                    AnalyticsUtil.trackEvent2("个股页", "左右按钮", "左右按钮");
                    advertLoading = false;
                    hideKlineView();
                    setQuoteLoading(false);
                    setQueueLoading(false);
                    if ('0' == source) {
                        if (currentIndex < lastIndex) {
                            SectorMember stock = (SectorMember) stockList.get(++currentIndex);
                            stockSymbol = stock.getSymbol();
                            stockName = stock.getName();
                            stockType = stock.getType();
                            needReload = true;
                            updateTitle();
                            updateTabVisibility();
                            loadCurrentData();
                        } else if (currentIndex == lastIndex) {
                            SectorMember stock = (SectorMember) stockList.get(firstIndex);
                            stockSymbol = stock.getSymbol();
                            stockName = stock.getName();
                            stockType = stock.getType();
                            currentIndex = firstIndex;
                            needReload = true;
                            updateTitle();
                            updateTabVisibility();
                            loadCurrentData();
                        }
                    } else if ('2' == source) {
                        if (currentIndex < lastIndex) {
                            SectorMember stock = (SectorMember) stockList.get(++currentIndex);
                            stockSymbol = stock.getSymbol();
                            stockName = stock.getName();
                            stockType = stock.getType();
                            needReload = true;
                            updateTitle();
                            updateTabVisibility();
                            loadCurrentData();
                        } else if (currentIndex == lastIndex) {
                            SectorMember stock = (SectorMember) stockList.get(firstIndex);
                            stockSymbol = stock.getSymbol();
                            stockName = stock.getName();
                            stockType = stock.getType();
                            currentIndex = firstIndex;
                            needReload = true;
                            updateTitle();
                            updateTabVisibility();
                            loadCurrentData();
                        }
                    } else if ('R' == source) {
                        // A rank list moves forward within the rows loaded so far; at the end it
                        // fetches the next page unless the last page was seen, and handleResult
                        // for 1004 then advances to the first new row.
                        if (currentIndex < stockList.size() - 1) {
                            SectorMember stock = (SectorMember) stockList.get(++currentIndex);
                            stockSymbol = stock.getSymbol();
                            stockName = stock.getName();
                            stockType = stock.getType();
                            needReload = true;
                            updateTitle();
                            updateTabVisibility();
                            loadCurrentData();
                        } else if (!rankLastPage) {
                            // load the next page of the rank list
                            showDialog(8004);
                            String cookie = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cookie", null);
                            StringBuffer url = new StringBuffer().append(ServerConfig.getHttpAddress(this)).append(ApiPaths.getStockRank)
                                    .append("rank_type=").append(rankType).append("&sub_type=").append(rankSubType).append("&pg_num=")
                                    .append(rankPageNum).append("&count=").append(rankCount);
                            new RequestTask(this, 1004).execute(new String[]{url.toString(), cookie});
                        } else {
                            ToastUtil.showShort(self, "当前已是最后一条数据！");
                        }
                    } else if (currentIndex < lastIndex) {
                        SectorMember stock = (SectorMember) stockList.get(++currentIndex);
                        stockSymbol = stock.getSymbol();
                        stockName = stock.getName();
                        stockType = stock.getType();
                        needReload = true;
                        updateTitle();
                        updateTabVisibility();
                        loadCurrentData();
                    } else if (currentIndex == lastIndex) {
                        SectorMember stock = (SectorMember) stockList.get(firstIndex);
                        stockSymbol = stock.getSymbol();
                        stockName = stock.getName();
                        stockType = stock.getType();
                        currentIndex = firstIndex;
                        needReload = true;
                        updateTitle();
                        updateTabVisibility();
                        loadCurrentData();
                    }
                    if (getSharedPreferences("USER_HOBBY", MODE_PRIVATE).getBoolean("information_num_setting", true)) {
                        requestNotice();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Creates dialogs by id: 201 price alert, 202 adjustment choice, 203 trading confirmation, 204
     * refresh settings, 205 and 206 action messages, 1007 progress, 6001 indicator picker; other
     * ids go to the base class. The platform keeps a created dialog per id until removeDialog, so
     * MessageHolder.message is read only when a dialog is first built.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        ConfirmDialog confirmDialog;
        switch (id) {
            case 201:
                dialog = createAlertDialog();
                break;
            case 202: {
                String[] items = new String[]{"不复权", "前复权"};
                // The choice preselects the current mode; item positions 0 and 1 match the values
                // of rightsAdjustment.
                dialog = new AlertDialog.Builder(this).setTitle("复权设置").setSingleChoiceItems(items, rightsAdjustment, new RightsAdjustClickListener(this)).create();
                break;
            }
            case 203:
                // Confirm dialogs are shown before their title, text and buttons are set, so their
                // views exist when configured.
                confirmDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
                dialog = confirmDialog;
                confirmDialog.show();
                confirmDialog.setTitle("提示").setMessage("示例应用在线交易功能覆盖50个多券商、" + "80%的营业部，您需要完成手机认证，才能进行在线交易，由于认证需要一定时间（一般在5分钟左右），在您点击【认证】按钮之后，请您稍等片刻，就可以进入示例应用在线交易功能了。").setPositiveText("手机认证").setNegativeText("取消");
                confirmDialog.positiveButton.setOnClickListener(new UserInfoClickListener(this));
                confirmDialog.negativeButton.setOnClickListener(new Dialog203ClickListener(this));
                confirmDialog.setOnCancelListener(new Dialog203CancelListener(this));
                break;
            case 204: {
                // Refresh settings: the interval field cannot be typed into and changes only
                // through the plus and minus buttons, enabled while auto refresh is checked. The
                // VIP flag and id_limit_qt_refresh (default 5) go to the minus and save listeners;
                // stored defaults are auto refresh off and 8 seconds.
                boolean isVip = getSharedPreferences("NGB_USER_INFO", MODE_PRIVATE).getBoolean("nui_is_vip", false);
                int limitQTRefresh = getSharedPreferences("INIT_DATA", MODE_PRIVATE).getInt("id_limit_qt_refresh", 5);
                LinearLayout timeGapLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_quotation_auto_refresh_setting, null);
                CheckBox autoRefreshCK = (CheckBox) timeGapLayout.findViewById(R.id.auto_refresh);
                EditText gapView = (EditText) timeGapLayout.findViewById(R.id.time_gap);
                Button gapAdd = (Button) timeGapLayout.findViewById(R.id.add_one);
                Button gapMinus = (Button) timeGapLayout.findViewById(R.id.remove_one);
                gapView.setClickable(false);
                gapView.setLongClickable(false);
                gapView.setFocusable(false);
                gapView.setFocusableInTouchMode(false);
                SharedPreferences sp = getSharedPreferences("SYSTEM_SETTING", MODE_PRIVATE);
                boolean autoRefresh = sp.getBoolean("auto_refresh", false);
                int timeGap = sp.getInt("time_gap", 8);
                autoRefreshCK.setChecked(autoRefresh);
                autoRefreshCK.setOnClickListener(new CheckBoxEnableListener(this, autoRefreshCK, gapView));
                gapView.setText(String.valueOf(timeGap));
                if (!autoRefresh) {
                    gapView.setEnabled(false);
                } else {
                    gapView.setEnabled(true);
                }
                gapAdd.setOnClickListener(new IncrementClickListener(this, gapView));
                gapMinus.setOnClickListener(new DecrementClickListener(this, gapView, isVip, limitQTRefresh));
                dialog = new AlertDialog.Builder(this).setTitle("行情自动刷新设置").setView(timeGapLayout).setOnCancelListener(new Dialog204CancelListener(this))
                        .setPositiveButton("确定", new RefreshIntervalSaveListener(this, autoRefreshCK, gapView, isVip, limitQTRefresh, sp))
                        .setNegativeButton("取消", new Dialog204ClickListener(this)).create();
                break;
            }
            case 205:
                // Dialogs 205 and 206 show the text handleResult put in MessageHolder.message for
                // the buy and sell replies.
                confirmDialog = new ConfirmDialog(self, ConfirmDialog.TYPE_CONFIRM);
                dialog = confirmDialog;
                confirmDialog.show();
                confirmDialog.setTitle("提示").setMessage(MessageHolder.message).setPositiveText("知道了");
                confirmDialog.positiveButton.setOnClickListener(new Dialog205ClickListener(this));
                confirmDialog.setOnCancelListener(new Dialog205CancelListener(this));
                break;
            case 206:
                confirmDialog = new ConfirmDialog(self, ConfirmDialog.TYPE_CONFIRM);
                dialog = confirmDialog;
                confirmDialog.show();
                confirmDialog.setTitle("提示").setMessage(MessageHolder.message).setPositiveText("知道了");
                confirmDialog.positiveButton.setOnClickListener(new Dialog206ClickListener(this));
                confirmDialog.setOnCancelListener(new Dialog206CancelListener(this));
                break;
            case 1007:
                progressDialog8 = new ProgressDialog(this);
                progressDialog8.setMessage("数据加载中......");
                progressDialog8.setIndeterminate(true);
                dialog = progressDialog8;
                break;
            case 6001:
                dialog = createTechnicalDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Saves the chosen indicators, destroys the company tab's WebView when that tab was inflated,
     * and cancels the timer for good; a cancelled Timer cannot schedule again, so this belongs
     * only to teardown.
     */
    @Override
    protected void onDestroy() {
        SharedPreferences hobby = getSharedPreferences("USER_HOBBY", MODE_PRIVATE);
        SharedPreferences.Editor hobbyEditor = hobby.edit();
        hobbyEditor.putInt("technical_selected", techIndex);
        hobbyEditor.putInt("technical_selected_main", mainTechIndex);
        hobbyEditor.commit();

        if (infoViews[3] != null) {
            WebView wv = (WebView) infoViews[3].findViewById(R.id.webview);
            if (wv != null) {
                wv.destroy();
            }
        }
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Switches to a stock named by a new intent when it carries an 8-character symbol; anything
     * else is ignored. Pending flags and the touch overlay are reset first, as in navigation, and
     * the source defaults to '2'.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String stockSymbolIn = intent.getStringExtra("com.ixnelix.stock.symbol");
        if (stockSymbolIn != null && stockSymbolIn.length() == 8) {
            advertLoading = false;
            hideKlineView();
            this.setQuoteLoading(false);
            this.setQueueLoading(false);
            stockSymbol = stockSymbolIn;
            source = intent.getCharExtra("com.ixnelix.stock.source", '2');
            stockName = intent.getStringExtra("com.ixnelix.stock.stockName");
            stockType = intent.getStringExtra("com.ixnelix.stock.stockType");
            searchType = (SearchType) intent.getSerializableExtra("com.ixnelix.stock.searchType");
            // Without a name or type the stock comes from the local database and becomes the only
            // entry; otherwise the list is rebuilt from the stored list selected by searchType.
            if (stockName == null || stockType == null || "".equals(stockName) || "".equals(stockType)) {
                StockInfo info = dbHelper.getStockInfo(stockSymbol);
                stockName = info.getName();
                stockType = info.getType();
                SectorMember e = new SectorMember();
                e.setSymbol(stockSymbol);
                e.setName(info.getName());
                e.setType(info.getType());
                stockNameView.setText(stockName);
                stockCodeView.setText(stockSymbol.substring(2));
                needReload = false;
                stockList.clear();
                stockList.add(e);
                currentIndex = 0;
                firstIndex = 0;
                lastIndex = 0;// get last stock code as index
                updateTabVisibility();
                loadCurrentData();
            } else {
                needReload = true;
                stockNameView.setText(stockName);
                stockCodeView.setText(stockSymbol.substring(2));
                stockList.clear();
                loadSearchList();
                updateTabVisibility();
                loadCurrentData();
            }
        }
    }

    /**
     * Stopping the refresh here keeps the timer from loading data while the page is not in front.
     */
    @Override
    protected void onPause() {
        // stop auto refresh
        stopAutoRefresh();
        super.onPause();
    }

    /**
     * Each call schedules CloseOptionsMenuTask ten seconds later on a Timer of its own.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        new Timer().schedule(new CloseOptionsMenuTask(this), 10000L);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Refresh restarts each time the page returns to the front, and a popup left open is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // start auto refresh
        startAutoRefresh();
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    /**
     * Sets up the page in a fixed order: metrics and bar width, saved preferences, window feature
     * and content view, intent extras, title and buttons, the three page layouts, popup menu,
     * bindViews, then queue, list and money-flow views. updateTabVisibility runs last because it
     * needs stockList and the bound tab buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedColor = getResources().getColor(R.color.float_button_selected);
        ScreenInfo.initMetrics(this);
        // The starting bar width is density times densityScale, truncated, then made odd. Example:
        // density 2 gives 10, raised to 11; density 1.5 gives 7.5, truncated to 7 and kept.
        float factor = ScreenInfo.getDensity();
        int scaledWidthLong = (int) (factor * densityScale);
        // keep the bar width odd
        if (scaledWidthLong % 2 == 0) {
            klineBarWidth = scaledWidthLong + 1;
        } else {
            klineBarWidth = scaledWidthLong;
        }
        int fullWidth = ViewGroup.LayoutParams.FILL_PARENT;
        int fullHeight = ViewGroup.LayoutParams.FILL_PARENT;
        fullLayoutParams = new FrameLayout.LayoutParams(fullWidth, fullHeight);
        fullLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        resources = getResources();
        inflater = LayoutInflater.from(this);
        // Preferences are read before any view so techNames and the indicator indexes are ready
        // for bindViews.
        loadHobbyPrefs();
        // A custom title must be requested before setContentView, and setFeatureInt is only valid
        // after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.stock_page);
        autoRefresh = getSharedPreferences("SYSTEM_SETTING", MODE_PRIVATE).getBoolean("auto_refresh", false);
        refreshInterval = RefreshIntervalHelper.getRefreshInterval(this);
        // Two named distribution channels disable trading, so the buy and sell menu items are left
        // out.
        String channel = AppUtil.getMarketChannel(self);
        if ("360".equals(channel) || "huawei".equals(channel)) {
            allowTrade = false;
        } else {
            allowTrade = true;
        }
        // stockList and the name are built here, before the title text is set from stockName.
        readIntentExtras();
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_stock_page);
        refreshButton = (FrameLayout) findViewById(R.id.refresh);
        refreshIcon2 = (ImageView) findViewById(R.id.refresh_icon);
        progressBar2 = (ProgressBar) findViewById(R.id.progress);

        stockNameView = (TextView) findViewById(R.id.stock_page_name);
        stockCodeView = (TextView) findViewById(R.id.stock_page_code);
        stockNameView.setText(stockName);
        if (stockSymbol != null && stockSymbol.length() == 8) {
            stockCodeView.setText(stockSymbol.substring(2));
        }
        progressBar2.setVisibility(View.VISIBLE);
        searchStockButton = findViewById(R.id.search_stock);
        searchStockButton.setOnClickListener(new StockQueryClickListener(this));
        homeButton = findViewById(R.id.home);
        homeButton.setOnClickListener(new HomePageClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener2(this));
        View preButton = findViewById(R.id.pre);
        View nextButton = findViewById(R.id.next);
        View otherButton = findViewById(R.id.more);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

        infoMsgNumberView = findViewById(R.id.info_msg_number);
        // The notice count is requested at once only when counts are shown; otherwise the badge
        // starts hidden.
        boolean isVisible = getSharedPreferences("USER_HOBBY", MODE_PRIVATE).getBoolean("information_num_setting", true);
        if (isVisible) {
            requestNotice();
        } else {
            infoMsgNumberView.setVisibility(View.INVISIBLE);
        }
        minButtonLayout = (LinearLayout) findViewById(R.id.stock_button_min);
        klineButtonLayout = (LinearLayout) findViewById(R.id.stock_button_kline);
        infoButtonLayout = (LinearLayout) findViewById(R.id.stock_button_information);
        minImage = (ImageView) findViewById(R.id.min_image);
        klineImage = (ImageView) findViewById(R.id.kline_image);
        infoImage = (ImageView) findViewById(R.id.info_image);
        contentLayout = (LinearLayout) findViewById(R.id.content);

        minImage.setImageDrawable(getResources().getDrawable(R.drawable.part));
        minButtonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected));
        klineImage.setImageDrawable(getResources().getDrawable(R.drawable.kline_white));
        klineButtonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));
        infoImage.setImageDrawable(getResources().getDrawable(R.drawable.info_white));
        infoButtonLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));

        // The K-line tab icon reflects the stored adjustment mode, in the white variant used while
        // that tab is not selected.
        if (rightsAdjustment == 0) {
            klineImage.setImageDrawable(getResources().getDrawable(R.drawable.kline_white));
        } else if (rightsAdjustment == 1) {
            klineImage.setImageDrawable(getResources().getDrawable(R.drawable.kline_fuquan_white));
        }
        // The three mode pages are inflated once and swapped into contentLayout; the minute page
        // goes in first.
        minPageLayout = (LinearLayout) inflater.inflate(R.layout.stock_page2, null);
        klinePageLayout = (LinearLayout) inflater.inflate(R.layout.stock_page3, null);
        infoPageLayout = (LinearLayout) inflater.inflate(R.layout.stock_page4, null);

        minButtonLayout.setOnClickListener(new TimeShareTabClickListener(this));
        klineButtonLayout.setOnClickListener(new KLineTabClickListener(this));
        infoButtonLayout.setOnClickListener(new NewsTabClickListener2(this));

        contentLayout.removeAllViews();
        contentLayout.addView(minPageLayout);

        // Popup items carry the fixed ids onMenuItemClick switches on, and toggle titles reflect
        // the stored state.
        popupMenu = new MenuPanel(this, this, getLayoutInflater());
        popupMenu.initWindow();
        popupMenu.initViews();
        popupMenu.initListeners();
        List menuItems = new ArrayList();
        PopupMenuItem menuItem;
        if (allowTrade) {
            menuItem = new PopupMenuItem();
            menuItem.setTitle("买入");
            menuItem.setIcon(R.drawable.buy);
            menuItem.setId(1);
            menuItems.add(menuItem);
            menuItem = new PopupMenuItem();
            menuItem.setTitle("卖出");
            menuItem.setIcon(R.drawable.sell);
            menuItem.setId(2);
            menuItems.add(menuItem);
        }
        menuItem = new PopupMenuItem();
        menuItem.setTitle("加自选");
        menuItem.setIcon(R.drawable.add);
        menuItem.setId(3);
        menuItems.add(menuItem);
        menuItem = new PopupMenuItem();
        if (autoRefresh) {
            menuItem.setTitle("行情手动刷新");
            menuItem.setIcon(R.drawable.refresh_hand);
        } else {
            menuItem.setTitle("行情自动刷新");
            menuItem.setIcon(R.drawable.refresh_auto);
        }
        menuItem.setId(4);
        menuItems.add(menuItem);
        menuItem = new PopupMenuItem();
        menuItem.setTitle("预警");
        menuItem.setIcon(R.drawable.alarm);
        menuItem.setId(5);
        menuItems.add(menuItem);
        menuItem = new PopupMenuItem();
        isVisible = getSharedPreferences("USER_HOBBY", MODE_PRIVATE).getBoolean("information_num_setting", true);
        if (isVisible) {
            menuItem.setTitle("公告数隐藏");
            menuItem.setIcon(R.drawable.num_close);
        } else {
            menuItem.setTitle("公告数显示");
            menuItem.setIcon(R.drawable.num_open);
        }
        menuItem.setId(6);
        menuItems.add(menuItem);
        menuItem = new PopupMenuItem();
        menuItem.setTitle("备注");
        menuItem.setIcon(R.drawable.note);
        menuItem.setId(7);
        menuItems.add(menuItem);
        menuItem = new PopupMenuItem();
        if (rightsAdjustment == 0) {
            menuItem.setTitle("K线前复权");
            menuItem.setIcon(R.drawable.fuquan);
        } else if (rightsAdjustment == 1) {
            menuItem.setTitle("K线不复权");
            menuItem.setIcon(R.drawable.no_fuquan);
        }
        menuItem.setId(8);
        menuItems.add(menuItem);
        // A failure while setting the items is shown in a plain alert with the exception message.
        if (!popupMenu.isShowing()) {
            try {
                popupMenu.setItems(menuItems);
            } catch (Exception e) {
                // Creating an Alert Dialog Window:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // Setting the title for the popup dialog window:
                alertDialogBuilder.setTitle("Egads!");
                // Setting the message for the popup dialog window:
                alertDialogBuilder.setMessage(e.getMessage());
                alertDialogBuilder.show();
            }
        }

        bindViews();

        // Queue cells are bound as price and volume pairs per level, in the order showOrderBook
        // fills them.
        buyPriceViews[0] = (TextView) queueView.findViewById(R.id.buy1_price);
        buyPriceViews[1] = (TextView) queueView.findViewById(R.id.buy1_volume);
        buyPriceViews[2] = (TextView) queueView.findViewById(R.id.buy2_price);
        buyPriceViews[3] = (TextView) queueView.findViewById(R.id.buy2_volume);
        buyPriceViews[4] = (TextView) queueView.findViewById(R.id.buy3_price);
        buyPriceViews[5] = (TextView) queueView.findViewById(R.id.buy3_volume);
        buyPriceViews[6] = (TextView) queueView.findViewById(R.id.buy4_price);
        buyPriceViews[7] = (TextView) queueView.findViewById(R.id.buy4_volume);
        buyPriceViews[8] = (TextView) queueView.findViewById(R.id.buy5_price);
        buyPriceViews[9] = (TextView) queueView.findViewById(R.id.buy5_volume);
        sellPriceViews[0] = (TextView) queueView.findViewById(R.id.sell1_price);
        sellPriceViews[1] = (TextView) queueView.findViewById(R.id.sell1_volume);
        sellPriceViews[2] = (TextView) queueView.findViewById(R.id.sell2_price);
        sellPriceViews[3] = (TextView) queueView.findViewById(R.id.sell2_volume);
        sellPriceViews[4] = (TextView) queueView.findViewById(R.id.sell3_price);
        sellPriceViews[5] = (TextView) queueView.findViewById(R.id.sell3_volume);
        sellPriceViews[6] = (TextView) queueView.findViewById(R.id.sell4_price);
        sellPriceViews[7] = (TextView) queueView.findViewById(R.id.sell4_volume);
        sellPriceViews[8] = (TextView) queueView.findViewById(R.id.sell5_price);
        sellPriceViews[9] = (TextView) queueView.findViewById(R.id.sell5_volume);
        orderStatsViews[0] = (TextView) queueView.findViewById(R.id.sell_compare_rate);
        orderStatsViews[1] = (TextView) queueView.findViewById(R.id.sell_compare_volume);
        orderStatsViews[2] = (TextView) queueView.findViewById(R.id.inner_volume);
        orderStatsViews[3] = (TextView) queueView.findViewById(R.id.outer_volume);
        orderStatsViews[4] = (TextView) queueView.findViewById(R.id.last_price);
        chartBarViews[0] = (TextView) queueView.findViewById(R.id.chart_buy1);
        chartBarViews[1] = (TextView) queueView.findViewById(R.id.chart_buy2);
        chartBarViews[2] = (TextView) queueView.findViewById(R.id.chart_buy3);
        chartBarViews[3] = (TextView) queueView.findViewById(R.id.chart_buy4);
        chartBarViews[4] = (TextView) queueView.findViewById(R.id.chart_buy5);
        chartBarViews[5] = (TextView) queueView.findViewById(R.id.chart_sell1);
        chartBarViews[6] = (TextView) queueView.findViewById(R.id.chart_sell2);
        chartBarViews[7] = (TextView) queueView.findViewById(R.id.chart_sell3);
        chartBarViews[8] = (TextView) queueView.findViewById(R.id.chart_sell4);
        chartBarViews[9] = (TextView) queueView.findViewById(R.id.chart_sell5);
        // Detail and large-trade lists share one row adapter class and key set; the
        // price-distribution list has its own adapter.
        bigExchangeAdapter = new DetailRowAdapter(this, this, bigExchangeData, detailKeys, detailViewIds);
        ((ListView) bigExchangeView.findViewById(R.id.big_exchange_list)).setAdapter(bigExchangeAdapter);
        detailAdapter = new DetailRowAdapter(this, this, detailData, detailKeys, detailViewIds);
        ((ListView) detailView.findViewById(R.id.detail_list)).setAdapter(detailAdapter);
        dividedAdapter = new DividedPriceAdapter(this, this, dividedData, dividedKeys, dividedViewIds);
        ((ListView) dividedPriceView.findViewById(R.id.divided_price_list)).setAdapter(dividedAdapter);
        // Money-flow cells: row 0 for main funds, row 1 for retail, columns as showMoneyFlow fills
        // them.
        moneyFlowViews[0][0] = (TextView) moneyInflowView.findViewById(R.id.m11);
        moneyFlowViews[0][1] = (TextView) moneyInflowView.findViewById(R.id.m12);
        moneyFlowViews[0][2] = (TextView) moneyInflowView.findViewById(R.id.m13);
        moneyFlowViews[0][3] = (TextView) moneyInflowView.findViewById(R.id.m14);
        moneyFlowViews[0][4] = (TextView) moneyInflowView.findViewById(R.id.m15);
        moneyFlowViews[1][0] = (TextView) moneyInflowView.findViewById(R.id.m21);
        moneyFlowViews[1][1] = (TextView) moneyInflowView.findViewById(R.id.m22);
        moneyFlowViews[1][2] = (TextView) moneyInflowView.findViewById(R.id.m23);
        moneyFlowViews[1][3] = (TextView) moneyInflowView.findViewById(R.id.m24);
        moneyFlowViews[1][4] = (TextView) moneyInflowView.findViewById(R.id.m25);
        updateTabVisibility();
        // The page starts in minute mode.
        viewMode = 1;
    }
}
