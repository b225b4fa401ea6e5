package com.mellenia.android.weather.ui.city.ui;

/**
 * This holds one province row's TextView and the ProvAdapter it belongs to.
 */
final class ProvViewHolder extends CityViewHolder {

	ProvViewHolder(final ProvAdapter adapter) {
		super(adapter);
	}
}
