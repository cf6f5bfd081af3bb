/*
 * Draws a two-line ticker inside a TextView. The upper line is a run of styled text segments that
 * moves left 2 pixels on every onDraw; once it has moved past the clip edge, it is replaced by the
 * next quote group from AppState. The lower line is drawn in place at a position computed from its
 * width. A java.util.Timer runs a MarqueeTask every 200 ms: init starts it, detaching cancels and
 * drops it, and attaching restarts it only when none exists. All layout sizes come from the
 * AppState screen dimensions read in init.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.CanvasGraphics;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.MarqueeTask;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.QuoteGroup;
import com.lthj.stock.trade.TextSegment;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 顶部跑马灯
 */
public class PMLightL extends TextView implements View.OnClickListener {

	public static final String TAG = PMLightL.class.getSimpleName();

	/**
	 * Holds the most recently constructed view; each constructor call overwrites it.
	 */
	public static PMLightL instance;
	public Timer aTimer;
	public TimerTask aTimerTask;
	// 根据文字长度确定每次移动的宽度
	public float stepL = 0;
	public float stepR = 0;
	// 确定跑马灯文字的上下位置
	private float topY = 0;

	private float lineHeight = 0;

	public boolean isStarting = false;
	// 画笔
	private Paint paint = null;

	// 上行左边X位置
	private float leftX = 0;
	// 下行X位置
	private float rightX = 0;
	// 上行Y位置
	private float leftY = 0;
	// 下行Y位置
	private float rightY = 0;
	// 循环显示的开始位置
	private int scrollOffset = 0;
	// 每条数据的高度
	private int itemHeight;
	// 屏幕宽度
	private int viewWidth;
	// 文字的大小
	private int textSize;
	// 裁剪的宽度
	private int clipWidth;
	// 上行文字
	private Vector leftTexts;
	// 下行文字
	private Vector rightTexts;
	// 上行字符串长度
	private int leftTextWidth;
	// 下行字符串长度
	private int rightTextWidth;
	// 数据总数
	private int itemCount;
	// 数据下标
	private int itemIndex = 1;

	public PMLightL(Context context, AttributeSet attrs) {
		super(context, attrs);
		instance = this;
		setOnClickListener(this);
		WindowManager win = frameActivity.win;
		init(win);
	}

	/**
	 * 修改循环显示开始位置自加1
	 */
	public static int incrementScrollOffset(PMLightL view) {
		// Post-increment, so an offset of 4 returns 4 and leaves 5.
		return view.scrollOffset++;
	}

	public static int setScrollOffset(PMLightL view, int scrollOffset) {
		view.scrollOffset = scrollOffset;
		return scrollOffset;
	}

	public static Vector setLeftTexts(PMLightL view, Vector leftTexts) {
		view.leftTexts = leftTexts;
		return leftTexts;
	}

	/**
	 * 取下一条数据
	 */
	private void loadNextItem() {
		if (AppState.getInstance().quoteGroups != null && AppState.getInstance().quoteGroups.size() > 0) {
			itemCount = AppState.getInstance().quoteGroups.size();
			// itemIndex starts at 1, so with 3 groups the order is 1, 2, then 3 wraps to 0. With
			// no groups, leftTexts and itemCount stay as they were.
			if(itemIndex >= itemCount){
				itemIndex = 0;
			}
			leftTexts = ((QuoteGroup) AppState.getInstance().quoteGroups.elementAt(itemIndex)).getSegments();
			itemIndex++;
		}
	}

	public static int getScrollOffset(PMLightL view) {
		return view.scrollOffset;
	}

	public static int setItemCount(PMLightL view, int itemCount) {
		view.itemCount = itemCount;
		return itemCount;
	}

	public static int getItemIndex(PMLightL view) {
		return view.itemIndex;
	}

	public static int getItemCount(PMLightL view) {
		return view.itemCount;
	}
	
	public void cancelTimerTask() {
		if(aTimerTask != null){
			aTimerTask.cancel();
		}
	}

	public void init(WindowManager wm) {
		paint = this.getPaint();
		paint.setTextAlign(Paint.Align.CENTER);
				
		paint.setColor(Color.BLACK);
		
		// leftTextWidth and rightTextWidth are still 0 during construction, so both steps start at
		// 0.
		stepL = leftTextWidth;
		stepR = rightTextWidth;
		itemHeight = AppState.getInstance().screenHeight/18;
		viewWidth = AppState.getInstance().screenWidth;
		textSize = AppState.getInstance().screenWidth/25;
		clipWidth = AppState.getInstance().screenWidth/20;
		// Integer arithmetic: with a 1280 by 720 screen, itemHeight is 71 and textSize is 28, so
		// (71-28)/2 + 28 - 12 = 37.
		topY = (itemHeight - textSize) / 2 + textSize -  AppState.getInstance().screenHeight/100;
		// 设置出头地方
		leftX = viewWidth;
		leftY = topY;
		// Replaced in onDraw whenever lower texts are set.
		rightX = 385;
		lineHeight = this.getTextSize() + this.getPaddingTop() * 2;
		rightY = lineHeight;

		processRefresh();
		isStarting = true;

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init has already created a timer, so this only restarts one after onDetachedFromWindow
		// cleared it.
		if (aTimer == null) {
			processRefresh();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (aTimer != null) {
			aTimer.cancel();
			aTimer = null;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		try {
			
			CanvasGraphics g = new CanvasGraphics(canvas);
			g.setTextSize((float) textSize);
			// 左右内容滚动区域
			int topY = (int) leftY - textSize;
			g.setClip(2, topY, viewWidth, clipWidth);
			// 画上行文字
			if (leftTexts != null) {
				StringBuffer buffer = new StringBuffer();
				for (int j = 0; j < leftTexts.size(); j++) {
					TextSegment element = (TextSegment) leftTexts.elementAt(j);
					String sub = element.getText();	
					buffer.append(sub);
				}				
				int span = (int) this.paint.measureText(buffer.toString());
				
				int scrollWidth = leftTexts.size() - 1;
				// Total width is the measured text plus 3 px per gap between segments. With 3
				// segments of combined width 200 and clipWidth 36, limit is 36 - 206 = -170.
				scrollWidth = span + scrollWidth * 3;
				
				int limit = clipWidth - scrollWidth;
				float oriLeftX = leftX;
				for (int i = 0; i < leftTexts.size(); i++) {
					TextSegment element = (TextSegment) leftTexts.elementAt(i);
					String paintText = element.getText();			
					paintText = paintText + " ";
					int color = NumberPadder.toColor(element.getStyle());
					// The exact value 0xDDDDDD is swapped for -1, which has all bits set.
					if(color == 0xDDDDDD){
						color = -1;
					}
					g.setColor(color);					
					// 画
					g.drawString(paintText, (int) oriLeftX, (int) leftY, 12289);
					leftTextWidth = (int) this.paint.measureText(paintText);
					oriLeftX += (leftTextWidth + 3);
				}
				leftX -= 2;

				// 滚动到尽头后换下一条
				if (leftX <= limit) {
					loadNextItem();
					leftX = viewWidth;
				}
			}
			
			// 画下行文字
			if (rightTexts != null) {
				StringBuffer buffer = new StringBuffer();			
				for (int j = 0; j < rightTexts.size(); j++){
					TextSegment element = (TextSegment) rightTexts.elementAt(j);
					String sub = element.getText();	
					buffer.append(sub);
				}
				int span = (int) this.paint.measureText(buffer.toString());			
				int scrollWidth = rightTexts.size() - 1;
				scrollWidth = span + scrollWidth * 3;
				// The position is centred on a fixed 180-pixel span offset by 300, so a width of
				// 100 gives (180-100)/2 + 300 = 340.
				rightX = (180 - scrollWidth) / 2 + 300;
				for (int i = 0; i < rightTexts.size(); i++) {
					TextSegment element = (TextSegment) rightTexts.elementAt(i);
					String paintText = element.getText();			
					int color = NumberPadder.toColor(element.getStyle());
					if(color == 0xDDDDDD){
						color = -1;
					}
					g.setColor(color);
					g.drawString(paintText, (int) rightX, (int) rightY, 12289);
					rightTextWidth = (int) this.paint.measureText(paintText);
					rightX += rightTextWidth + 3;
				}					
			}
			
		} catch (Exception e) {
			// Any exception ends this frame's drawing and is only logged.
			Logger.log("---PMLightL-ondraw-e="+e);
		}

	}

	// 增加自定义事件，用于触发滚动事件
	public void processRefresh() {

		aTimer = new Timer();

		aTimerTask = new MarqueeTask(this);
		// The first run comes 200 ms after scheduling, then every 200 ms at a fixed rate.
		aTimer.scheduleAtFixedRate(aTimerTask, 200, 200);

	}

	public void setTextL(Vector t) {
		this.leftTexts = t;
	}

	public void setTextR(Vector t) {
		this.rightTexts = t;
	}

	public void startScroll() {
		isStarting = true;
		// Replaces the timer and schedules a new task.
		if (aTimer != null) {
			aTimer.cancel();
			processRefresh();
		}
	}

	public void stopScroll() {
		isStarting = false;
		// Only the task is cancelled; the timer object is kept, so startScroll can still replace
		// it.
		aTimerTask.cancel();
	}
}
