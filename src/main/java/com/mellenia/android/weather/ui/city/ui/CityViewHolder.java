package com.mellenia.android.weather.ui.city.ui;

import android.widget.TextView;

/**
 * This holds one list row's TextView and the adapter it belongs to.
 */
final class CityViewHolder {
	final WeatherListCityUI.MyAdapter adapter;
	
	TextView textView;
	
	CityViewHolder(final WeatherListCityUI.MyAdapter adapter) {
		this.adapter = adapter;
	}
}
