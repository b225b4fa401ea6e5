package com.mellenia.android.weather.ui.city.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the city search field. The drop-down filters itself through SearchResultAdapter, so
 * nothing is left to do here.
 */
final class HotCityFilterWatcher implements TextWatcher {

	final WeatherHotCityUI ui;

	HotCityFilterWatcher(final WeatherHotCityUI ui) {
		this.ui = ui;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
