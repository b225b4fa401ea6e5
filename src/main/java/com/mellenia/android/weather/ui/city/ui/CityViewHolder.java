/*
 * Per-row view holder pairing a row's TextView with the adapter that built it.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class CityViewHolder {
	final SimpleCursorAdapter adapter;
	
	/**
	 * The constructor never sets this; the caller fills it in after creating the holder.
	 */
	TextView textView;
	
	CityViewHolder(final SimpleCursorAdapter adapter) {
		this.adapter = adapter;
	}
}
