package com.ixnelix.stock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Rank menu: one block per rank group, its items six to a row. An item opens
 * RankPageNewActivity on its rank_type/sub_type, with the group's other items to switch to.
 */
public class RankNewActivity extends MyBaseActivity {

	private static final String[] DAYS = {"1", "3", "5", "10", "20", "60"};
	private static final String[] DAY_TEXTS = {"今日", "3日", "5日", "10日", "20日", "60日"};

	String[] headers = {"涨幅", "跌幅", "成交量", "成交额", "换手率", "阳线天数", "阴线天数", "买卖盘", "分时形态"};
	String[][] allRankTypes = {
			repeat("zf", 6), repeat("df", 6), repeat("cjl", 7), repeat("cje", 6), repeat("hsl", 6),
			repeat("yxts", 4), repeat("yinxts", 4),
			{"np", "wp", "nwpc", "nwpcb"},
			repeat("fsxt", 6)};
	String[][] allSubTypes = {
			DAYS, DAYS, {"1", "3", "5", "10", "20", "60", "lb"}, DAYS, DAYS,
			{"5", "10", "20", "60"}, {"5", "10", "20", "60"},
			{"1", "1", "1", "1"},
			{"zp_g", "zp_d", "wup_g", "wup_d", "wp_g", "wp_d"}};
	String[][] headerValues = {
			DAY_TEXTS, DAY_TEXTS, {"今日", "3日", "5日", "10日", "20日", "60日", "量比"}, DAY_TEXTS, DAY_TEXTS,
			{"5日", "10日", "20日", "60日"}, {"5日", "10日", "20日", "60日"},
			{"内盘", "外盘", "内外盘差", "内外盘比"},
			{"早盘高走", "早盘低走", "午盘高走", "午盘低走", "尾盘高走", "尾盘低走"}};

	private static String[] repeat(String value, int count) {
		String[] values = new String[count];
		Arrays.fill(values, value);
		return values;
	}

	static void openRankPage(RankNewActivity activity, String rankType, String subType, String[] rankTypes,
			String[] subTypes, String headerText, String subHeaderText, String[] subHeaderTexts) {
		Intent intent = new Intent(activity, RankPageNewActivity.class);
		intent.putExtra("RankType", rankType);
		intent.putExtra("SubType", subType);
		intent.putExtra("RankTypes", rankTypes);
		intent.putExtra("SubTypes", subTypes);
		intent.putExtra("HeaderText", headerText);
		intent.putExtra("SubHeaderText", subHeaderText);
		intent.putExtra("SubHeaderTexts", subHeaderTexts);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.rank_new_main, R.layout.title_base_home_search);
		titleView.setText("排行榜");
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		int textColor = getResources().getColor(R.color.ngb_clickable_text_color);
		for (int group = 0; group < headers.length; group++) {
			TextView header = new TextView(this);
			header.setText(headers[group]);
			header.setPadding(5, 10, 5, 5);
			layout.addView(header);
			int count = headerValues[group].length;
			for (int page = 0; page * 6 < count; page++) {
				LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				for (int column = 0; column < 6; column++) {
					TextView item = new TextView(this);
					item.setPadding(5, 10, 5, 10);
					if (page * 6 + column < count) {
						item.setText(headerValues[group][page * 6 + column]);
						item.setTextColor(textColor);
						// The first row of a group needs no page offset.
						item.setOnClickListener(page == 0 ? new RankItemSimpleClickListener(this, group, column)
								: new RankItemClickListener(this, group, column, page));
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1.0f;
					row.addView(item, params);
				}
				layout.addView(row);
			}
		}
	}
}
