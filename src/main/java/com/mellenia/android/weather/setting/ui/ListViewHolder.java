/*
 * Holds the widgets of one settings list row (row view, divider, icon, name and arrow) together
 * with their adapter.
 */
package com.mellenia.android.weather.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder
{
	final WeatherSettingListUI.MyAdapter adapter;
	
	View rowView;
	View divider;
	ImageView iconView;
	TextView nameView;
	ImageView arrowView;
	
	ListViewHolder(WeatherSettingListUI.MyAdapter adapter)
	{
		this.adapter = adapter;
	}
}
