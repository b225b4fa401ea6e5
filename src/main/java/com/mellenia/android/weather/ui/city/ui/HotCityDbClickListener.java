package com.mellenia.android.weather.ui.city.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.mellenia.android.weather.WeatherUtils;

final class HotCityDbClickListener implements AdapterView.OnItemClickListener {

	final WeatherHotCityUI ui;

	HotCityDbClickListener(final WeatherHotCityUI ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The drop-down row is a city table row; its name and decoded code are delivered as a
		// picked city.
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("city", cursor.getString(cursor.getColumnIndex("name")));
		data.putExtra("city_id", WeatherUtils.unDecodeCityCode(cursor.getLong(cursor.getColumnIndex("code"))));
		ui.onActivityResult(0, Activity.RESULT_OK, data);
	}
}
