/*
 * Builds the rows of TransferInfoActivity's list from its items list, where each entry is a map
 * holding a left and a right multi-line string. Each row view is inflated once per position,
 * styled, and stored in a map keyed by position. Later requests for that position return the
 * stored view, and the recycled view passed in is ignored.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lthj.stock.trade.Logger;
import com.ixnelix.stock.R;

import java.util.HashMap;
import java.util.Map;

// 列表数据适配器
public class TransferInfoActivity$MyAdapter extends BaseAdapter {
	final TransferInfoActivity activity;
	// 存放视图缓存
	private Map viewCache = new HashMap();
	private LayoutInflater inflater; // 用于向xml中产生可见对象
	
	public TransferInfoActivity$MyAdapter(TransferInfoActivity transferInfoActivity, Context paramContext) {
		 super();
	     this.activity = transferInfoActivity;
	     this.inflater = LayoutInflater.from(paramContext);
	}
	
	public int getCount() {
		// The activity's items list is read on every call, so it must be filled before the list
		// asks for a count.
		return this.activity.items.size(); 
	}

	
	public Object getItem(int paramInt){ 
		return null; 
	}
	
	public long getItemId(int paramInt){ 
		return paramInt; 
	}

	/**
	 * 获取listview每一项的数据视图
	 */
	public View getView(int i, View paramView, ViewGroup paramViewGroup) {
		View view = null;
		try {
			view = (View) this.viewCache.get(i);
			if (view == null) { 
					view = this.inflater.inflate(R.layout.xct_lthj_tradechedannewnobutton, null);
					// Odd positions get the buyBottom colour and even ones get black, so row
					// backgrounds alternate.
					if (i % 2 != 0) {
						view.setBackgroundResource(R.color.xct_lthj_buyBottom);
					} else {
						view.setBackgroundResource(R.color.xct_lthj_black);
					}
					
					TextView tv = (TextView) view.findViewById(R.id.xct_lthj_itemcontent);
					
					// 设置内容
					String temp1 = (String) ((HashMap) this.activity.items.get(i)).get("itemL");
					// The SPANNABLE buffer type makes getText return a Spannable, which the colour
					// and size spans below are attached to.
					tv.setText(temp1, TextView.BufferType.SPANNABLE);//设置TextView组件可在文本内容中变色
					Spannable spanText1 = (Spannable) tv.getText();
					//设置右侧TextView数据
					TextView tvItemR = (TextView) view.findViewById(R.id.xct_lthj_itemcontentR);
					
					// 设置内容
					String temp2 = (String) ((HashMap) this.activity.items.get(i)).get("itemR");
					tvItemR.setText(temp2, TextView.BufferType.SPANNABLE);//设置TextView组件可在文本内容中变色
					Spannable spanText2 = (Spannable) tvItemR.getText();
					
					String[]itemsR =temp2.split("\n");//右侧---每一行数据
					String[]itemsL =temp1.split("\n");//左侧---每一行数据
					// Only the first line of each side is coloured, amber on the left and red on
					// the right.
					spanText1.setSpan(new ForegroundColorSpan(0xffffc410), 0, itemsL[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanText2.setSpan(new ForegroundColorSpan(0xffff0000), 0, itemsR[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					float size = tv.getTextSize();
					// The fraction is dropped by cutting the float's string form at the dot, so
					// 24.0 gives 24 and shrunk lines use 21 px.
					int txtSize = Integer.parseInt(String.valueOf(size).substring(0,String.valueOf(size).indexOf(".")));
					int startR = 0;
					int startL = 0;
					// 超过15个字的行缩小字号
					for(int k =0;k<itemsL.length;k++){//左侧TextView数据
						if(itemsL[k].length()>15){
							spanText1.setSpan(new AbsoluteSizeSpan(txtSize-3), startL, startL+itemsL[k].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// Each line's start moves past its text plus the newline that split
						// removed, so a 6-character first line puts the second line at offset 7.
						startL = startL+(itemsL[k].length()+1);
					}
					for(int k =0;k<itemsR.length;k++){//右侧TextView数据
						if(itemsR[k].length()>15){
							spanText2.setSpan(new AbsoluteSizeSpan(txtSize-3), startR, startR+itemsR[k].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						startR = startR+(itemsR[k].length()+1);
					}
					// The view is stored only after styling succeeds, so a failed position is
					// rebuilt on the next request.
					this.viewCache.put(i, view);
				}
			} catch (Exception e) {
				// Any failure while building a row is logged, and null is returned for that
				// position.
				e.printStackTrace();
				Logger.log("---e-MyAdapter-getView-=" + e);
				return null;
			}
		return view;
	}
}
