package com.zenlato.common.menu;

/**
 * 弹出菜单(MenuPanel)的点击回调.
 */
public interface RankListFragment {
	void onMenuItemClick(PopupMenuItem item);
}
