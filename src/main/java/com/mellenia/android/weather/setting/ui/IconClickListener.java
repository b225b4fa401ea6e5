/*
 * Moves the check mark between icon choices. It hides the mark at the stored weather index and
 * finds the clicked view's position in iconViews. It stores that position as the new index, shows
 * the mark there and loads that set's images.
 */
package com.mellenia.android.weather.setting.ui;

import android.view.View;

import com.mellenia.android.weather.config.WeatherConfig;

final class IconClickListener implements View.OnClickListener
{
	final WeatherSettingIconUI ui;
	
	IconClickListener(WeatherSettingIconUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onClick(View v)
	{
		int prevIndex = WeatherConfig.Instance().getWeatherIdx();
		View prevRowView = ui.findViewById(ui.checkViews[prevIndex]);
		prevRowView.setVisibility(View.INVISIBLE);
		
		int nowId = prevIndex;
		int index = 0;
		int nowid = v.getId();
		for(int id:ui.iconViews)
		{
			if(nowid == id)
			{
				nowId = index;
				break;
			}
			index ++;
		}
		WeatherConfig.Instance().setWeatherIdx(nowId);
		View nowRowView = ui.findViewById(ui.checkViews[index]);
		nowRowView.setVisibility(View.VISIBLE);
		
		ui.loadImages(nowId);
	}
}
