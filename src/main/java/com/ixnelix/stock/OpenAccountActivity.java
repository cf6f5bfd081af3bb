package com.ixnelix.stock;

import android.os.Bundle;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online trade: the brokers from get_securities_list, each with an account-opening button and a
 * help link (OpenAccountAdapter).
 */
public class OpenAccountActivity extends MyBaseListActivity {

	List items = new ArrayList();
	private OpenAccountAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.open_account_main, R.layout.title_base_home_search);
		titleView.setText("在线交易");
		adapter = new OpenAccountAdapter(this, this, items, new String[] {"name"}, new int[] {R.id.name});
		setListAdapter(adapter);
		String url = ServerConfig.getHttpAddress(this) + ApiPaths.getSecuritiesList;
		String cookie = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cookie", null);
		new RequestTask(this, 1001).execute(new String[] {url, cookie});
	}

	/**
	 * Reply: {"error_code":0,"data":[{"name","picUrl","openUrl","exUrl"},…]}, else "error" is shown.
	 */
	public void handleResult(Map result, int requestCode) {
		if (result == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			return;
		}
		String content = (String) result.get("content");
		if (content == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(content);
			if (json.optInt("error_code") != 0) {
				MessageHolder.message = json.optString("error");
				showDialog(9999);
				return;
			}
			JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject broker = data.getJSONObject(i);
				Map item = new HashMap();
				item.put("name", broker.optString("name"));
				item.put("picUrl", broker.optString("picUrl"));
				item.put("openUrl", broker.optString("openUrl"));
				item.put("exUrl", broker.optString("exUrl"));
				items.add(item);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showShort(this, "数据异常，请稍后重试！");
		}
	}
}
