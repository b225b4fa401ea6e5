/*
 * When refresh runs, fetches the weather web data again from the activity's service, stores it on
 * the activity and redraws the views. A RemoteException is only printed, which leaves the previous
 * data in place.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.os.RemoteException;

import com.mellenia.android.weather.WeatherCallback;

/**
 * 
 * 最近事件的回调类
 *
 */
final class RecentEventCallback extends WeatherCallback{

	final RecentEventActivity activity;
	
	RecentEventCallback(RecentEventActivity activity) {
		this.activity					= activity;
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.mellenia.android.weather.WeatherCallback#refresh()
	 */
	@Override
	public final void refresh() {

		try {
			activity.weatherWebBean		= activity.weatherService.getWeatherWeb();
			
			activity.updateViews();
			
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
