package com.mellenia.android.weather.ui.city.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mellenia.android.weather.WeatherUtils;

final class ListCityItemClickListener implements AdapterView.OnItemClickListener {

	final WeatherListCityUI owner;

	ListCityItemClickListener(final WeatherListCityUI owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A position outside the cursor is ignored. Otherwise the row's name and decoded city
		// code go back to the caller as "city" and "city_id".
		if (this.owner.cursor.moveToPosition(position)) {
			String name = this.owner.cursor.getString(this.owner.cursor.getColumnIndex("name"));
			long code = this.owner.cursor.getLong(this.owner.cursor.getColumnIndex("code"));

			Intent intent = new Intent();
			intent.putExtra("city", name);
			intent.putExtra("city_id", WeatherUtils.unDecodeCityCode(code));
			this.owner.setResult(Activity.RESULT_OK, intent);
			this.owner.finish();
		}
	}
}
