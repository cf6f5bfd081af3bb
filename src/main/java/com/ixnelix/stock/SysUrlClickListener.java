package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class SysUrlClickListener implements View.OnClickListener {
	final MineActivity activity;
	final String url;

	SysUrlClickListener(MineActivity activity, String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		v.startAnimation(anim);

		if (url.startsWith("sys://")) {
			if (url.indexOf("?") != -1) {
				String type = url.substring("sys://".length(), url.indexOf("?"));
				String param = url.substring(url.indexOf("?") + 1);
				if ("stock_page".equals(type)) {
					if (param != null && param.startsWith("symbol=")) {
						String symbol = param.substring("symbol=".length());

						Intent intent = new Intent(activity, StockPageActivity.class);
						intent.putExtra("com.ixnelix.stock.symbol", symbol);
						activity.startActivity(intent);
					}
				} else if ("user".equals(type)) {

				}
			}
		} else if (url.startsWith("http://")) {
			Intent intent = new Intent(activity, HelpPageActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}
}
