package com.mellenia.android.weather.ui.city.ui;

/**
 * This holds one province row's TextView and the adapter it belongs to.
 */
final class MyAdapterViewHolder extends CityViewHolder {

	MyAdapterViewHolder(final WeatherListProvUI.MyAdapter adapter) {
		super(adapter);
	}
}
