package com.mellenia.android.weather.ui.city.ui;

import android.widget.TextView;

/**
 * This holds one province row's TextView and the ProvAdapter it belongs to.
 */
final class ProvViewHolder {
	final ProvAdapter adapter;
	
	TextView textView;
	
	ProvViewHolder(final ProvAdapter adapter) {
		this.adapter = adapter;
	}
}
