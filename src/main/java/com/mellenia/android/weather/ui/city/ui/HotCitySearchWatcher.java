/*
 * Passes every edit of the hot-city search field to the province adapter as its filter and reruns
 * the province query; the other two callbacks do nothing.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class HotCitySearchWatcher implements TextWatcher {

	final WeatherHotCityUI ui;

	HotCitySearchWatcher(final WeatherHotCityUI ui) {
		this.ui = ui;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters the province list; the count line follows through onRefresh.
		ui.provAdapter.setFilter(s.toString());
		// The query runs on each keystroke with the full current text, not with the changed part.
		ui.provAdapter.queryProvinces(ui.provAdapter.getQueryHelper());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
