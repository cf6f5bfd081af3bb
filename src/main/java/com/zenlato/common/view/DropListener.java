package com.zenlato.common.view;

/**
 * 可拖动排序列表的放下回调: 第 from 行被放到第 to 行.
 */
public interface DropListener {
	void drop(int from, int to);
}
