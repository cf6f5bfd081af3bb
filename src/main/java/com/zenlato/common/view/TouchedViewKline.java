/*
 * Draws a touch overlay on a K-line chart: crosshair lines, value labels for the main and sub
 * indicators, and a detail box for the touched item. The owner sets the public fields (quote,
 * separatorX/Y, mainPoints, subPoints, baseClose, leftAligned, the indicator names,
 * priceFormatKey) and then the view is redrawn. onDraw reads them all on each pass. It uses the
 * view height in fifteenths: 0–1/15 holds the main indicator labels and 10/15–11/15 the sub
 * indicator labels. The detail box's row count depends on the length of the date string. quote
 * must be set before the first draw, because onDraw reads it with no null check.
 */
package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.constant.IndicatorNames;
import com.zenlato.common.view.model.ListItem;
import com.zenlato.graphic.KlineCanvas;
import com.zenlato.ui.AmountFormat;
import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ParamStore;
import com.zenlato.ui.ScreenInfo;
import com.zenlato.ui.TrendColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay drawn on the K-line chart while it is touched: cross lines,
 * indicator values and a box with the details of the touched item.
 */
public class TouchedViewKline extends View 
{
	//x coordinate of the vertical cross line
	public float separatorX;
	//y coordinate of the horizontal cross line
	public float separatorY;
	//for detail info
	public ListItem quote;
	/**
	 * Assigned by callers; onDraw never reads it.
	 */
	public boolean enabled;
	
	/**
	 * Passed to Formats.isFund by formatValue to choose three or two decimals for the open, high,
	 * low and close values in the detail box.
	 */
	public String priceFormatKey;
	
	//the name of the main indicator 
	public String mainIndicator;
	/**
	 * Name of the sub indicator. The CR and VOLUME names get their own label formats; any other
	 * name is also used as a string resource name to look up the line names.
	 */
	public String subIndicator;
	
	/**
	 * When true the detail box is drawn at the left edge and any subtitle box widens to the right;
	 * when false the box hugs the right edge and a subtitle box widens to the left.
	 */
	public boolean leftAligned;
	// 所指 K 线的横坐标(像素)
	public int pixelX;
	
	/**
	 * PointF values for the main indicator, indexed in the same order as its parameters or
	 * resource names; only y is shown. Null entries are allowed, and a null list skips the whole
	 * top label strip.
	 */
	public List mainPoints;
	/**
	 * Same shape as mainPoints for the sub indicator; a null list skips the bottom label strip.
	 */
	public List subPoints;
	
	/**
	 * Reference price for the trend colors and the change percentage; a negative value makes the
	 * change row show " -" in the zero-change color.
	 */
	public float baseClose;
	/**
	 * Text size for the box labels; also the base for cellSize, which onDraw rescales by density
	 * on every pass.
	 */
	int labelTextSize = 12;
	int cellSize = 12;
	/**
	 * Each draw rounds basePadding times the density into padding, so changing basePadding changes
	 * every row height and box edge.
	 */
	int basePadding = 5;//scaled by the screen density into padding
	int padding = 5;
	/**
	 * Reloaded from the touched_background color resource at the start of each onDraw, so this
	 * initial value never reaches the canvas.
	 */
	int borderColor;
	int backgroundColor = Color.parseColor("#ee000000");
	int lineColor  = Color.parseColor("#88ffffff"); 
	
	/**
	 * Recomputed on every draw before the box is laid out; kept as fields only so both box layouts
	 * can share them.
	 */
	private String changeText;
	private int changeColor;
	
	private Context context;

	/**
	 * All three constructors keep the context for the ParamStore lookups and the resource lookups
	 * in onDraw.
	 */
	public TouchedViewKline(Context context) {
		super(context);
		this.context=context;
	}

	public TouchedViewKline(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public TouchedViewKline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	/**
	 * Fund codes show three decimals and everything else two, e.g. 1.2345 gives "1.235" for a fund
	 * and "1.23" otherwise; used only for the open, high, low and close values in the detail box.
	 */
	private String formatValue(float v){
		if(Formats.isFund(priceFormatKey)){
			return Formats.threeDecimalFormat.format(v);
		}else{
			return Formats.twoDecimalFormat.format(v);
		}
	} 
	
	
	
	/**
	 * Draws the overlay in a fixed order: indicator strips, crosshair, then the detail box. The
	 * box draws last, so it sits on top of the crosshair lines. Nothing is cached between calls;
	 * sizes, colors and the change text are all rebuilt from the fields on each pass.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		this.borderColor = getResources().getColor(
				com.ixnelix.stock.R.color.touched_background);
		int fgColor = getResources().getColor(com.ixnelix.stock.R.color.touched_foreground);

		// At density 2, cellSize is 24 and padding is 10, so the nine-cell-wide box is 216 px wide
		// and each row is 34 px tall.
		float scale = ScreenInfo.getDensity();// 设备像素密度
		this.cellSize = Math.round(labelTextSize * scale);
		this.padding = Math.round(this.basePadding * scale);

		// The touched item's prices sit in generic ListItem fields: x is the high, y the low,
		// width the open, height the close, and createTime the volume.
		float high = quote.x;
		float low = quote.y;
		float open = quote.width;
		float close = quote.height;
		long volume = quote.createTime;

		String dateStr = quote.getName();

		KlineCanvas kcanvas = new KlineCanvas(canvas);
		// The top strip spans the first fifteenth of the height. For example, a view 1500 px tall
		// gives a strip from 1 to 100.
		Rect topBox = new Rect(0, 1, viewWidth - 1, viewHeight * 1 / 15);
		if (this.mainPoints != null) {
			kcanvas.fillRect(topBox, getResources().getColor(com.ixnelix.stock.R.color.touched_background));
			// For MA, the label count comes from the comma-separated parameter string, e.g.
			// "5,10,20" gives "MA5=…", "MA10=…" and "MA20=…". Points that are null are left out,
			// so the array can be shorter than the parameter list. mainPoints must have at least
			// as many entries as there are parameters.
			if(IndicatorNames.MA.equals(this.mainIndicator)){
				String[] labels = ParamStore.getParam(context,this.mainIndicator).split(",");
				
				List labelList = new ArrayList();
				
				for (int i = 0; i < labels.length; i++) {
					PointF p = (PointF) this.mainPoints.get(i);
					if (p != null) {
						labelList.add("MA"+labels[i] + "=" + Formats.twoDecimalFormat.format(p.y));
					}
				}
				// Copies the list into a String array because drawLabels takes an array.
				String [] labelTexts = new String [labelList.size()];
				for(int i=0;i<labelTexts.length;i++){
					labelTexts[i] = (String)labelList.get(i);
				}
				kcanvas.drawLabels(topBox, labelTexts, fgColor);
			}else{
				// Other indicators look up a string resource named after the indicator. Its
				// comma-separated text gives the line names, and each name is paired with the
				// point at the same index.
				int id = getResources().getIdentifier(this.mainIndicator, "string", context.getPackageName());
				String[] names = context.getString(id).split(",");
				String[] labels = new String[names.length+1];
				String param = ParamStore.getParam(context,this.mainIndicator);
				// Slot 0 is the title, e.g. the indicator name followed by its parameter string in
				// parentheses, or the bare name when ParamStore has no parameter. Slots 1..n hold
				// "name=value", or "name= -" for a null point.
				labels[0]=(param!=null)?(this.mainIndicator+"("+param+")"):this.mainIndicator;
				for (int i = 0; i < names.length; i++) {
					PointF p = (PointF) this.mainPoints.get(i);
					if (p != null) {
						labels[i+1] = names[i] + "=" + Formats.twoDecimalFormat.format(p.y);
					} else {
						labels[i+1] = names[i] + "= -";
					}
				}
				// 显示主图参数
				kcanvas.drawTitledLabels(topBox, labels, fgColor);
			}
		}
		// The bottom strip sits between 10/15 and 11/15 of the height, e.g. 1000 to 1100 in a 1500
		// px view.
		Rect bottomBox = new Rect(0, viewHeight * 10 / 15, viewWidth - 1,
				viewHeight * 11 / 15);
		if (this.subPoints != null) {
			kcanvas.fillRect(bottomBox, getResources().getColor(com.ixnelix.stock.R.color.touched_background));
			
			// CR labels its first value "CR" plus the first parameter and the rest "MA" plus their
			// parameter. Index 0 is formatted without a null check, so that point must be present.
			if(IndicatorNames.CR.equals(this.subIndicator)){
				String[] labels = ParamStore.getParam(context,this.subIndicator).split(",");
				
				List labelList = new ArrayList();
				for (int i = 0; i < labels.length; i++) {
					PointF p = (PointF) this.subPoints.get(i);
					if(i==0){
						labelList.add("CR"+labels[i] + "=" + Formats.twoDecimalFormat.format(p.y));
					}else if (p != null) {
						labelList.add("MA"+labels[i] + "=" + Formats.twoDecimalFormat.format(p.y));
					}
				}
				String [] labelTexts = new String [labelList.size()];
				for(int i=0;i<labelTexts.length;i++){
					labelTexts[i] = (String)labelList.get(i);
				}
				kcanvas.drawLabels(bottomBox, labelTexts, fgColor);
			}else{
				// Same resource-name lookup as for the main indicator. The VOLUME branch below
				// formats values as integers, and all other indicators use two decimals.
				int id = getResources().getIdentifier(this.subIndicator, "string", context.getPackageName());
				String[] names = context.getString(id).split(",");
				String[] labels = new String[names.length+1];
				String param = ParamStore.getParam(context,this.subIndicator);
				labels[0]=(param!=null)?(this.subIndicator+"("+param+")"):this.subIndicator;
				
				// Volume lines are shown as integers and laid out by drawTitledLabels.
				if(IndicatorNames.VOLUME.equals(subIndicator)){
					for (int i = 0; i < names.length; i++) {
						PointF p = (PointF) this.subPoints.get(i);
						if (p != null) {
							labels[i+1] = names[i] + "="
									+ Formats.integerFormat.format(p.y);
						} else {
							labels[i+1] = names[i] + "= -";
						}
					}
					kcanvas.drawTitledLabels(bottomBox, labels, fgColor);
				}else{
					for (int i = 0; i < names.length; i++) {
						PointF p = (PointF) this.subPoints.get(i);
						if (p != null) {
							labels[i+1] = names[i] + "="
									+ Formats.twoDecimalFormat.format(p.y);
						} else {
							labels[i+1] = names[i] + "= -";
						}
					}
					kcanvas.drawTitledLabels(bottomBox, labels, fgColor);
				}
			}
		}
		// Sets left-aligned, vertically centred text for the drawText calls in the detail box
		// below.
		kcanvas.setTextAlign("left", "center");

		// draw the separator
		kcanvas.drawLine(separatorX, viewHeight * 1 / 15, separatorX,
				viewHeight * 9 / 15, lineColor);
		kcanvas.drawLine(separatorX, viewHeight * 11 / 15, separatorX,
				viewHeight, lineColor);
		// The horizontal line crosses the full width at the touched y, over the indicator strips
		// too.
		kcanvas.drawLine(1, separatorY, viewWidth - 1, separatorY,
				lineColor);

		int textColor = Color.parseColor("#ffffff");

		if (baseClose < 0) {
			changeText = " -";
			changeColor = ColorUtil.parseColor(TrendColor
					.colorForChange(0.0));
		} else {
			// Change is measured against baseClose, e.g. a close of 10.5 against 10 gives 5.00%,
			// and its sign picks the color via TrendColor.
			float changeValue = (quote.height - baseClose) / baseClose * 100f;
			changeText = Formats.twoDecimalFormat.format(changeValue)+ "%";
			changeColor = ColorUtil.parseColor(TrendColor .colorForChange(changeValue));
		}

		// The detail box starts just below the main indicator strip.
		int top = viewHeight * 1 / 15;
		// a 12-character date string carries a time as well
		if (dateStr.length() == 12) {
			// Eight rows: date, time, open, high, low, close, volume and change.
			final int CELL_NUM = 8;
			// Characters 0–3, 4–5 and 6–7 are joined with hyphens, and 8–9 and 10–11 with a colon,
			// so the string must be all digits in that order.
			StringBuffer sbDate = new StringBuffer();
			sbDate.append(dateStr.substring(0, 4)).append("-")
					.append(dateStr.substring(4, 6)).append("-")
					.append(dateStr.substring(6, 8));
			StringBuffer sbTime = new StringBuffer();
			sbTime.append(dateStr.substring(8, 10)).append(":")
					.append(dateStr.substring(10, 12));

			if (!leftAligned) {
				// The box is nine cells wide, right-aligned with a padding gap. Its bottom is
				// eight row heights plus two paddings below top; at density 2 with top 100 that is
				// 34*8+20+100 = 392.
				kcanvas.drawBox(new RectF(viewWidth - cellSize * 9 - padding, padding +top, viewWidth-padding, (cellSize + padding) * 8 + padding * 2 + top), backgroundColor, borderColor);
				Rect[] labelRects = new Rect[CELL_NUM];
				Rect[] valueRects = new Rect[CELL_NUM];

				for (int i = 0; i < CELL_NUM; i++) {
					// Rows 0–5 split three cells of label and six of value. Rows 6 and 7 split
					// four and five to fit their longer labels. Row i spans
					// padding+(cellSize+padding)*i+top to the next row's start, e.g. 110–144 for
					// row 0 in the example above.
					if (i <= 5) {
						labelRects[i] = new Rect(viewWidth - cellSize * 9 - padding, padding
								+ (cellSize + padding) * i + top, viewWidth
								- cellSize * 6 - padding, padding
								+ (cellSize + padding) * (i + 1) + top);
						valueRects[i] = new Rect(viewWidth - cellSize * 6 - padding, padding
								+ (cellSize + padding) * i + top, viewWidth
								- padding, padding + (cellSize + padding)
								* (i + 1) + top);
					} else {
						labelRects[i] = new Rect(viewWidth - cellSize * 9 - padding, padding
								+ (cellSize + padding) * i + top, viewWidth
								- cellSize * 5 - padding, padding
								+ (cellSize + padding) * (i + 1) + top);
						valueRects[i] = new Rect(viewWidth - cellSize * 5 - padding, padding
								+ (cellSize + padding) * i + top, viewWidth
								- padding, padding + (cellSize + padding)
								* (i + 1) + top);
					}
				}

				kcanvas.drawText(labelRects[0], " 日期 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[1], " 时间 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[2], " 开盘 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[3], " 最高 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[4], " 最低 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[5], " 收盘 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[6], " 成交量 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[7], " 涨跌幅 :", labelTextSize, textColor);

				kcanvas.drawText(valueRects[0], " " + sbDate.toString(),
						labelTextSize, textColor);
				kcanvas.drawText(valueRects[1], " " + sbTime.toString(),
						labelTextSize, textColor);

				// Each price is colored by comparing it with baseClose through TrendColor.
				kcanvas.drawText(valueRects[2], " " + formatValue(open),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, open)));

				kcanvas.drawText(valueRects[3], " " + formatValue(high),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, high)));

				kcanvas.drawText(valueRects[4], " " + formatValue(low),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, low)));

				kcanvas.drawText(valueRects[5], " " + formatValue(close),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, close)));

				// Volume is formatted by AmountFormat and always drawn in yellow, independent of
				// the trend.
				kcanvas.drawText(valueRects[6], " "
						+ AmountFormat.formatAmount(volume), labelTextSize,
						ColorUtil.parseColor("#ffff00"));

				kcanvas.drawText(valueRects[7], " " + changeText, labelTextSize,
						changeColor);
			} else {
				// Mirror of the right-aligned box, anchored at x = padding instead of the right
				// edge; the column splits are the same.
				kcanvas.drawBox(new RectF(padding, padding + top,
						cellSize * 9 + padding, (cellSize + padding)
								* CELL_NUM + padding * 2 + top),
						backgroundColor, borderColor);
				Rect[] labelRects = new Rect[CELL_NUM];
				Rect[] valueRects = new Rect[CELL_NUM];

				for (int i = 0; i < CELL_NUM; i++) {
					if (i <= 5) {
						labelRects[i] = new Rect(padding, padding
								+ (cellSize + padding) * i + top, cellSize * 3
								+ padding, padding
								+ (cellSize + padding) * (i + 1) + top);
						valueRects[i] = new Rect(cellSize * 3 + padding,
								padding + (cellSize + padding) * i + top,
								cellSize * 9 + padding, padding
										+ (cellSize + padding) * (i + 1) + top);
					} else {
						labelRects[i] = new Rect(padding, padding
								+ (cellSize + padding) * i + top, cellSize * 4
								+ padding, padding
								+ (cellSize + padding) * (i + 1) + top);
						valueRects[i] = new Rect(cellSize * 4 + padding,
								padding + (cellSize + padding) * i + top,
								cellSize * 9 + padding, padding
										+ (cellSize + padding) * (i + 1) + top);
					}
				}

				kcanvas.drawText(labelRects[0], " 日期 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[1], " 时间 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[2], " 开盘 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[3], " 最高 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[4], " 最低 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[5], " 收盘 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[6], " 成交量 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[7], " 涨跌幅 :", labelTextSize, textColor);

				kcanvas.drawText(valueRects[0], " " + sbDate.toString(),
						labelTextSize, textColor);
				kcanvas.drawText(valueRects[1], " " + sbTime.toString(),
						labelTextSize, textColor);

				kcanvas.drawText(valueRects[2], " " + formatValue(open),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, open)));

				kcanvas.drawText(valueRects[3], " " + formatValue(high),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, high)));

				kcanvas.drawText(valueRects[4], " " + formatValue(low),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, low)));

				kcanvas.drawText(valueRects[5], " " + formatValue(close),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, close)));

				kcanvas.drawText(valueRects[6], " "
						+ AmountFormat.formatAmount(volume), labelTextSize,
						ColorUtil.parseColor("#ffff00"));

				kcanvas.drawText(valueRects[7], " " + changeText, labelTextSize,
						changeColor);
			}
		} else if (dateStr.length() == 8) {
			// A date-only string gives seven rows (no time row). Any length other than 8 or 12
			// draws no detail box at all, only the strips and the crosshair.
			final int CELL_NUM = 7;
			StringBuffer sbDate = new StringBuffer();
			sbDate.append(dateStr.substring(0, 4)).append("-")
					.append(dateStr.substring(4, 6)).append("-")
					.append(dateStr.substring(6, 8));

			if (!leftAligned) {
				RectF infoBox = new RectF(viewWidth - cellSize * 9 - padding, padding+top, viewWidth-padding, (cellSize + padding) * 7 + padding * 2 + top);
				
				kcanvas.drawBox(infoBox, backgroundColor, borderColor);
				
				Rect[] labelRects = new Rect[CELL_NUM];
				Rect[] valueRects = new Rect[CELL_NUM];

				for (int i = 0; i < CELL_NUM; i++) {
					// With no time row, the three-cell label split covers rows 0–4, and rows 5 and
					// 6 (volume and change) get the four-cell label column.
					if (i <= 4) {
						labelRects[i] = new Rect(viewWidth - cellSize * 9 - padding, padding
								+ (cellSize + padding) * i + top, viewWidth
								- cellSize * 6 - padding, padding
								+ (cellSize + padding) * (i + 1) + top);
						valueRects[i] = new Rect(viewWidth - cellSize * 6 - padding, padding
								+ (cellSize + padding) * i + top, viewWidth
								- padding, padding + (cellSize + padding)
								* (i + 1) + top);
					} else {
						labelRects[i] = new Rect(viewWidth - cellSize * 9 - padding, padding
								+ (cellSize + padding) * i + top, viewWidth
								- cellSize * 5 - padding, padding
								+ (cellSize + padding) * (i + 1) + top);
						valueRects[i] = new Rect(viewWidth - cellSize * 5 - padding, padding
								+ (cellSize + padding) * i + top, viewWidth
								- padding, padding + (cellSize + padding)
								* (i + 1) + top);
					}
				}

				kcanvas.drawText(labelRects[0], " 日期 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[1], " 开盘 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[2], " 最高 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[3], " 最低 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[4], " 收盘 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[5], " 成交量 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[6], " 涨跌幅 :", labelTextSize, textColor);

				kcanvas.drawText(valueRects[0], " " + sbDate.toString(),
						labelTextSize, textColor);

				kcanvas.drawText(valueRects[1], " " + formatValue(open),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, open)));

				kcanvas.drawText(valueRects[2], " " + formatValue(high),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, high)));

				kcanvas.drawText(valueRects[3], " " + formatValue(low),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, low)));

				kcanvas.drawText(valueRects[4], " " + formatValue(close),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, close)));

				kcanvas.drawText(valueRects[5], " "
						+ AmountFormat.formatAmount(volume), labelTextSize,
						ColorUtil.parseColor("#ffff00"));

				kcanvas.drawText(valueRects[6], " " + changeText, labelTextSize,
						changeColor);

				// An extra box appears under the detail box only when the item is selected and has
				// a non-empty subtitle.
				if (quote.selected && quote.subtitle != null
						&& !"".equals(quote.subtitle)) {
					// The text width is estimated as (length - 2) cells. With cellSize 24 and a
					// 216 px box, a 12-character subtitle needs 240 px, so the left edge moves out
					// to right - 240, but never past x = 2.
					int clength = quote.subtitle.length() - 2;
					float left = infoBox.left;
					float tempLeft = infoBox.right - clength * cellSize;
					// widen the box to the left only when the text needs it
					if (!(tempLeft > left)) {
						if (tempLeft < 2) {
							left = 2;
						} else {
							left = tempLeft;
						}
					}

					// The box starts 5 px below the detail box and is 15 px plus two cells tall;
					// its halves hold the title line and the subtitle line.
					RectF infoTitleBox = new RectF(left,
							infoBox.bottom + 5,
							infoBox.right, infoBox.bottom + 20 + cellSize * 2);

					kcanvas.drawBox(infoTitleBox, backgroundColor, borderColor);
					
					Rect functionBox = new Rect((int) (left + 2f),
							(int) infoTitleBox.top,
							(int) infoTitleBox.right,
							(int) (infoTitleBox.top + (infoTitleBox.bottom - infoTitleBox.top) / 2));
					Rect functionDetailBox = new Rect(
							(int) (left + 2f), functionBox.bottom,
							(int) infoTitleBox.right,
							(int) (infoTitleBox.bottom - 3 * scale));

					// quote.title must have at least eight characters; its first eight are
					// formatted as a hyphenated date after the "权息：" prefix.
					String functionTitle = quote.title;
					StringBuffer functionDateBuffer = new StringBuffer();
					functionDateBuffer.append(
							functionTitle.substring(0, 4)).append("-")
							.append(functionTitle.substring(4, 6)).append("-")
							.append(functionTitle.substring(6, 8));

					kcanvas.drawText(functionBox, "权息："
							+ functionDateBuffer.toString(), labelTextSize,
							textColor);
					kcanvas.drawText(functionDetailBox, quote.subtitle,
							labelTextSize, textColor);
				}
			} else {
				// Left-aligned seven-row box, using the same row and column arithmetic as the
				// right-aligned one.
				RectF infoBox = new RectF(padding, padding + top, cellSize * 9 +padding, (cellSize + padding)
						* CELL_NUM + padding * 2 + top);
				kcanvas.drawBox(infoBox, backgroundColor, borderColor);
				Rect[] labelRects = new Rect[CELL_NUM];
				Rect[] valueRects = new Rect[CELL_NUM];

				for (int i = 0; i < CELL_NUM; i++) {
					if (i <= 4) {
						labelRects[i] = new Rect(padding, padding
								+ (cellSize + padding) * i + top, cellSize * 3
								+ padding, padding
								+ (cellSize + padding) * (i + 1) + top);
						valueRects[i] = new Rect(cellSize * 3 + padding,
								padding + (cellSize + padding) * i + top,
								cellSize * 9 + padding, padding
										+ (cellSize + padding) * (i + 1) + top);
					} else {
						labelRects[i] = new Rect(padding, padding
								+ (cellSize + padding) * i + top, cellSize * 4
								+ padding, padding
								+ (cellSize + padding) * (i + 1) + top);
						valueRects[i] = new Rect(cellSize * 4 + padding,
								padding + (cellSize + padding) * i + top,
								cellSize * 9 + padding, padding
										+ (cellSize + padding) * (i + 1) + top);
					}
				}

				kcanvas.drawText(labelRects[0], " 日期 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[1], " 开盘 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[2], " 最高 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[3], " 最低 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[4], " 收盘 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[5], " 成交量 :", labelTextSize, textColor);
				kcanvas.drawText(labelRects[6], " 涨跌幅 :", labelTextSize, textColor);

				kcanvas.drawText(valueRects[0], " " + sbDate.toString(),
						labelTextSize, textColor);

				kcanvas.drawText(valueRects[1], " " + formatValue(open),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, open)));

				kcanvas.drawText(valueRects[2], " " + formatValue(high),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, high)));

				kcanvas.drawText(valueRects[3], " " + formatValue(low),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, low)));

				kcanvas.drawText(valueRects[4], " " + formatValue(close),
						labelTextSize, ColorUtil.parseColor(TrendColor
								.colorForCompare(baseClose, close)));

				kcanvas.drawText(valueRects[5], " "
						+ AmountFormat.formatAmount(volume), labelTextSize,
						ColorUtil.parseColor("#ffff00"));

				kcanvas.drawText(valueRects[6], " " + changeText, labelTextSize,
						changeColor);
				
				if (quote.selected && quote.subtitle != null
						&& !"".equals(quote.subtitle)) {
					// The left-aligned variant estimates (length - 1) cells and grows the right
					// edge instead. It is clamped at viewWidth - 2, e.g. with 216 px available a
					// 12-character subtitle at cellSize 24 reaches left + 264.
					int clength = quote.subtitle.length() - 1;
					float right = infoBox.right;
					float tempRight = infoBox.left + clength * cellSize;
					// widen the box to the right only when the text needs it
					if (!(tempRight < right)) {
						if (tempRight > viewWidth - 2) {
							right = viewWidth - 2;
						} else {
							right = tempRight;
						}
					}

					// Keeps the detail box's left edge; only the right edge varies with the
					// subtitle width.
					RectF infoTitleBox = new RectF(infoBox.left,
							infoBox.bottom + 5, right, infoBox.bottom + 20 + cellSize * 2);

					kcanvas.drawBox(infoTitleBox, backgroundColor, borderColor);

					Rect functionBox = new Rect((int) (infoBox.left + 2f),
							(int) infoTitleBox.top,
							(int) infoTitleBox.right,
							(int) (infoTitleBox.top + (infoTitleBox.bottom - infoTitleBox.top) / 2));
					Rect functionDetailBox = new Rect(
							(int) (infoBox.left + 2f), functionBox.bottom,
							(int) infoTitleBox.right,
							(int) (infoTitleBox.bottom - 3 * scale));

					// As in the right-aligned case, quote.title is read as a date in its first
					// eight characters.
					String functionTitle = quote.title;
					StringBuffer functionDateBuffer = new StringBuffer();
					functionDateBuffer.append(
							functionTitle.substring(0, 4)).append("-")
							.append(functionTitle.substring(4, 6)).append("-")
							.append(functionTitle.substring(6, 8));

					kcanvas.drawText(functionBox, "权息："
							+ functionDateBuffer.toString(), labelTextSize,
							textColor);
					kcanvas.drawText(functionDetailBox, quote.subtitle,
							labelTextSize, textColor);
				}
			}
		}
	}

}
