package com.mellenia.android.weather.ui.city.ui;

import android.widget.TextView;

/**
 * This holds one province row's TextView and the adapter it belongs to.
 */
final class MyAdapterViewHolder {
	final WeatherListProvUI.MyAdapter adapter;
	
	TextView textView;
	
	MyAdapterViewHolder(final WeatherListProvUI.MyAdapter adapter) {
		this.adapter = adapter;
	}
}
