package com.ixnelix.stock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * How to become VIP: the charge contact from the init data, call buttons for the charge phones
 * and a link to the VIP privileges page.
 */
public class OpenVipActivity extends MyBaseActivity {

	/**
	 * Keeps the digits (and a leading "+") of a listed number for a tel: URI.
	 */
	static String formatPhone(String phone) {
		return phone.replaceAll("[^0-9+]", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.open_vip_main, R.layout.title_base_home_search);
		titleView.setText("开通VIP");
		SharedPreferences initData = getSharedPreferences("INIT_DATA", MODE_PRIVATE);
		((TextView) findViewById(R.id.content)).setText(initData.getString("id_contact_charge", "")
				+ "\n客服QQ：" + initData.getString("charge_service_qq", ""));
		String[] phones = initData.getString("charge_phone", "").split(",");
		Button vipButton = (Button) findViewById(R.id.call_vip);
		Button firstButton = (Button) findViewById(R.id.phone1);
		Button secondButton = (Button) findViewById(R.id.phone2);
		if (phones[0].length() == 0) {
			vipButton.setVisibility(View.GONE);
			firstButton.setVisibility(View.GONE);
		} else {
			vipButton.setOnClickListener(new CallVipPhoneListener(this, phones));
			firstButton.setText(phones[0]);
			firstButton.setOnClickListener(new CallFirstPhoneListener(this, phones));
		}
		if (phones.length < 2) {
			secondButton.setVisibility(View.GONE);
		} else {
			secondButton.setText(phones[1]);
			secondButton.setOnClickListener(new CallSecondPhoneListener(this, phones));
		}
		findViewById(R.id.help).setOnClickListener(new OpenVipHelpClickListener(this));
	}
}
