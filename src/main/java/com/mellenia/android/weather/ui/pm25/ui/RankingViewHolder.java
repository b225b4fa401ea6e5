/*
 * Holds the name, level, value, time and icon views of one ranking list row together with the list
 * adapter it belongs to.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class RankingViewHolder {

	final PM25RankingListActivity.MyAdapter adapter;
	
    TextView nameView;
    TextView levelView;
    TextView valueView;
    TextView timeView;
    ImageView icon;

    RankingViewHolder(PM25RankingListActivity.MyAdapter adt) {
        adapter = adt;
    }
}
