/*
 * Shows a two-item list of login modes and starts a login in the chosen mode. Tapping a row calls
 * NineGridActv.instance.loginWithMode with the row position plus one, so the first entry asks for
 * mode 1 and the second for mode 2.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;

import lthj.exchangestock.NineGridActv;

public class SelectLoginType extends Activity implements AdapterView.OnItemClickListener {
	private void fillList(ListView listView) {
		ArrayList list = new ArrayList();

		// The order here fixes the mode numbers, because onItemClick passes the position plus one.
		String[] titles = new String[]{"快速登录", "通信密码登录"};
		for (int i = 0; i < titles.length; i++) {
			HashMap map = new HashMap();
			map.put("ItemTitle", titles[i]);
			list.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.xct_lthj_informationlist, new String[] { "ItemTitle" },
				new int[] { R.id.xct_lthj_ItemTitle });
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.xct_lthj_information);
		setTitle("选择登录方式");
		ListView listView = (ListView) findViewById(R.id.xct_lthj_MyListView);
		listView.setOnItemClickListener(this);
		fillList(listView);
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Needs NineGridActv.instance to be set before any row is tapped.
		NineGridActv.instance.loginWithMode(position + 1);
	}
}
