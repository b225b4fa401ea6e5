/*
 * Draws PM2.5 hourly values as a line chart. setData and setShowAll only store state and do not
 * call invalidate, so a redraw must be requested after them. getShownData picks either the whole
 * list or its last RECENT_COUNT items. onDraw scales those items between their own minimum and
 * maximum. Each hour gets one icon, its value and its name in an equal-width column, and each
 * point is joined to the one before it.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.PM25MassData;

import java.util.List;

/**
 * <li>类型说明：pm2.5 24小时趋势图的视图</li>
 * Draws the hourly values as a coloured line like WeatherPM25WeekView. Unless show-all is on, only
 * the latest RECENT_COUNT hours are drawn.
 */
public class WeatherPM25HourView extends View {

	/** 非全部显示时显示的小时数 */
	static final int RECENT_COUNT = 12;

	/** pm2.5数据 */
	private List dataList = null;

	/** 是否显示全部24小时 */
	private boolean showAll = false;

	private Drawable iconDrawable = null;
	private Paint textPaint = null;
	private Paint linePaint = null;
	private float textSize = 16.0f;
	private int textColor = Color.BLACK;

	public WeatherPM25HourView(Context context, AttributeSet attrs) {
		super(context, attrs);

		iconDrawable = getContext().getResources().getDrawable(R.drawable.weather_pm25_quantity_bg);

		textColor = Pm25Config.Instance().getFontColor();
		// 判断当前是否是使用换肤中字体颜色
		if (WeatherConfig.Instance().isOtherFontClrOn()) {
			textColor = WeatherConfig.Instance().getOtherFontClr();
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		this.textSize = 16.0f * (dm.densityDpi / 240.0f);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(6.0f * (dm.densityDpi / 240.0f));
	}

	/**
	 * 设置给视图
	 * @param dataList List<PM25MassData> pm2.5数据列表，可为null
	 */
	public final void setData(List dataList) {
		this.dataList = dataList;
	}

	public final boolean isShowAll() {
		return showAll;
	}

	public final void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	/**
	 * 当前要画的数据：全部，或最后RECENT_COUNT个
	 */
	final List getShownData() {
		// The list itself is returned when it is null, when show-all is on, or when it holds at
		// most 12 items.
		if (dataList == null || showAll || dataList.size() <= RECENT_COUNT) {
			return dataList;
		}
		// subList is a view of dataList; with 24 items it covers indices 12 to 23.
		return dataList.subList(dataList.size() - RECENT_COUNT, dataList.size());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		List list = getShownData();
		if (list == null || list.isEmpty()) {
			return;
		}
		int count = list.size();

		int maxValue = 0;
		int minValue = Integer.MAX_VALUE;
		// Every item must be a PM25MassData, or this cast fails while drawing.
		for (PM25MassData item : (List<PM25MassData>) list) {
			maxValue = Math.max(maxValue, item.getValue());
			minValue = Math.min(minValue, item.getValue());
		}
		// A range of at least 1 avoids dividing by zero. When all values are equal, every point
		// lands on the top line. With a minimum of 40 and a maximum of 120, the range is 80, and a
		// value of 80 sits halfway down the band.
		int range = Math.max(1, maxValue - minValue);

		// Each point is centred in its column: a width of 600 with 12 points gives columns of 50,
		// so x is 25, 75, 125 and so on.
		float every = getWidth() / (float) count;
		// 曲线占中间一半的高度，上下留出文字的位置
		int top = getHeight() / 4;
		int band = getHeight() / 2;

		int lastX = 0, lastY = 0;
		int halfW = iconDrawable.getIntrinsicWidth() / 2;
		int halfH = iconDrawable.getIntrinsicHeight() / 2;
		for (int i = 0; i < count; i++) {
			PM25MassData data = (PM25MassData) list.get(i);
			int x = (int) (i * every + every / 2.0f);
			int y = top + (int) ((float) (maxValue - data.getValue()) / range * band);
			// The segment that leads to point i is drawn in point i's colour.
			if (i > 0) {
				linePaint.setColor(data.getColor());
				canvas.drawLine(lastX, lastY, x, y, linePaint);
			}
			iconDrawable.setBounds(x - halfW, y - halfH, x + halfW, y + halfH);
			iconDrawable.draw(canvas);
			// 数值上下交替显示，避免重叠
			float textY = (i % 2 == 0) ? y - textSize : y + halfH + textSize;
			canvas.drawText(String.valueOf(data.getValue()), x, textY, textPaint);
			// Hour names run along the bottom edge, half a text height above it.
			canvas.drawText(data.getName(), x, getHeight() - textSize / 2, textPaint);
			lastX = x;
			lastY = y;
		}
	}

}
