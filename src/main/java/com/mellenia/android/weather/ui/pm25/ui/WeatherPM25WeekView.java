/*
 * Draws the 7-day PM2.5 trend. setData stores the list, finds the minimum and maximum values and
 * allocates one Point per entry. onDraw gives each entry an equal-width slot and places its point
 * at the slot centre, at a height scaled between the minimum and maximum. It first joins the
 * points with lines coloured by each later point's data, then draws an icon at each point, a value
 * label that alternates above and below, and a slanted date label rising from the bottom edge. The
 * second drawing loop reads the coordinates that the first loop stored in points.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.PM25MassData;

import java.util.List;

/**
 * <li>类型说明：pm2.5周趋势图的视图</li>
 */
public class WeatherPM25WeekView extends View {

	/**
	 * When true, setData logs the computed maximum and minimum under the tag
	 * "WeatherPM25HourView".
	 */
	public static final Boolean debug = false;

	/** pm2.5数据 */
	private List dataList = null;

	/** 最大/最小的pm2.5值 */
	private int maxValue = 0;
	private int minValue = 0;

	/** 当前所有的点坐标 */
	private android.graphics.Point[] points = null;

	/** 数据点指示的小图片 */
	private Drawable iconDrawable = null;

	/** 描述文字使用的画笔 */
	private Paint textPaint = null;

	/** 画线用的画笔 */
	private Paint linePaint = null;

	/** 文字大小 */
	private float textSize = 16.0f;

	/** 文字颜色 */
	private int textColor = Color.BLACK;

	/** 最后一个点的x轴坐标 */
	private int lastX = 0;

	/** 最后一个点的y轴坐标 */
	private int lastY = 0;

	/**
	 * 构造函数
	 * @param context Context 上下文
	 */
	public WeatherPM25WeekView(Context context) {
		this(context, null);
	}

	/**
	 * 构造函数
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public WeatherPM25WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// This drawable is drawn centred on every data point.
		iconDrawable = getContext().getResources().getDrawable(R.drawable.weather_pm25_quantity_bg);

		textColor = Pm25Config.Instance().getFontColor();
		// 判断当前是否是使用换肤中字体颜色
		if (WeatherConfig.Instance().isOtherFontClrOn()) { // 使用换肤中字体颜色
			textColor = WeatherConfig.Instance().getOtherFontClr();
		}

		// 使用软件绘制，旧版本系统没有此方法
		try {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (NoSuchMethodError e){

		}

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// Scales text relative to 240 dpi: 480 dpi gives 32 px, and 160 dpi gives about 10.7 px.
		this.textSize = 16.0f * (dm.densityDpi / 240.0f);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);

		// The stroke width scales the same way: 6 px at 240 dpi, 12 px at 480 dpi.
		float linePenWidth = 6.0f * (dm.densityDpi / 240.0f);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(linePenWidth);

	}

	/**
	 * 设置给视图
	 * @param dataList List<PM25MassData> pm2.5数据列表
	 */
	public final void setData(List dataList) {
		// Cleared first, so a null list leaves points null; onDraw returns early in that case.
		this.points = null;
		this.dataList = dataList;
		if (dataList != null) {
			maxValue = 0;
			// minValue starts at Integer.MAX_VALUE so the first item sets it, while maxValue
			// starts at 0 and never drops below 0. For example, values 40, 75 and 60 give max 75
			// and min 40.
			minValue = Integer.MAX_VALUE;
			// 获取最大的pm2.5值
			for (PM25MassData item : (List<PM25MassData>) dataList) {
				int value = item.getValue();
				if (value > maxValue) {
					maxValue = value;
				}
				if (value < minValue) {
					minValue = value;
				}
			}

			int count = dataList.size();

			// 初始化点
			points = new Point[count];
			for (int i = 0; i < count; i++) {
				points[i] = new Point();
			}

			if (debug) {
				Log.v("WeatherPM25HourView", "initData(), " + this.maxValue + ", " + this.minValue);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null == dataList) {
			return;
		}
		int count = dataList.size();

		// For example, a width of 700 and 7 entries give slots 100 px wide, with x at 50, 150, and
		// so on. With an empty list, both loops run zero times.
		float every = getWidth() / (float) count;

		int value = getHeight() / 2;

		int everyValue = getHeight() / 4;

		int midY = value;

		// 画曲线的点
		for (int i = 0; i < count; i++) {
			PM25MassData data = (PM25MassData) dataList.get(i);
			int x = (int) (i * every + every / 2.0f);
			// y = (max − value) / max(1, max − min) × height/2 + height/4 + textSize. With height
			// 400, textSize 16, max 75, min 40 and value 60, this gives (int)(15/35 × 200 + 100) +
			// 16 = 201. The max(1, …) keeps the divisor non-zero when all values are equal.
			int y = (int)((float)(maxValue - data.getValue()) / (float)Math.max(1, maxValue - minValue) * midY + everyValue) + (int) textSize;

			if (i == 0) {
				lastX = x;
				lastY = y;

			} else if (i > 0) {

				// Each segment takes the colour of the point it ends at; the first point's colour
				// is never used for a line.
				linePaint.setColor(data.getColor());

				canvas.drawLine(lastX, lastY, x, y, linePaint);

				lastX = x;
				lastY = y;
			}

			// Stores the drawn coordinates for the icon and text pass below.
			points[i].x = lastX;
			points[i].y = lastY;
		}

		for (int i = 0; i < count; i++) {
			PM25MassData data = (PM25MassData) dataList.get(i);
			// Half sizes use integer division, so an odd-sized icon is drawn one pixel narrower or
			// shorter.
			int drawableCenterX = iconDrawable.getIntrinsicWidth() / 2;
			int drawableCenterY = iconDrawable.getIntrinsicHeight() / 2;
			iconDrawable.setBounds(points[i].x - drawableCenterX, points[i].y - drawableCenterY, points[i].x + drawableCenterX, points[i].y + drawableCenterY);
			iconDrawable.draw(canvas);

			// 数值上下交替显示，避免重叠
			if (i % 2 == 0) {
				// Even indexes put the value above the point and odd indexes put it below the
				// icon, so neighbouring labels sit on opposite sides.
				canvas.drawText(String.valueOf(data.getValue()), points[i].x, points[i].y - textSize, textPaint);
			} else {
				canvas.drawText(String.valueOf(data.getValue()), points[i].x, points[i].y + drawableCenterY + textSize, textPaint);
			}

			canvas.save();
			float x = points[i].x;
			float y = getHeight();

			Path path = new Path();
			String constellation = data.getDate();
			Rect bounds = new Rect();
			textPaint.getTextBounds(constellation, 0, constellation.length(), bounds);

			// 底部文字沿斜线绘制
			path.moveTo(x, y);

			x = points[i].x + drawableCenterX;
			// The path rises by the date text's width and runs about 1.5 half-icon widths to the
			// right, so the date is drawn on a slant starting at the bottom edge under the point.
			y = y - (bounds.right - bounds.left);
			path.lineTo(x + drawableCenterX / 2, y);
			canvas.drawTextOnPath(data.getDate(), path, 0.0f, 0.0f, textPaint);
			canvas.save();
		}
	}

}
