/*
 * Item-click listener for the money list that passes the clicked position to select on the list's
 * adapter, which it casts to MoneyAdapter.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lthj.stock.trade.MoneyAdapter;

public class QueryMoneyActivity$onListItemClick implements OnItemClickListener {
    final QueryMoneyActivity activity;
    public QueryMoneyActivity$onListItemClick ( QueryMoneyActivity activity ){
      this.activity = activity;
    }
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			((MoneyAdapter)activity.listView.getAdapter()).select(position);
		}

	}
