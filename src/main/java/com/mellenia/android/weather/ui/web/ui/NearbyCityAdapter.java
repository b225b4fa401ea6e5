/*
 * Supplies a list of nearby cities to a list view. It reads rows directly from the activity's
 * cityBean on every call instead of keeping its own copy. getCount reports zero until that bean is
 * set. getView creates or reuses a row through NearbyCityViewHolder and fills in the name and
 * temperature range. It then turns the two icon URLs into numeric weather ids, which index the
 * activity's tabNames for descriptions and SkinManager for small icons, and applies the activity's
 * textColor to the row's text.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.dbbean.RelaCityItem;

/**
 * 
 * 相关城市的数据适配器
 * 
 */
public final class NearbyCityAdapter extends BaseAdapter {
	
	// 当前的实例
	final NearbyCityActivity activity;
	
	// 窗口的上下文环境
	private Context context						= null;
	
	/**
	 * Created once in the constructor from the given context; getView uses it to inflate each new
	 * row.
	 */
	private LayoutInflater inflater				= null;
	
	/**
	 * 构造函数
	 * @param nearbyCityActivity
	 * @param context
	 */
	public NearbyCityAdapter(NearbyCityActivity nearbyCityActivity, Context context) {
		super();
		
		this.activity						= nearbyCityActivity;
		this.context						= context;
		this.inflater						= LayoutInflater.from(this.context);
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// The size follows the activity's current cityBean, so a null bean gives an empty list;
		// getView indexes the same list and relies on position staying below this count.
		return activity.cityBean != null ? activity.cityBean.getCities().size() : 0;
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		// No item object is exposed; getView reads the city list by position instead.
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
		
		NearbyCityViewHolder holder				= null;
		
		// A null convertView means there is no recycled row, so the layout is inflated, each child
		// view is looked up once and the holder is stored as the view's tag; a recycled row gets
		// its holder back from that tag.
		if(convertView == null) {
			convertView							= inflater.inflate(2130903094, null);
			holder								= new NearbyCityViewHolder(this);
			holder.root							= convertView.findViewById(2131428202);
			holder.cityName						= (TextView)convertView.findViewById(2131428203);
			holder.temperatureRange				= (TextView)convertView.findViewById(2131427837);
			holder.weatherDesc1					= (TextView)convertView.findViewById(2131428218);
			holder.weatherDesc2					= (TextView)convertView.findViewById(2131428220);
			holder.separator					= (ImageView)convertView.findViewById(2131428219);
			holder.icon1						= (ImageView)convertView.findViewById(2131428221);
			holder.icon2						= (ImageView)convertView.findViewById(2131428222);
			convertView.setTag(holder);
			
		} else {
			holder								= (NearbyCityViewHolder)convertView.getTag();
		}
		// Even positions are given a background color here; odd positions are cleared.
		if(position % 2 == 0) {
			holder.root.setBackgroundColor(33554432);
		} else {
			holder.root.setBackgroundColor(0);
		}
		
		RelaCityItem item						= (RelaCityItem)activity.cityBean.getCities().get(position);
		
		holder.cityName.setText(item.getName());
		// Shown as from~to with no spaces, e.g. 3 and 9 give "3~9".
		holder.temperatureRange.setText(item.getTemperatureFrom() + "~" + item.getTemperatureTo());			//温度范围
		
		String url1								= item.getIconUrl1();
		
		// 获取图标编号
		if(!TextUtils.isEmpty(url1)) {
			// The icon number is taken from the file name between the last '/' and the last '.',
			// with one leading letter dropped: "x/d3.png" gives "d3" and then "3".
			int leftPos							= url1.lastIndexOf("/");
			int rightPos						= url1.lastIndexOf(".");
			
			// Both separators must be present and the dot must come after the slash; otherwise
			// url1 keeps the whole URL, which then fails to parse in the combined block further
			// down.
			if(leftPos != -1 && rightPos != -1 && rightPos > leftPos) {
				url1							= url1.substring(leftPos + 1, rightPos);
				if(!TextUtils.isEmpty(url1)) {
					char c						= url1.charAt(0);
					// Only one ASCII letter is removed, so a name such as "ab3" becomes "b3" and
					// does not parse as a number.
					if((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
						url1					= url1.substring(1);
					}
				}

				// A name that is not a number leaves the description as it is, as the try below does.
				try {
					int weatherId				= Integer.valueOf(url1);
					
					// Ids past the end of tabNames are clamped to its last entry, e.g. with 5
					// names an id of 9 shows entry 4.
					if(weatherId >= activity.tabNames.length) {
						weatherId				= activity.tabNames.length - 1;
					}

					holder.weatherDesc1.setText(activity.tabNames[weatherId]);
				} catch(NumberFormatException e) {
				}
			}
		}
		
		// The same extraction is applied to the second icon URL, and the result sets the second
		// description.
		String url2								= item.getIconUrl2();
		
		if(!TextUtils.isEmpty(url2)) {
			int leftPos							= url2.lastIndexOf("/");
			int rightPos						= url2.lastIndexOf(".");
			
			if(leftPos != -1 && rightPos != -1 && rightPos > leftPos) {
				url2							= url2.substring(leftPos + 1, rightPos);
				if(!TextUtils.isEmpty(url2)) {
					char c						= url2.charAt(0);
					if((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
						url2					= url2.substring(1);
					}
				}

				try {
					int weatherId				= Integer.valueOf(url2);
					
					if(weatherId >= activity.tabNames.length) {
						weatherId				= activity.tabNames.length - 1;
					}

					holder.weatherDesc2.setText(activity.tabNames[weatherId]);
				} catch(NumberFormatException e) {
				}
			}
		}
		
		int weatherNight						= -1;
		int weatherDay							= -1;

		// Both extracted names are parsed again together; the icons, the second description and
		// the separator are updated only when both parse, because a failure on either skips the
		// rest of this block.
		try {
			
			// A null URL becomes an empty string, which Integer.valueOf rejects with
			// NumberFormatException, so a missing URL also ends in the catch.
			if(url2 == null) {
				url2							= "";
			}
			if(url1 == null) {
				url1							= "";
			}
			
			weatherNight						= Integer.valueOf(url1);
			weatherDay							= Integer.valueOf(url2);
			
			if(weatherNight >= activity.tabNames.length) {
				weatherNight					= activity.tabNames.length - 1;
			}
			if(weatherDay >= activity.tabNames.length) {
				weatherDay						= activity.tabNames.length - 1;
			}
			
			// These calls overwrite the descriptions set by the two earlier blocks with the same
			// clamped entries.
			holder.weatherDesc1.setText(activity.tabNames[weatherNight]);
			holder.weatherDesc2.setText(activity.tabNames[weatherDay]);
			holder.weatherDesc2.setVisibility(View.VISIBLE);
			
			holder.icon1.setImageResource(SkinManager.getWeatherSmallIconId(weatherNight));
			holder.icon2.setImageResource(SkinManager.getWeatherSmallIconId(weatherDay));
			
			holder.icon2.setVisibility(View.VISIBLE);
			holder.separator.setVisibility(View.VISIBLE);
			
		} catch(NumberFormatException e) {
			
		}
		
		// Colours are set on every bind so that recycled rows pick up the activity's current
		// textColor.
		holder.cityName.setTextColor(activity.textColor);
		holder.temperatureRange.setTextColor(activity.textColor);
		holder.weatherDesc1.setTextColor(activity.textColor);
		holder.weatherDesc2.setTextColor(activity.textColor);
		
		return convertView;
	}
}
