/*
 * Draws the temperature graph: for each of six days it places a weather icon and number for the
 * high and the low temperature, links consecutive highs and consecutive lows with straight lines,
 * and marks each point with a dot. initData must run first: it parses each day's "high~low"
 * description into the temps array, tracks the overall max, min and their midpoint, and calls
 * invalidate. onDraw then maps each value to a height relative to that midpoint and caches decoded
 * icons by id in bitmapCache, which recycle empties and frees. highPoints and lowPoints carry each
 * day's line anchor from the drawing loop to the dot loop.
 */
package com.mellenia.android.weather.ui.handler;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeatherDetailGraphTempView extends View implements WeatherUtils.Defs {
	
	public static final Boolean DEBUG 	= false;
	
	private AssetManager assets			= null;
	private Paint grayPaint				= null;
	private Paint whitePaint			= null;
	
	private WeatherBean weather			= null;
	
	private int dayCount				= 0;
	private int maxTemp					= 0;
	private int minTemp					= 0;
	private int avgTemp					= 0;
	/**
	 * Two slots per day: [i*2] is the first value of day i's description and [i*2+1] the second;
	 * onDraw picks the larger as the high.
	 */
	private int temps[]					= null;
	
	private Path highPath				= null;
	private Path lowPath				= null;
	private Paint linePaint				= null;
	
	private Point[] highPoints			= null;
	private Point[] lowPoints			= null;
	
	private Drawable dotDrawable		= null;
	private Drawable dotActiveDrawable	= null;
	
	private float density				= 1.0f;
	
	/**
	 * Raw map from icon id (boxed Integer) to decoded Bitmap; entries live until recycle()
	 * recycles and clears them.
	 */
	private Map bitmapCache				= null;
	
	/**
	 * Previous day's line anchor, so each day can draw a segment back to the one before it.
	 */
	private int lastHighX = 0;
	private int lastHighY = 0;
	
	private int lastLowX = 0;
	private int lastLowY = 0;
	
	/**
	 * Sets up the paints, arrays and drawables through the attribute constructor.
	 */
	public WeatherDetailGraphTempView(Context context) {
		this(context, null);
	}
	
	public WeatherDetailGraphTempView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		// Scales against 240 dpi; a 160 dpi screen gets an extra 0.9, so density is 160/240 × 0.9
		// = 0.6 and the text size is 20 × 0.6 = 12 px.
		density = (float) metrics.densityDpi / 240.0f;
		
		if (metrics.densityDpi == 160) {
			density = ((float) metrics.densityDpi / 240.0f) * 0.9f;
		}
		
		assets 			= getContext().getAssets();
		whitePaint 		= new Paint(Paint.ANTI_ALIAS_FLAG);
		grayPaint 		= new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint.setTextAlign(Paint.Align.CENTER);
		whitePaint.setTextSize(20 * density);
		whitePaint.setColor(Color.WHITE);
		grayPaint.setTextAlign(Paint.Align.CENTER);
		grayPaint.setTextSize(20 * density);
		grayPaint.setColor(Color.LTGRAY);
		temps 			= new int[6 * 2];
		bitmapCache		= new HashMap();
		
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(3);
        
        highPath = new Path();
        lowPath  = new Path();
        
        highPoints = new Point[6];
        lowPoints  = new Point[6];
        
        dotDrawable = getContext().getResources().getDrawable(R.drawable.widget_weather_detail_graphic_dot);
        dotActiveDrawable = getContext().getResources().getDrawable(R.drawable.widget_weather_detail_graphic_dot_white);
        
        for (int i = 0; i < 6; i++) {
        	highPoints[i] = new Point();
        	lowPoints[i]  = new Point();
        }
	}
	
	public final void recycle() {
		if (bitmapCache != null) {
			Iterator iter = bitmapCache.entrySet().iterator();
			while (iter.hasNext()) {
			    Map.Entry entry = (Map.Entry) iter.next();
			    Bitmap bitmap = (Bitmap) entry.getValue();
			    // Skips bitmaps already recycled, so repeated calls do not recycle the same bitmap
			    // twice.
			    if (bitmap != null && bitmap.isRecycled() == false) {
			    	bitmap.recycle();
			    }
		    }
			bitmapCache.clear();
		}
	}
	
	public final void initData(WeatherBean weather) {
		
		// Days that are not past draw their numbers in the configured main font colour.
		int color = WeatherConfig.Instance().getMainFontClr(); 
		
		whitePaint.setColor(color);
		
		this.weather = weather;
		
		if (this.weather != null) {
			
			dayCount = this.weather.getDayIndex();
			
			for (int i = 0; i < 6; i++) {
				
				if (DEBUG) {
					Log.v("WeatherDetailGraphTempView", this.weather.getDayDescription(i));
				}
				
				// Stops at the first day without a description; slots from that day on keep
				// whatever the previous call stored.
				if (this.weather.getDayDescription(i) == null) {
					break;
				}
				
				// E.g. "25℃~18℃" becomes "25~18", giving temp1 25 and temp2 18; a part that is not
				// a plain integer makes Integer.valueOf throw NumberFormatException, which is not
				// caught here.
				String tempStr	= this.weather.getDayDescription(i).replaceAll("℃", "");
				int temp1		= 0;
				int temp2		= 0;
				
				String tmp[] = tempStr.split("~");
				if (tmp != null) {
					if (tmp.length >= 2) {
						temp1 = Integer.valueOf(tmp[0]);
						temp2 = Integer.valueOf(tmp[1]);
					}
					else if (tmp.length == 1) {
						
						// With a single value, the first slot takes the real-time temperature when
						// its record was fetched after today's local midnight, otherwise the
						// forecast value; the second slot always takes the forecast value.
						String where = DBMgr.Instance().getRealTimeMgr().getIdWhere(this.weather.getFetchTime());
						RealTimeBean realtime = (RealTimeBean) DBMgr.Instance().getRealTimeMgr().queryOne(getContext(), where);
						
						Date today = new Date(System.currentTimeMillis());
						long todayStart = (new Date(today.getYear(), today.getMonth(), today.getDate())).getTime();
						
						if (realtime != null && realtime.getFetchTime() > todayStart) {
							temp1 = realtime.getTemperature();
						}
						else {
							temp1 = Integer.valueOf(tmp[0]).intValue();
						}
						
						temp2 = Integer.valueOf(tmp[0]);
					}
				}
				
				// Day 0 seeds max and min; later days only widen them.
				if (i == 0) {
					if (temp1 > temp2) {
						maxTemp = temp1;
						minTemp = temp2;
					}
					else {
						maxTemp = temp2;
						minTemp = temp1;
					}
				}
				else {
					
					if (temp1 > maxTemp) {
						maxTemp = temp1;
					}
					
					if (temp2 > maxTemp) {
						maxTemp = temp2;
					}
					
					if (temp1 < minTemp) {
						minTemp = temp1;
					}
					
					if (temp2 < minTemp) {
						minTemp = temp2;
					}
				}
				
				temps[i*2]		= temp1;
				temps[i*2+1]	= temp2;
			}
			
			// Integer midpoint used as the baseline in onDraw, e.g. max 30 and min 15 give 22.
			avgTemp = (maxTemp + minTemp) / 2;
			
			if (DEBUG) {
				Log.v("WeatherDetailGraphTempView", "initData(), " + maxTemp + ", " + avgTemp + ", " + minTemp);
			}
			
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if (weather != null) {
			
			try {
				
				String path = "weather/big/img01/";
				int id = weather.getHourlyValue(0);
				path += "day" + String.format("%02d", id) + ".png";
				// This bitmap is used only for its height, which sets how far below the high icon
				// the high line runs.
				Bitmap bitmap = BitmapTool.decodeStream(assets.open(path), 0.75f * density);
				
				// Each day gets one sixth of the width and is centred at i*width + width/2; with a
				// height of 700, top is 350 + 58 = 408 and divider is 100.
				float width		= getWidth() / (float) 6;
				int top			= (int) ((getHeight() / 2) + (getHeight() / 12));
				int divider		= getHeight() / 7;
				
				for (int i = 0; i < 6; i++) {
					// Past days use the gray paint. Other days use the configured text colour set
					// in initData().
					Paint paint = (i < dayCount ? grayPaint : whitePaint);
					
					if (i < 6) {
					
						int highPos = temps[i*2] > temps[i*2+1] ? i*2 : i*2+1;
						int lowPos	= temps[i*2] > temps[i*2+1] ? i*2+1 : i*2;
						
						// 居中显示
						int x = (int) (i * width + width / 2);
						
						/**
						 * 最高温
						 */
						
						int tempDelta = temps[highPos] - avgTemp;
						// Highs are placed around top - 2*divider: a value above the midpoint
						// rises by (delta / (max - avg)) dividers and one below drops by the same
						// ratio, so the maximum sits at top - 3*divider; Math.max(1, …) avoids
						// dividing by zero when max equals avg. With top 408, divider 100, max 30
						// and avg 22, a high of 30 gives y 108.
						float yOffset = tempDelta < 0 ? (float) (Math.abs(tempDelta) / (float)Math.max(1, maxTemp - avgTemp)) * divider : -1 * (float) (tempDelta / (float)Math.max(1, maxTemp - avgTemp)) * divider;
						float y		= (top - divider * 2) + yOffset;
						// The high line anchor sits 20 px below the high icon.
						int py		= (int) y + bitmap.getHeight() + 20;
						y = (int) y;
						
						if (DEBUG) {
							Log.v("WeatherDetailGraphTempView", "drawHighTemp(), " + (i*2) + ", " + highPos + ", " + x + ", " + (int) y);
						}
						
						id =  weather.getHourlyValue(i*2);
						// Icon id 99 falls back to the id in the previous slot.
						if (id == 99) {
							id = weather.getHourlyValue(i*2-1); 
						}
						
						// Decoded icons are cached by id; a null decode is not cached, so it is
						// retried on the next draw.
						Bitmap bmp = (Bitmap) bitmapCache.get(id);
						
						if (bmp == null) {
							bmp = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(assets, id), 0.75f * density);
							if (bmp != null) {
								bitmapCache.put(id, bmp);
							}
						}
						
						if (bmp != null) {
							canvas.drawBitmap(bmp, x - bmp.getWidth() / 2, (int) y, null);
							canvas.drawText(String.valueOf(temps[highPos]), x, (int) y + bmp.getHeight() + 5, paint);
						}
						
						if (i == 0) {
							
							lastHighX = x;
							lastHighY = py;
							
							highPath.moveTo(lastHighX, lastHighY);
						}
						else {
							
							canvas.drawLine(lastHighX, lastHighY, x, py, linePaint);
							
							highPath.quadTo(lastHighX, lastHighY, x, py);
							
							lastHighX = x;
							lastHighY = py;
						}
						
						highPoints[i].x = lastHighX;
						highPoints[i].y = lastHighY;
						
						/**
						 * 最低温
						 */
						
						tempDelta = temps[lowPos] - avgTemp;
						if (tempDelta < 0) {
							// Lows are placed around top using the range avg - min, so the minimum
							// sits at top + divider; e.g. min 15 and avg 22 give y 508 for 15. The
							// assignment also makes tempDelta positive for the debug log.
							yOffset = (tempDelta = Math.abs(tempDelta)) / (float)Math.max(1, avgTemp - minTemp) * divider;
						}
						else { 
							yOffset =  -1 * (tempDelta / (float)Math.max(1, avgTemp - minTemp)) * divider;
						}
						
						y  = top + yOffset;
						// The low line anchor sits 20 px above the low icon's top.
						py = (int) y - 20;
						y  = (int) y;
						
						if (DEBUG) {
							Log.v("WeatherDetailGraphTempView", "2, " + avgTemp + ", " + temps[lowPos] + ", " + tempDelta);
							Log.v("WeatherDetailGraphTempView", "drawLowTemp(), " + (i*2+1) + ", " + lowPos + ", " + x + ", " + (int) y);
						}
						
						id =  weather.getHourlyValue(i*2+1);
						if (id == 99) {
							id = weather.getHourlyValue(i*2+1-1); 
						}
						
						bmp = (Bitmap) bitmapCache.get(id);
						
						if (bmp == null) {
							bmp = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(assets, id), 0.75f * density);
							if (bmp != null) {
								bitmapCache.put(id, bmp);
							}
						}
						
						if (bmp != null) {
							canvas.drawBitmap(bmp, x - bmp.getWidth() / 2, (int) y, null);
							// The low number's baseline is a sixth of the icon height below the
							// icon's top, so it is drawn over the icon.
							canvas.drawText(String.valueOf(temps[lowPos]), x, (int) y + bmp.getHeight() / 6, paint);
						}
						
						if (i == 0) {
							
							lastLowX = x;
							lastLowY = py;
							
							lowPath.moveTo(lastLowX, lastLowY);
						}
						else {
							
							canvas.drawLine(lastLowX, lastLowY, x, py, linePaint);
							
							lastLowX = x;
							lastLowY = py;
						}
						
						lowPoints[i].x = lastLowX;
						lowPoints[i].y = lastLowY;
					}
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			
			for (int i = 0; i < 6; i++) {
				
				// Past days get the white dot and later days the plain one; both are sized from
				// dotDrawable's intrinsic size and centred on the stored anchors.
				Drawable selDrawable = i < dayCount ? dotActiveDrawable : dotDrawable;
				
				if (i < 6) {
					
	                selDrawable.setBounds(
	                		highPoints[i].x - dotDrawable.getIntrinsicWidth() / 2, 
	                		highPoints[i].y - dotDrawable.getIntrinsicHeight() / 2,
	                        highPoints[i].x + dotDrawable.getIntrinsicWidth() / 2, 
	                        highPoints[i].y + dotDrawable.getIntrinsicHeight() / 2);
	                selDrawable.draw(canvas);
	                
	                canvas.save();
	                
	                selDrawable.setBounds(
	                		lowPoints[i].x - dotDrawable.getIntrinsicWidth() / 2, 
	                		lowPoints[i].y - dotDrawable.getIntrinsicHeight() / 2,
	                		lowPoints[i].x + dotDrawable.getIntrinsicWidth() / 2, 
	                		lowPoints[i].y + dotDrawable.getIntrinsicHeight() / 2);
	                selDrawable.draw(canvas);
	                
	                canvas.save();
				}
            }
		}
	}
}
