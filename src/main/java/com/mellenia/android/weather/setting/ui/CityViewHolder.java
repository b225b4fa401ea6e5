/*
 * Holds the title, icon and checkbox widgets of one city row, plus the owning city screen.
 */
package com.mellenia.android.weather.setting.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class CityViewHolder
{
	final WeatherSettingCityUI owner;
	
	TextView titleView;
	ImageView iconView;
	CheckBox checkBox;
	
	CityViewHolder(WeatherSettingCityUI owner)
	{
		this.owner = owner;
	}
}
