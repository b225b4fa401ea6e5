package com.mellenia.android.weather.setting.ui;

import com.mellenia.android.base.DragListener;

/**
 * Drag listener of the city list; DragListener declares no events, the drop is handled by
 * CityDragListener.
 */
final class CityTouchListener implements DragListener
{
	final WeatherSettingCityUI ui;
	
	CityTouchListener(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}
}
