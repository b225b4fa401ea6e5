/*
 * Caches one row's five views, found once at inflation, so a reused row is filled without lookups.
 */
package com.mellenia.android.weather.ui.handler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class LifeViewHolder {
	
	final LifeAdapter adapter;
	
	View rootView;
	ImageView iconView;
	TextView titleView;
	TextView primaryView;
	TextView secondaryView;
	
	LifeViewHolder(LifeAdapter lifeAdapter) {
		adapter = lifeAdapter;
	}
}
