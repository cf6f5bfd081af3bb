/*
 * A LinearLayout that draws a rows-by-columns grid and places its children one per cell, left to
 * right and row by row.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class NGBTableView extends LinearLayout{
	
	private int rows = 3; 
	private int columns = 3;
	
	private List cells;
	
	public NGBTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildCells(context);
	}

	/**
	 * Returns without adding views when cells is null. Otherwise it adds one centered TextView per
	 * cell: white in the first column, and elsewhere colored by the sign of the cell with its last
	 * character dropped, so "-1.5%" gives -1.5 and #00ff66.
	 */
	private void buildCells(Context context) {
		if(this.cells == null){
			return;
		}
		for(int r = 1; r <= rows; r++){
			List rowList = (List)this.cells.get(r-1);
			for(int c = 1; c <= columns; c++){
				String cell = (String)rowList.get(c-1);
				TextView b = new TextView(context);
				b.setText(String.valueOf(cell));
				int color = Color.parseColor("#ffffff");
				if(c != 1){//非第一列，按照颜色
					double cellValue = Double.parseDouble(cell.substring(0, cell.length()-1));
					if(cellValue > 0){
						color = Color.parseColor("#ff6666");
					}else if(cellValue < 0){
						color = Color.parseColor("#00ff66");
					}else{
						color = Color.parseColor("#cccccc");
					}
				}	
				
				b.setTextColor(color);
				b.setGravity(Gravity.CENTER);
				
				this.addView(b);
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		Paint p = new Paint();
		//线的宽度；
		p.setStrokeWidth(1);
		//颜色
		/*********************线及网格 颜色***********************************/
		p.setColor(Color.parseColor("#aacccccc"));
		//空心方框
		p.setStyle(Style.STROKE);
			
		// The grid is drawn before super.dispatchDraw, so the children's text draws on top. Lines
		// sit at width/columns times i using integer division, so a width of 300 with 3 columns
		// gives lines at 100 and 200.
		canvas.drawRect(5, 5,  
				this.getWidth() - 5 ,
				this.getHeight() - 5, 
				p);
		
		//画竖线
		for(int i=1; i < this.columns; i++){
			canvas.drawLine(this.getWidth()/columns * i, 5, this.getWidth()/columns * i, this.getHeight() - 5, p);
		}
		//画横线
		for(int i=1; i < this.rows ; i++){
			canvas.drawLine(5, this.getHeight()/rows * i, this.getWidth() - 5, this.getHeight()/rows * i, p);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = this.getChildCount();
		int top = 6;
		int left = 6;
		int r1 = 0;
		// r1 counts the column. After the last column, left returns to 6 and top moves down one
		// row, so with 3 columns the fourth child starts the second row. Each child is 2 pixels
		// smaller than its cell.
		for(int i = 0 ; i < count; i++){
			this.getChildAt(i).layout(left, top, left + this.getWidth() / this.columns - 2, top + this.getHeight() / this.rows - 2);
			if(r1 >= (this.columns - 1)){
				r1 = 0;
				left = 6;
				top = top + this.getHeight() / this.rows;
			}else{
				r1++;
				left = left + this.getWidth() / this.columns;
			}
		}
	}

}
