package com.lthj.stock.trade;

import android.content.DialogInterface;

import norvevia.exch.ui.FeedbackActivity;

/**
 * 反馈提交成功后关闭反馈界面。
 */
public class SuccessDialogListener implements DialogInterface.OnClickListener {

	private FeedbackActivity owner;

	public SuccessDialogListener(FeedbackActivity owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
