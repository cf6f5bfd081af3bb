/*
 * Holds the host activity, the page's root view, a label and a byte array for one data page. It
 * gives no-op lifecycle hooks and an empty result callback for subclasses to override.
 */
package com.ixnelix.stock.data.base;

import android.app.Activity;
import android.view.View;

import com.ixnelix.stock.MyBaseActivity;
import com.zenlato.listener.ResultListener;

import java.util.Map;

public class BaseDataPage implements ResultListener{
	@Override
	public void handleResult(Map map, int code) {
		
	}

	public MyBaseActivity activity;
	public byte[] bytes;
	protected String label;
	protected View view;
	
	public void init(){}
	
	public final void setView(View v){
		this.view = v;
	}
	
	public final void setActivity(MyBaseActivity activity){
		this.activity = activity;
	}
	
	public final void setLabel(String label){
		this.label = label;
	}
	
	public final String getLabel(){
		return label;
	}
	
	/**
	 * Returns the stored MyBaseActivity, typed as a plain Activity.
	 */
	public final Activity getActivity(){
		return activity;
	}
	
	public void reset(){
	}

	public void stop() {}

	public void setArguments(Object... args) {
	}
	
	public void load(){}
	
	public void finish(){}
}
