/*
 * Click handler that removes ForgetPwdActivity's dialog 1001 and then closes the activity, in that
 * order.
 */
package com.ixnelix.stock;

import android.view.View;

final class ForgetPwdFinishClickListener implements View.OnClickListener {
	final ForgetPwdActivity activity;
	ForgetPwdFinishClickListener(ForgetPwdActivity a){
		activity=a;
	}
	@Override
	public final void onClick(View v) {
		activity.removeDialog(1001);
		activity.finish();
	}
}
