package com.zenlato.common.menu;

/**
 * 弹出菜单的一项: 编号、文字与图标(drawable 资源).
 */
public final class PopupMenuItem {
	private int id;
	private String title;
	private int icon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
