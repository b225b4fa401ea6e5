/*
 * Builds eight rows from the weather bean that a WeatherDetailLife holds. The first three rows
 * show wind, wind direction with pressure, and visibility with feels-like, and the rest are blank.
 * Row views are inflated once and reused through a LifeViewHolder kept as the view's tag. The life
 * field must be set from this package before the list asks for rows, and life.weather is read
 * afresh on every getView call.
 */
package com.mellenia.android.weather.ui.handler;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.weather.R;

/**
 * Lists rows from the weather held by the WeatherDetailLife it points to. Each row uses that
 * object's textColor.
 */
public final class LifeAdapter extends BaseAdapter {
	
	WeatherDetailLife life;
	
	private LayoutInflater inflater;

	@Override
	public final int getCount() {
		// Zero rows while no bean is held, which also keeps getView from reading a null weather;
		// otherwise always eight, of which positions 3 to 7 are blank.
		return life.weather == null ? 0 : 8;
	}

	@Override
	public final Object getItem(int pos) {
		return null;
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		final LifeViewHolder holder;
		if(convertView == null) {
			// The inflater is created once, from the first parent's context, and reused.
			if(inflater == null) inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.weather_detail_life_item, null);
			
			holder = new LifeViewHolder(this);
			holder.rootView = convertView.findViewById(R.id.id_weather_detail_life_item_root);
			holder.iconView = (ImageView)convertView.findViewById(R.id.id_weather_detail_life_item_icon);
			holder.titleView = (TextView)convertView.findViewById(R.id.id_weather_detail_life_item_title);
			holder.primaryView = (TextView)convertView.findViewById(R.id.id_weather_detail_life_item_primary_content);
			holder.secondaryView = (TextView)convertView.findViewById(R.id.id_weather_detail_life_item_secondary_content);
			
			convertView.setTag(holder);
		} else {
			// A reused row already carries its holder, so no view lookups are repeated.
			holder = (LifeViewHolder)convertView.getTag();
		}
		switch(pos) {
			case 0: {
				holder.iconView.setBackgroundResource(R.drawable.weather_detail_life_item_icon_wind);
				holder.titleView.setText(R.string.ui_weather_detail_suggest_wind);

				holder.primaryView.setText(life.weather.getDayWind(0));
				// Secondary text is day wind, a space, then night wind; with no night wind, e.g.
				// day "NE 3", it becomes "NE 3 " and is hidden by the next line.
				holder.secondaryView.setText(life.weather.getDayWind(0) + " "
						+ (TextUtils.isEmpty(life.weather.getNightWind(0)) ? "" : life.weather.getNightWind(0))
				);
				// INVISIBLE rather than GONE keeps the row's height the same whether or not the
				// second line shows.
				holder.secondaryView.setVisibility(TextUtils.isEmpty(life.weather.getNightWind(0)) ? View.INVISIBLE : View.VISIBLE);
				
				break;
			}

			case 1: {
				holder.iconView.setBackgroundResource(R.drawable.weather_detail_life_item_icon_wind);
				holder.titleView.setText(R.string.ui_weather_detail_suggest_windDir);

				holder.primaryView.setText(life.weather.getWindDirection());
				holder.secondaryView.setText(life.weather.getPressure());
				holder.secondaryView.setVisibility(TextUtils.isEmpty(life.weather.getPressure()) ? View.INVISIBLE : View.VISIBLE);

				break;
			}

			case 2: {
				holder.iconView.setBackgroundResource(R.drawable.weather_detail_life_item_icon_wind);
				holder.titleView.setText(R.string.ui_weather_detail_suggest_visibility);

				holder.primaryView.setText(life.weather.getVisibility());
				holder.secondaryView.setText(life.weather.getFeelsLike());
				holder.secondaryView.setVisibility(TextUtils.isEmpty(life.weather.getFeelsLike()) ? View.INVISIBLE : View.VISIBLE);

				break;
			}

			default: {
				holder.titleView.setText("");
				holder.primaryView.setText("");
				holder.secondaryView.setText("");
			}
		}
		
		holder.titleView.setTextColor(life.textColor);
		holder.primaryView.setTextColor(life.textColor);
		holder.secondaryView.setTextColor(life.textColor);
		
		return convertView;
	}
}
