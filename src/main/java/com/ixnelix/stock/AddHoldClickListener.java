/*
 * Validates the buy price, share count and selected stock name typed into AddMyHoldActivity. On
 * success it prepends one hold record to the "user_hold" string in the USER_HOLD preferences and
 * closes the activity with RESULT_OK. On a failed check it sets MessageHolder.message and shows
 * dialog 9999, so the shared message is always set before showDialog runs.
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

final class AddHoldClickListener implements View.OnClickListener {

	AddHoldClickListener(AddMyHoldActivity activity){
		this.activity = activity;
	}
	
	final AddMyHoldActivity activity;
		
	@Override
	public final void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
		view.startAnimation(anim);
		String price = activity.buyPriceInput.getText().toString();
		String number = activity.buyNumberInput.getText().toString();
		// Checks run in the order price, count, zero count, name, price format, and the first
		// failure ends the tap.
		if(price != null && !price.equals("")){
			if(number != null && !number.equals("")){
				// Only text that trims to exactly "0" is rejected, so "00" or "0.0" pass this
				// check.
				if(!(number.trim().equals("0"))){
					if(!(activity.selectedName == null || "".equals(activity.selectedName.trim()))){
						// A price such as "1.2.3" has two dots and is rejected, while "12" and
						// "12.5" pass; no other numeric check is made here.
						if(AppUtils.countOccurrences(price, ".") > 1){
							MessageHolder.message = "成本价格格式不对！";
							activity.showDialog(9999);
						}else{
							// Each hold is stored as "|code_price_number", newest first
							StringBuffer sb = new StringBuffer();
							sb.append("|").append(activity.selectedName).append("_").append(price)
								.append("_").append(number);
							String currentInput = sb.toString();
							SharedPreferences pref = activity.getSharedPreferences("USER_HOLD", Context.MODE_PRIVATE);
							String oldData = pref.getString("user_hold", null);
							String input = null;
							// For example, "|abc_12.5_100" prepended to stored "|xyz_8_200" gives
							// "|abc_12.5_100|xyz_8_200".
							if(oldData == null || "".equals(oldData.trim())){
								input = currentInput;
							}else{
								input = currentInput + oldData;
							}
							// commit writes synchronously, so the data is stored before the result
							// is set and the activity finishes.
							pref.edit().putString("user_hold", input).commit();
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						}
					}else{
						MessageHolder.message = "股票代码不对！";
						activity.showDialog(9999);
					}
				}else{
					MessageHolder.message = "股票数量不能为0！";
					activity.showDialog(9999);
				}
			}else{
				MessageHolder.message = "股票数量不能为空！";
				activity.showDialog(9999);
			}
		}else{
			MessageHolder.message = "成本价格不能为空！";
			activity.showDialog(9999);
		}
	}

}
