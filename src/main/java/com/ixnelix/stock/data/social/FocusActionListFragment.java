/*
 * Shows a paged feed of the latest actions of the users the logged-in user follows. init builds
 * the footer and the adapter over actions, and attaches the scroll and click listeners. When the
 * list reaches its bottom, onScroll calls load, which sends request 415 for pageNum and then
 * advances it. handleResult parses the "code~data" reply, appends the rows and clears loading. The
 * loading and lastPage flags keep onScroll from starting overlapping or pointless requests. reset
 * empties the list and counters so that the next load starts again at page 0.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.model.StockInfo;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注用户的最新动态
 */
public class FocusActionListFragment extends BaseDataPage implements AbsListView.OnScrollListener {
    
    /**
     * Shared by index with the adapter and the click listener; each element is a map with
     * userName, userAction and userActionType.
     */
    List actions = new ArrayList();
    private int pageNum = 0;
    private int pageSize = 20;
    private boolean lastPage = false;
    /**
     * Set in load and cleared when the reply arrives, so repeated onScroll calls at the bottom
     * send only one request.
     */
    private boolean loading = false;
    private String[] actionKeys = {"userAction"};
    private static int[] viewIds = {R.id.msg};
    private ListView listView;
    private SimpleAdapter adapter;
    private TextView alertView;
    private LinearLayout loadingLayout;
    private View footerView;
    private LinearLayout noDataLayout;
    
    @Override
    public final void init(){
        super.init();
        
        LayoutInflater inflater = this.activity.getLayoutInflater();
        footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
        noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
        alertView = (TextView)footerView.findViewById(R.id.alert_msg);
        loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
        
        adapter = new FocusActionAdapter(this, this.activity, actions, actionKeys, viewIds);
        listView = (ListView)this.view.findViewById(android.R.id.list);
        // The footer is added before setAdapter because older platform versions reject footers
        // added afterwards. Passing false as isSelectable keeps taps on the footer away from the
        // item click listener.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        footerView.setVisibility(View.INVISIBLE); 
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new FocusActionClickListener(this));   
    }
    
    @Override
    public final void handleResult(Map datas, int requestCode) {
        super.handleResult(datas, requestCode);
        // Request failed. Clearing loading lets the next scroll retry; pageNum, already
        // advanced by load(), is rolled back so the same page is asked for again.
        if(datas==null){
            footerView.setVisibility(View.INVISIBLE);
            this.pageNum--;
            this.loading = false;
            ToastUtil.showShort(activity, "网络异常，请稍后重试！");
        }else{
            // Replies with any other request code are ignored here and leave loading unchanged.
            if(requestCode==415){
                List resultList = new ArrayList();
                String content = (String)datas.get("content");
                
                if(content!=null){
                    // 返回格式：状态码~数据
                    String ctns[] = content.split("~");
                    // Only the text between the first and second '~' is kept as data. For example,
                    // "0~" gives code "0" and empty data.
                    String returnCode = ctns[0];
                    String data = "";
                    if(ctns.length>1){
                        data = ctns[1];
                    }
                    // Code 0 with empty data means there are no more rows. Code 1 shows dialog
                    // 7001 and any other code shows dialog 9999, each with the server text. Every
                    // non-zero code also stops further paging.
                    if("0".equals(returnCode)){
                        if(data==null||"".equals(data)){
                            this.lastPage = true;
                        }else{
                            resultList = this.parseActions(data);
                        }
                    }else if("1".equals(returnCode)){
                        this.lastPage = true;
                        MessageHolder.message = data;
                        activity.showDialog(7001);
                    }else{
                        this.lastPage = true;
                        MessageHolder.message = data;
                        activity.showDialog(9999);
                    }
                }
                // A null content leaves resultList empty, so nothing is appended, but loading is
                // still cleared below.
                actions.addAll(resultList);
                adapter.notifyDataSetChanged();
                // The empty-state text appears only when the whole list is empty; a later empty
                // page just hides the footer.
                if(actions.isEmpty()){
                    footerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    alertView.setText("当前没有关注对象的任何动态！");
                    loadingLayout.setVisibility(View.INVISIBLE);
                }else{
                    footerView.setVisibility(View.INVISIBLE);
                }
                this.loading = false;
            }
        }
    }
    
    @Override
    public final void reset() {
    	actions.clear();
		adapter.notifyDataSetChanged();
    	pageNum = 0;
        pageSize = 20;
        this.lastPage = false;
        this.loading = false;
    }
    
    @Override
    public final void load() {
        // loading is set before the request goes out, because onScroll keeps firing while the list
        // sits at its bottom.
        this.loading = true;
        footerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        
        SharedPreferences settings = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String userName = settings.getString("user_name", null);
        String cookie = settings.getString("cookie", null);
        if(userName!=null){
            StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.getHttpAddress(this.activity)).append(ApiPaths.gmGetFollowLastOp);
            sb.append("uname=").append(URLEncoder.encode(userName));
            // The current page is sent and then incremented. The first call asks for pg_num=0 and
            // leaves pageNum at 1, and a failed reply moves it back.
            sb.append("&pg_num=").append(pageNum++);
            sb.append("&count=").append(pageSize);
            RequestTask task = new RequestTask(this, 415);
            task.execute(sb.toString(),cookie);
        }else{
            footerView.setVisibility(View.INVISIBLE);
            MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
            activity.showDialog(7001);
        }
    	super.load();
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if(!this.lastPage){
            // The total includes the footer row. For example, with 20 rows plus the footer the
            // total is 21, so a first visible index of 13 with 8 visible rows triggers a load.
            // Requiring a total above zero skips layout passes that have no rows yet.
            if(firstVisibleItem+visibleItemCount>=totalItemCount && totalItemCount > 0){
                if(!this.loading){
                    footerView.setVisibility(View.VISIBLE);
                    this.load();
                }
            }
        }
    }
    
    /**
     * Splits the data into records on '|' and each record into fields on '^': user name, message,
     * action type and code. Records with fewer than four fields are skipped.
     */
    private List parseActions(String data){
        List result = new ArrayList();
        // 记录以|分隔，字段以^分隔
        String[] actionStrs = data.split("\\|");
        for(String actionStr : actionStrs){
            String[] attributes = actionStr.split("\\^");
            if(attributes.length<4){
                continue;
            }
            Map item = new HashMap();
            item.put("userName", attributes[0]);
            String msg = attributes[1];
            String code = attributes[3];
            // For the literal placeholder code, only the "stockname-" prefix is stripped from the
            // message. Otherwise every "stockname" is replaced by the name found in the local
            // stock database, or by the code itself when that name is empty.
            if(code!=null&&"某股票".equals(code)){
                msg = msg.replace("stockname-", "");
            }else{
                String stockName = code;
                if(activity.dbHelper==null){
                    // A null message ends up as empty row text, because SimpleAdapter binds null
                    // as "" and the adapter then skips the HTML step.
                    msg = null;
                }else{
                    StockInfo si = activity.dbHelper.getStockInfo(code);
                    if(!"".equals(si.getName())){
                        stockName = si.getName();
                        msg = msg.replace("stockname", stockName);
                    }else{
                        msg = msg.replace("stockname", code);
                    }
                }
            }
            
            item.put("userAction", msg);
            item.put("userActionType", attributes[2]);
            
            result.add(item);
        }
        // Skipped records are counted too. A page with fewer than pageSize (20) records ends
        // paging; for example, 7 records stop it and 20 allow another request.
        if(actionStrs.length<this.pageSize){
            this.lastPage = true;
        }
        return result;
    }
}
