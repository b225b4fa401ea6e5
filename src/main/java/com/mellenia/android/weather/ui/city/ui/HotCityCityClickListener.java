package com.mellenia.android.weather.ui.city.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mellenia.android.weather.provider.dbbean.CityBean;

final class HotCityCityClickListener implements AdapterView.OnItemClickListener {

	final WeatherHotCityUI ui;

	HotCityCityClickListener(final WeatherHotCityUI ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A hot city is delivered the same way as a city picked in the city list.
		CityBean city = (CityBean) ui.hotCityAdapter.getItem(position);
		Intent data = new Intent();
		data.putExtra("city", city.getCityName());
		data.putExtra("city_id", city.getParentId());
		ui.onActivityResult(0, Activity.RESULT_OK, data);
	}
}
