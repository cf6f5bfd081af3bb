/*
 * Lists the users the logged-in user follows, loaded page by page from the followRank path, with
 * per-row follow and trace buttons. init adds a header, a footer and a MyFriendAdapter. onScroll
 * calls load, which sends request 409 for pageNum and then advances it, and handleResult appends
 * the parsed rows. Follow, unfollow, start-trace and stop-trace replies arrive as codes 411, 412,
 * 433 and 434 and change the row at selectedPosition, so that field must hold the index of the row
 * whose request is being answered. The click listener reads the package-visible paging fields.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.sm.MyFriendActivity;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我关注的用户列表
 */
public class MyFriendListFragment extends BaseDataPage implements AbsListView.OnScrollListener {
    /**
     * Each map holds userName, winRatio (with "%"), focus and track, and is shared by index with
     * the adapter and the click listener.
     */
    List friends = new ArrayList();
    int pageNum = 0; // 当前页
    int pageSize = 20; // 每页显示记录数
    boolean lastPage = false;
    private boolean loading = false;
    private String[] friendKeys = {"index", "userName", "winRatio"};
    private static int[] viewIds = {R.id.index, R.id.user_name, R.id.win_ratio};
    private ListView listView;
    private SimpleAdapter adapter;
    private TextView alertView;
    private LinearLayout loadingLayout;
    private View footerView;
    private LinearLayout noDataLayout;
    
    /**
     * A single index, so each follow or trace reply is applied to whichever row it holds when the
     * reply arrives.
     */
    int selectedPosition;
    /**
     * 初始化view
     */
    @Override
    public final void init() {
        super.init();
        LayoutInflater inflater = this.activity.getLayoutInflater();
        footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
        noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
        alertView = (TextView)noDataLayout.findViewById(R.id.alert_msg);
        loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
        
        View header = inflater.inflate(R.layout.my_friend_header, null);
        
        adapter = new MyFriendAdapter(this, this.activity,
                friends, friendKeys, viewIds);

        listView = (ListView)this.view.findViewById(android.R.id.list);
        
        // The non-selectable header takes list position 0, which is why the click listener
        // subtracts one. Like the footer, it is added before setAdapter.
        listView.addHeaderView(header, null, false);
        
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        this.footerView.setVisibility(View.INVISIBLE);
        listView.setOnScrollListener(this);
        listView
                .setOnItemClickListener(new MyFriendClickListener(this));
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (!this.lastPage) {
            // The total counts the header and footer as well; for example, 20 rows give 22.
            if (firstVisibleItem + visibleItemCount >= totalItemCount &&
                    totalItemCount > 0) {
                if (!this.loading) {
                    this.load();
                }
            }
        }
    }
    
    @Override
    public final void handleResult(Map datas, int requestCode){
    	super.handleResult(datas, requestCode);
    	// Page reply. A null map means the request failed, and the page is requested again by a
    	// later load.
    	if(requestCode==409){
    		if(datas==null){
    			// The page was not received, so the next load() requests it again.
    			this.pageNum--;
    			this.loading = false;
    			this.footerView.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(activity, "网络异常，请稍后重试！");
    			return;
    		}
    		List friendList = new ArrayList();
            String content = (String) datas.get("content");
            
            if(content!=null){
                // 返回格式：状态码~数据
                String ctns[] = content.split("~");
                String returnCode = ctns[0];
                String data = "";
                if(ctns.length>1){
                    data = ctns[1];
                }
                // Code 0 with empty data ends paging. Code 1 shows dialog 7001 and other codes
                // show 9999, each with the server text, and both error paths stop paging.
                if("0".equals(returnCode)){
                    if(data==null||"".equals(data)){
                        this.lastPage = true;
                    }else{
                        friendList = this.parseFriends(data);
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
            
            this.friends.addAll(friendList);
            adapter.notifyDataSetChanged();
            if(this.friends.isEmpty()){
            	footerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
                // Left gravity suits the long multi-sentence empty-state text below.
                alertView.setGravity(Gravity.LEFT);
                alertView.setText("您现在还没有关注任何人，您可以根据用户名查找添加其他用户作为关注对象，也可以去牛人榜中将牛人加为关注对象，还可以邀请您的朋友参加模拟炒股，然后将朋友加为关注对象。加关注之后，您的关注对象的所有操作都会进入您的好友动态中，让您不遗漏关注对象的每一个操作！");
                loadingLayout.setVisibility(View.INVISIBLE);
            }else{
            	footerView.setVisibility(View.INVISIBLE);
            }
            this.loading = false;
    	}else if(requestCode==411){
    		boolean success = TraceDialogs.handleTraceResponse(activity, datas);
    		if(success){
    			// A successful follow marks the row "Y" in place, so its button turns into "取消".
    			Map friend = (Map)this.friends.get(this.selectedPosition);
    			friend.put("focus", "Y");
    			adapter.notifyDataSetChanged();
    			ToastUtil.showShort(activity, "添加关注成功！");
    		}
    	}else if(requestCode==412){
    		boolean success = TraceDialogs.handleTraceResponse(activity, datas);
    		if(success){
    			// A successful unfollow removes the row, since this list holds only followed
    			// users. Later rows shift up one index, and MyFriendActivity is asked to lower one
    			// of its counts by one.
    			this.friends.remove(this.selectedPosition);
    			adapter.notifyDataSetChanged();
    			if(activity instanceof MyFriendActivity){
    				((MyFriendActivity)activity).adjustCount(1, -1);
    			}
    			ToastUtil.showShort(activity, "取消关注成功！");
    		}
    	}else if(requestCode==434){
    		boolean success = TraceDialogs.handleTraceResponse(activity, datas);
    		if(success){
    			Map friend = (Map)this.friends.get(this.selectedPosition);
    			// A successful stop-trace sets track to "N", so the button shows "追踪" again.
    			friend.put("track", "N");
    			adapter.notifyDataSetChanged();
    			if(activity instanceof MyFriendActivity){
    				((MyFriendActivity)activity).adjustCount(2, -1);
    			}
    			ToastUtil.showShort(activity, "取消追踪成功！");
    		}
    	}else if(requestCode==433){
            // The start-trace reply is parsed here by prefix. "0~" sets track to "Y" and raises a
            // count, "1~" shows dialog 7001, "11~" opens the VIP page, "21~" shows dialog 6008 and
            // anything else shows 9999. Each message is the text after the first '~'.
            if (datas == null) {
                ToastUtil.showShort(activity, "网络异常，请稍后重试！");
                return;
            }
            String md = (String) datas.get("content");
            if (md != null) {
                if (md.startsWith("0~")) {
                    String result = md.substring(md.indexOf("~") + 1);
                    Map friend = (Map)this.friends.get(this.selectedPosition);
         			friend.put("track", "Y");
         			adapter.notifyDataSetChanged();
         			if(activity instanceof MyFriendActivity){
        				((MyFriendActivity)activity).adjustCount(2, 1);
        			}
                    TraceDialogs.showTraceStartedDialog(activity);
                } else if (md.startsWith("1~")) {
                    MessageHolder.message = md.substring(md.indexOf("~") + 1);
                    activity.showDialog(7001);
                } else if (md.startsWith("11~")) {
                	TraceDialogs.openTraceVipPage(activity);
                } else if (md.startsWith("21~")){
                	MessageHolder.message = md.substring(md.indexOf("~") + 1);
                    activity.showDialog(6008);
                }else{
                	MessageHolder.message = md.substring(md.indexOf("~") + 1);
                    activity.showDialog(9999);
                }
            }
        }
    }
    
    @Override
    public final void reset() {
    	friends.clear();
		adapter.notifyDataSetChanged();
    	// Resetting pageNum to 0 makes the next load ask for the first page again.
    	pageNum = 0;
        pageSize = 20;
        this.lastPage = false;
        this.loading = false;
    }
    
    @Override
    public final void load() {
        this.loading = true;
        footerView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        
        SharedPreferences settings = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String userName = settings.getString("user_name", null);
        String cookie = settings.getString("cookie", null);
        if(userName!=null){
            StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.getHttpAddress(this.activity)).append(ApiPaths.followRank);
            sb.append("uname=").append(URLEncoder.encode(userName));
            sb.append("&type=").append("sum");
            // The current page is sent and then incremented; a null reply to 409 decrements it
            // back.
            sb.append("&pg_num=").append(pageNum++);
            sb.append("&count=").append(pageSize);
            RequestTask task = new RequestTask(this, 409);
            task.execute(sb.toString(),cookie);
        }else{
            footerView.setVisibility(View.INVISIBLE);
            MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
            activity.showDialog(7001);
        }
    	super.load();
    	
    }
    
    /**
     * Splits records on '|' and fields on '^'. The fields are the user name, the return rate
     * (stored with "%" added, so "12.5" becomes "12.5%"), the focus flag and the track flag.
     */
    private List parseFriends(String data) {
        List result = new ArrayList();
        // 记录以|分隔，字段以^分隔
        String[] simuRecords = data.split("\\|");
        for (int j=0; j<simuRecords.length; j++) {
            String recordStr = simuRecords[j];
            String[] attributes = recordStr.split("\\^");
            Map item = new HashMap();
            // 用户名
            item.put(friendKeys[1], attributes[0]);
            // 收益率
            item.put(friendKeys[2], attributes[1]+"%");
            item.put("focus", attributes[2]);
            item.put("track", attributes[3]);
            result.add(item);
        }
        // Fewer than pageSize records, for example 7 of 20, marks the last page so onScroll stops
        // loading.
        if(simuRecords.length<this.pageSize){
            this.lastPage = true;
        }
        return result;
    }
}
