/*
 * Binds each map in the user-center list to the system_row layout through SimpleAdapter, placing
 * the value under each fromKeys entry into the view with the matching toIds entry. getView only
 * delegates, so row building is entirely SimpleAdapter's.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

/**
 * 用户中心界面ListView控件的数据适配器
 */
final class SystemUserRowAdapter extends SimpleAdapter {
	final SystemUserActivity activity;
	
	/**
	 * ListView的各个列表项的数据
	 */
	private List dataList;

	/**
	 * ListView的各个数据所对应的Map键
	 */
	private String[] fromKeys;

	/**
	 * 填充数据到的属性id
	 */
	private int[] toIds;

	public SystemUserRowAdapter(SystemUserActivity activity, Context context, List dataList, String[] fromKeys, int[] toIds) {
		// fromKeys and toIds pair up by position, so both arrays need the same length.
		super(context, dataList, R.layout.system_row, fromKeys, toIds);
		this.activity = activity;
		this.fromKeys = fromKeys;
		this.dataList = dataList;
		this.toIds = toIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
}
