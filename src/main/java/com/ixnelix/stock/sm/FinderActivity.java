/*
 * Searches users by name and lists the results in a paged list, 20 per request. loadNextPage sends
 * the name, page number and page size with the stored cookie through a RequestTask tagged 410.
 * handleResult splits the reply on "~" and appends the parsed rows to users, which backs the
 * adapter. onScroll asks for the next page when the end of the list is reached, gated by the
 * loading and noMoreData flags. A footer switches between a loading indicator and a no-data
 * message.
 */
package com.ixnelix.stock.sm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinderActivity extends MyBaseActivity implements AbsListView.OnScrollListener {
    /**
     * adapterKeys[i] is the row-map key whose value is shown in the view adapterViewIds[i].
     */
    private static int[] adapterViewIds = new int[] { R.id.user_name, R.id.win_ratio };
    private String[] adapterKeys = new String[] { "userName", "winRatio", };
    String searchUserName;
    AutoCompleteTextView userNameInput;
    Button findButton;
    private SimpleAdapter adapter;
    private ListView listView;
    private View footerView;
    private TextView footerText;
    private View noDataView;
    private View loadingView;
    /**
     * Rows are maps with userName and winRatio keys; the adapter reads this same list.
     */
    List users = new ArrayList();
    /**
     * Next page number to request: it is advanced when a request is built and stepped back when
     * that request returns null.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * noMoreData stops further paging after a short or empty page or an error status. loading
     * blocks overlapping requests.
     */
    private boolean noMoreData = false;
    private boolean loading = false;
    private RequestTask pageTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	searchUserName = getIntent().getStringExtra("user_name");
	setupTitleBar(R.layout.finder, R.layout.title_base_home_search);
	titleView.setText("找人");

	LayoutInflater inflater = this.getLayoutInflater();

	userNameInput = (AutoCompleteTextView) findViewById(R.id.finder_user_name);
	userNameInput.setText(searchUserName);
	findButton = (Button) findViewById(R.id.find);
	findButton.setOnClickListener(new FinderSearchClickListener(this));

	footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
	footerText = (TextView) footerView.findViewById(R.id.alert_msg);
	noDataView = footerView.findViewById(R.id.layout_nodata);
	loadingView = footerView.findViewById(R.id.layout_loading);

	adapter = new FinderResultAdapter(this, this, users, adapterKeys, adapterViewIds);

	listView = (ListView) findViewById(android.R.id.list);
	// Passing false makes the footer unselectable, so item clicks never hit it.
	listView.addFooterView(footerView, null, false);
	listView.setAdapter(adapter);
	footerView.setVisibility(View.INVISIBLE);
	listView.setOnScrollListener(this);
	listView.setOnItemClickListener(new FinderItemClickListener(this));

	// Only a non-blank name passed in the intent starts a search at once.
	if (searchUserName != null && !"".equals(searchUserName.trim())) {
	    loadNextPage();
	}
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
	    int totalItemCount) {
	if (noMoreData == false) {
	    // Example: first visible row 5 and 10 visible rows with 15 in total gives 15 >= 15, so the
	    // next page loads.
	    if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
		if (loading == false) {
		    footerView.setVisibility(View.VISIBLE);
		    loadNextPage();
		}
	    }
	}
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void handleResult(Map response, int requestCode) {
	super.handleResult(response, requestCode);
	// A null response means the request failed; the page number is rolled back so a retry asks for
	// the same page.
	if (response == null) {
	    loading = false;
	    if (pageIndex > 0) {
		pageIndex--;
	    }
	    footerView.setVisibility(View.INVISIBLE);
	    ToastUtil.showShort(this, "网络异常，请稍后重试！");
	} else if (requestCode == 410) {
	    List listObj = new ArrayList();
	    // The reply reads as status, "~", payload. Status "0" carries users, or ends paging if the
	    // payload is empty. Status "1" shows the payload in dialog 7001, and any other status
	    // shows it in dialog 9999.
	    String result = (String) response.get("content");
	    if (result != null) {
		String[] resultArray = result.split("~");
		// Stays "" when the reply has no "~".
		String param = "";
		if (resultArray.length > 1) {
		    param = resultArray[1];
		}
		if ("0".equals(resultArray[0])) {
		    if (param != null && !"".equals(param)) {
			listObj = parseUsers(param);
		    } else {
			noMoreData = true;
		    }
		} else if ("1".equals(resultArray[0])) {
		    noMoreData = true;
		    MessageHolder.message = param;
		    showDialog(7001);
		} else {
		    noMoreData = true;
		    MessageHolder.message = param;
		    showDialog(9999);
		}
	    }
	    users.addAll(listObj);
	    adapter.notifyDataSetChanged();
	    loading = false;
	    // If no rows exist even after merging, the footer stays visible with the no-data text;
	    // otherwise it is hidden.
	    if (users.isEmpty()) {
		loadingView.setVisibility(View.INVISIBLE);
		noDataView.setVisibility(View.VISIBLE);
		footerText.setText("很抱歉，没有符合条件的用户！");
	    } else {
		footerView.setVisibility(View.INVISIBLE);
	    }
	}
    }

    /**
     * Resets paging so the next loadNextPage starts again at page 0. A page still in flight is
     * cancelled, so its reply for the old name is not added.
     */
    public final void clearList() {
	if (pageTask != null) {
	    pageTask.cancel(true);
	}
	users.clear();
	if (adapter != null) {
	    adapter.notifyDataSetChanged();
	}
	pageIndex = 0;
	pageSize = 20;
	noMoreData = false;
	loading = false;
    }

    public final void loadNextPage() {
	// loading is set before the request starts so that onScroll does not send a second one.
	loading = true;
	footerView.setVisibility(View.VISIBLE);
	noDataView.setVisibility(View.INVISIBLE);
	loadingView.setVisibility(View.VISIBLE);

	if (searchUserName != null) {
	    SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
	    StringBuffer url = new StringBuffer().append(ServerConfig.getHttpAddress(this));
	    url.append(ApiPaths.findUser);
	    url.append("uname=");
	    url.append(URLEncoder.encode(searchUserName));
	    url.append("&pg_num=");
	    // Post-increment sends the current index: with pageIndex 0, pg_num=0 is sent and the field
	    // becomes 1.
	    url.append(pageIndex++);
	    url.append("&count=");
	    url.append(pageSize);
	    // May be null when no cookie is stored; it is passed through as the task's second
	    // parameter.
	    String cookie = pref.getString("cookie", null);
	    pageTask = new RequestTask(this, 410);
	    String[] params = new String[2];
	    params[0] = url.toString();
	    params[1] = cookie;
	    pageTask.execute(params);
	} else {
	    // Without a search name nothing is requested, so loading is cleared and the footer hidden.
	    loading = false;
	    footerView.setVisibility(View.INVISIBLE);
	}
    }

    /**
     * Splits the payload on "|" into users and each user on "^" into name and ratio; every segment
     * needs a "^" so that index 1 exists. Example: "a^1|b^2" gives two rows. Fewer segments than
     * pageSize marks the last page.
     */
    private List parseUsers(String response) {
	List dataList = new ArrayList();

	String[] userSegments = response.split("\\|");
	for (String userSegment : userSegments) {
	    String[] userSlices = userSegment.split("\\^");
	    Map dataItem = new HashMap();
	    dataItem.put("userName", userSlices[0]);
	    dataItem.put("winRatio", userSlices[1]);
	    dataList.add(dataItem);
	}

	if (userSegments.length < pageSize) {
	    noMoreData = true;
	}

	return dataList;
    }
}
