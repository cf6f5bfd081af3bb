package com.zenlato.common.view;

/**
 * 可拖动排序列表的拖动回调.
 */
public interface DragListener {
}
