/*
 * Click handler that removes ForgetPwdActivity's dialog 1000, so the next showDialog with that id
 * builds it again.
 */
package com.ixnelix.stock;

import android.view.View;

final class ForgetPwdDismissClickListener implements View.OnClickListener {
	final ForgetPwdActivity activity;
	ForgetPwdDismissClickListener(ForgetPwdActivity a){
		activity=a;
	}
	@Override
	public final void onClick(View v) {
		activity.removeDialog(1000);
	}
}
