package com.lthj.stock.trade;

import android.view.View;

/**
 * 代码、价格、数量框不响应长按(输入用数字键盘, 不弹复制粘贴)。
 */
public class StkCodeLongClickListener implements View.OnLongClickListener {

	public StkCodeLongClickListener(Object owner) {
	}

	public boolean onLongClick(View v) {
		return true;
	}
}
