package com.mellenia.android.weather.ui.city.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.setting.ui.CityAutoCompleteAdapter;

/**
 * Drop-down of the city search: the settings screen's city suggestions, in this screen's row layout.
 */
final class SearchResultAdapter extends CityAutoCompleteAdapter {

	SearchResultAdapter(final WeatherHotCityUI ui, final Context context, final Cursor cursor) {
		super(ui, context, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.weather_hotcity_item, parent, false);
	}
}
