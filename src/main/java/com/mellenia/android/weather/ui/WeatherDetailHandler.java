/*
 * Runs the detail screen's queued UI work by message code: 2 re-reads the weather and real-time
 * beans from the service and redraws the selected tab, 5 hides the loading view and stops its
 * animation, and 1 rebuilds the views. Other codes are ignored.
 */
package com.mellenia.android.weather.ui;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;

final class WeatherDetailHandler extends Handler {
	private final WeatherDetailUI activity;

	WeatherDetailHandler(WeatherDetailUI a) {
		super();
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 2:
			try {
				// Skipped while the service is disconnected, since onServiceDisconnected sets
				// weatherService to null.
				if (activity.weatherService != null) {
					activity.weatherBean = activity.weatherService.getWeather();
					activity.realTimeBean = activity.weatherService.getRealTime();
					//更新标签
					WeatherDetailUI.switchWeather(activity, activity.selectedTabId);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			break;
		case 5:
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.loadingAnimation.stop();
			break;
		case 1:
			WeatherDetailUI.initViews(activity);
			break;
		}
	}
}
