/*
 * Click handler that removes ForgetPwdActivity's dialog 9999, so the next showDialog with that id
 * builds it again.
 */
package com.ixnelix.stock;

import android.view.View;

final class ForgetPwdErrorDismissClickListener implements View.OnClickListener {
	final ForgetPwdActivity activity;
	ForgetPwdErrorDismissClickListener(ForgetPwdActivity a){
		activity=a;
	}
	@Override
	public final void onClick(View v) {
		activity.removeDialog(9999);
	}
}
