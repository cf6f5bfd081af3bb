/*
 * A MidletCanvas view that derives contentOffset from the AppState screen height when constructed,
 * so AppState must already hold the screen size before one is built. Each onDraw wraps the Canvas
 * in a new CanvasGraphics, stores it in the inherited graphics field and passes it to drawContent,
 * which is empty here, so all output comes from subclass overrides.
 */
package com.e4e.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.CanvasGraphics;

public class SFrame extends MidletCanvas {
	
	protected boolean shown;
	
    public int borderColor = 0xffffffff;
    public int focusColor = 0xffffffff;
    public int pressColor = 0xffffffff;
    public int fillColor = 0xff000000;
	public int marginLeft = 0;
	public int marginTop = 0;
	public int screenWidth=0;
	public int contentOffset = 0 ;
	
	/**
	 * Reports the shown field instead of real view visibility; no code in this class sets it, so
	 * it reads false unless a subclass assigns it.
	 */
	@Override
	public boolean isShown() {
		return shown;
	}
	
	public boolean enabled = true;
    private boolean dirty = false;
    public boolean pressed = false;
    public boolean focused = false;
    
	public SFrame(Context context,AttributeSet attrs) {
		super(context,attrs);
		screenWidth=AppState.getInstance().screenWidth ; 
		// Example: height 640 gives 500, 800 gives 620, 480 gives 360. A height of exactly 600 gives
		// 460 and 700 gives 520.
		if(AppState.getInstance().screenHeight>=600 && AppState.getInstance().screenHeight<700){
		    contentOffset = AppState.getInstance().screenHeight-140;	
		}else if(AppState.getInstance().screenHeight>=700){
			contentOffset = AppState.getInstance().screenHeight-180;
		}else if(AppState.getInstance().screenHeight<600){
			contentOffset = AppState.getInstance().screenHeight-120;
		}
	}
	
	
	public void drawContent(CanvasGraphics g) {
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		graphics = new CanvasGraphics(canvas);
		drawContent(graphics);
	}
	
}
