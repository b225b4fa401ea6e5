/*
 * Supplies six-hour forecast items from the activity's sixHoursBean to a list view. getView
 * creates or reuses a row through SixHoursViewHolder. It sets a weather icon by parsing the item's
 * image index, taking the bitmap from the activity's bitmapCache or decoding it from assets. It
 * then fills in the time, date, temperature range, overview and an optional precipitation note,
 * all in the activity's textColor. Because the cache belongs to the activity, an icon decoded for
 * one row is reused by later rows with the same id.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.Weather6HItem;

/**
 * 
 * 6小时天气的数据适配器类
 * 
 */
public final class SixHoursAdapter extends BaseAdapter {
	
	// 当前的实例
	final SixHoursActivity activity;
	
	// 窗口的上下文环境
	private Context context						= null;
	
	/**
	 * Created once from the constructor's context; getView uses it to inflate new rows.
	 */
	private LayoutInflater inflater				= null;
	
	/**
	 * 构造函数
	 * @param SixHoursActivity
	 * @param context
	 */
	public SixHoursAdapter(SixHoursActivity SixHoursActivity, Context context) {
		super();
		
		this.activity						= SixHoursActivity;
		this.context						= context;
		this.inflater						= LayoutInflater.from(this.context);
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// Zero while sixHoursBean is null; getView indexes the same forecast list by position.
		return activity.sixHoursBean != null ? activity.sixHoursBean.getForecasts().size() : 0;
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// No item object is exposed; getView reads the forecast list directly.
		return null;
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		SixHoursViewHolder holder			= null;
		
		// New rows are inflated and their child views are cached in a holder stored as the tag;
		// recycled rows take the holder back from the tag.
		if(convertView == null) {
			
			convertView						= inflater.inflate(2130903087, null);
			holder							= new SixHoursViewHolder(this);
			
			holder.root						= convertView.findViewById(2131428202);
			holder.icon						= (ImageView)convertView.findViewById(2131428204);
			holder.day						= (TextView)convertView.findViewById(2131428203);
			holder.date						= (TextView)convertView.findViewById(2131428205);
			holder.temperatures				= (TextView)convertView.findViewById(2131428206);
			holder.description				= (TextView)convertView.findViewById(2131428207);
			holder.note						= (TextView)convertView.findViewById(2131428208);
			
			convertView.setTag(holder);
			
		} else {
			holder							= (SixHoursViewHolder)convertView.getTag();
		}
		
		// Even positions are given a background color here; odd positions are cleared.
		if(position % 2 == 0) {
			holder.root.setBackgroundColor(67108864);
		} else {
			holder.root.setBackgroundColor(0);
		}
		
		Weather6HItem item					= (Weather6HItem)activity.sixHoursBean.getForecasts().get(position);
		
		try {
			// A non-numeric icon id throws NumberFormatException, which is caught below. In
			// that case the icon view is cleared and nothing is cached.
			int iconId						= Integer.valueOf(item.getImgIdx());
			// bitmapCache is keyed by icon id, so each row shows its own item's icon. A hit skips
			// decoding the image from assets.
			Bitmap bmp						= (Bitmap)activity.bitmapCache.get(iconId);
			
			if(bmp != null) {
				holder.icon.setImageBitmap(bmp);
				
			} else {

				// On a cache miss the image is decoded from the asset path for this id and scaled
				// by the activity's densityScale; a null result leaves the icon view as it was and
				// caches nothing, so the next bind tries again.
				bmp								= BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(activity.getAssets(), iconId), activity.densityScale);
				if(bmp != null) {
					holder.icon.setImageBitmap(bmp);
					activity.bitmapCache.put(iconId, bmp);
				}
			}
			
		} catch(NumberFormatException e) {
			holder.icon.setImageDrawable(null);
		}
		
		holder.day.setText(item.getTime());
		holder.date.setText(item.getDate());
		// Shown as low ~ high with spaces, e.g. 2 and 8 give "2 ~ 8".
		holder.temperatures.setText(item.getLowTemp() + " ~ " + item.getHighTemp());
		holder.description.setText(item.getOverview());
		
		// Null or empty precipitation text hides the note with INVISIBLE, so it still keeps its
		// space in the layout.
		if(TextUtils.isEmpty(item.getPrecipite())) {
			holder.note.setVisibility(View.INVISIBLE);
			
		} else {
			holder.note.setText(item.getPrecipite());
			holder.note.setVisibility(View.VISIBLE);
		}
		
		// Colours are reapplied on each bind so that recycled rows follow the activity's current
		// textColor.
		holder.day.setTextColor(activity.textColor);
		holder.date.setTextColor(activity.textColor);
		holder.temperatures.setTextColor(activity.textColor);
		holder.description.setTextColor(activity.textColor);
		holder.note.setTextColor(activity.textColor);
		
		return convertView;
	}
}
