package com.zenlato.common.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从屏幕底部弹出的菜单: 每行四项, 每项上为图标下为文字, 点击后回调 listener 并关闭.
 */
public final class MenuPanel {
	private static final int COLUMNS = 4;
	private final Activity activity;
	private final RankListFragment listener;
	private PopupWindow window;
	private LinearLayout content;
	private List items = new ArrayList();

	public MenuPanel(Activity activity, RankListFragment listener, LayoutInflater inflater) {
		this.activity = activity;
		this.listener = listener;
	}

	public void initWindow() {
		window = new PopupWindow(activity);
		window.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
	}

	public void initViews() {
		content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.parseColor("#ee222222"));
		window.setContentView(content);
	}

	// 点击菜单以外的地方关闭菜单
	public void initListeners() {
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setItems(List menuItems) {
		items = menuItems;
	}

	public boolean isShowing() {
		return window.isShowing();
	}

	// 每次弹出时按菜单项当前的文字与图标重建
	public void show(View anchor) {
		content.removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < items.size(); i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(activity);
				content.addView(row);
			}
			final PopupMenuItem item = (PopupMenuItem) items.get(i);
			TextView view = new TextView(activity);
			view.setText(item.getTitle());
			view.setTextColor(Color.WHITE);
			view.setGravity(Gravity.CENTER);
			view.setPadding(0, 10, 0, 10);
			view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					listener.onMenuItemClick(item);
				}
			});
			row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		if (row != null) {
			for (int i = items.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
				row.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
			}
		}
		window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		window.dismiss();
	}
}
