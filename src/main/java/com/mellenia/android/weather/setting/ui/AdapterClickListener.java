/*
 * Forwards a row click to the owning screen: the view's tag holds the row position, which goes to
 * selectItem.
 */
package com.mellenia.android.weather.setting.ui;

import android.view.View;

final class AdapterClickListener implements View.OnClickListener
{
	final WeatherSettingListUI.MyAdapter adapter;
	
	AdapterClickListener(WeatherSettingListUI.MyAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v)
	{
		int position = (Integer)v.getTag();
		adapter.owner.selectItem(position);
	}
}
