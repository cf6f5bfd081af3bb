/*
 * Validates the edited cost price and share count, rewrites this stock's entry inside the
 * "user_hold" string in the USER_HOLD preferences, and finishes with RESULT_OK. Each failed check
 * sets MessageHolder.message, shows dialog 9999 and returns without saving.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.common.MessageHolder;
import com.zenlato.ui.AppUtils;

final class SaveHoldListener implements View.OnClickListener {
	final ModifyMyHoldActivity activity;

	SaveHoldListener(ModifyMyHoldActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		v.startAnimation(anim);

		String buyPriceStr = activity.buyPriceInput.getText().toString();
		String buyNumberStr = activity.buyNumberInput.getText().toString();
		if (buyPriceStr == null || buyPriceStr.equals("")) {
			MessageHolder.message = "成本价格不能为空！";
			activity.showDialog(9999);
			return;
		}
		if (buyNumberStr == null || buyNumberStr.equals("")) {
			MessageHolder.message = "股票数量不能为空！";
			activity.showDialog(9999);
			return;
		}

		// Only an exact "0" after trimming is rejected; "00" or " 0.0" pass.
		if (buyNumberStr.trim().equals("0")) {
			MessageHolder.message = "股票数量不能为0！";
			activity.showDialog(9999);
			return;
		}

		// More than one dot, such as "1.2.3", is rejected; other characters are not checked here.
		int counts = AppUtils.countOccurrences(buyPriceStr, ".");
		if (counts > 1) {
			MessageHolder.message = "成本价格格式不对！";
			activity.showDialog(9999);
			return;
		}

		// Entries take the form |symbol_price_count; symbol abc, price 10.5 and count 200 give
		// |abc_10.5_200.
		StringBuffer newHoldBuff = new StringBuffer();
		newHoldBuff.append("|")
				.append(activity.symbol)
				.append("_")
				.append(buyPriceStr)
				.append("_")
				.append(buyNumberStr);

		SharedPreferences sp = activity.getSharedPreferences("USER_HOLD", Context.MODE_PRIVATE);
		String myStock = sp.getString("user_hold", null);

		if (myStock != null) {
			StringBuffer oldHoldBuff = new StringBuffer();

			oldHoldBuff.append("|")
					.append(activity.symbol)
					.append("_")
					.append(activity.buyPrice)
					.append("_")
					.append(activity.holdNumber);

			// If the old text is absent, replace leaves the string unchanged.
			myStock = myStock.replace(oldHoldBuff.toString(), newHoldBuff.toString());
		}

		sp.edit().putString("user_hold", myStock).commit();

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
