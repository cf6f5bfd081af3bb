/*
 * Binds a row of a guess record list. SimpleAdapter fills the mapped columns; getView then sets a
 * result icon from guessStatus. It also builds an HTML description from stake, direction, stock,
 * time horizon and price, rendered with Html.fromHtml. Row maps are read from
 * GuessRecordPage.displayedItems by position.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;

import java.util.List;
import java.util.Map;

final class GuessResultAdapter extends SimpleAdapter
{
	/**
	 * Page supplying displayedItems and the activity used for resources.
	 */
	final GuessRecordPage parent;
	
	private String[] labels;
	
	private List            data;
	
	private int[]           toIds;
	
	public GuessResultAdapter(GuessRecordPage guessFrame,Context context, List data, String[] labels,
			int[] toIds)
	{
		// Every row uses the stock_page_game_guess_ud_row layout.
		super(context, data, R.layout.stock_page_game_guess_ud_row, labels, toIds);
		
		this.parent = guessFrame;
		
		this.labels = labels;

		this.data = data;

		this.toIds = toIds;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		View v = super.getView(position, convertView, parent);
		
		// The item map is expected to hold the keys guessStatus, beanNum, orientation, guessPrice,
		// timeGap and stockName.
		Map item = (Map) this.parent.displayedItems.get(position);
		
		ImageView imv = (ImageView) v.findViewById(R.id.guess_ud_result);
		
		String guessResult = (String) item.get("guessStatus");
		
		// "W", "F", "P" and "N" select the win, fail, ping and new flag drawables in turn.
		if ("W".equals(guessResult))
		{
			imv.setImageDrawable(this.parent.activity.getResources().getDrawable(R.drawable.win_flag));
		}
		else if ("F".equals(guessResult))
		{
			imv.setImageDrawable(this.parent.activity.getResources().getDrawable(R.drawable.fail_flag));
		}
		else if ("P".equals(guessResult))
		{
			imv.setImageDrawable(this.parent.activity.getResources().getDrawable(R.drawable.ping_flag));
		}
		else if ("N".equals(guessResult))
		{
			imv.setImageDrawable(this.parent.activity.getResources().getDrawable(R.drawable.new_flag));
		}
		
		String beanNum = (String) item.get("beanNum");
		
		String guessOrientation = (String) item.get("orientation");
		
		String guessPrice = (String) item.get("guessPrice");			
		
		String timeGap = (String) item.get("timeGap");
		
		// These defaults equal the "U" branch, so a missing or unknown orientation is shown as a
		// rising guess.
		String upDownStr = "看涨";
		
		String higherLowerStr = "高于";
		
		String color = "#ff6666";
		
		if ("U".equals(guessOrientation))
		{
			upDownStr = "看涨";
			
			higherLowerStr = "高于";
			
			color = "#ff6666";
		}
		else if ("D".equals(guessOrientation))
		{
			// "D" swaps in 看跌 (falling), 低于 (lower) and the green colour.
			upDownStr = "看跌";
			
			higherLowerStr = "低于";
			
			color = "#00ff66";
		}
		
		// "1d", "1w", "1m" and "3m" map to close tomorrow, after one week, after one month and
		// after three months. Any other value falls back to tomorrow.
		String dateStr = "明天收盘";
		
		if ("1d".equals(timeGap))
		{
			dateStr = "明天收盘";
		}
		else if ("1w".equals(timeGap))
		{
			dateStr = "一周后收盘";
		}
		else if ("1m".equals(timeGap))
		{
			dateStr = "一月后收盘";
		}
		else if ("3m".equals(timeGap))
		{
			dateStr = "三月后收盘";
		}
		else
		{
			dateStr = "明天收盘";
		}
		
		TextView descText = (TextView) v.findViewById(R.id.desc);
		
		StringBuffer text = new StringBuffer();
		
		// For example, beanNum "50", orientation "U", stockName "X", timeGap "1w" and guessPrice
		// "10.20" give 押注50金豆，看涨【X】在一周后收盘价格会高于押注时价格 10.20元, with yellow, red and cyan font tags.
		text.append("押注<font color=\"#ffff00\">").append(beanNum).append("</font>金豆，")
		    .append("<font color=\"").append(color).append("\">")
		    .append(upDownStr).append("</font>【<font color=\"#00ffFF\">").append((String) item.get("stockName"))
		    .append("</font>】在<font color=\"#ffff00\">")
		    .append(dateStr).append("</font>价格会<font color=\"").append(color).append("\">")
		    .append(higherLowerStr)
		    .append("</font>押注时价格 <font color=\"#ffff00\">")
		    .append(guessPrice)
		    .append("</font>元");
		
		// fromHtml turns the font tags into coloured spans on the TextView.
		descText.setText(Html.fromHtml(text.toString()));		
		
		return v;		
	}

}
