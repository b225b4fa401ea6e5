/*
 * On a data change from the weather service, reloads warnAlarm through the activity's service
 * proxy and tells the adapter to redraw the list.
 */
package com.mellenia.android.weather.ui;

import android.os.RemoteException;

import com.mellenia.android.weather.WeatherCallback;

final class WarnAlarmCallback extends WeatherCallback {
	private final WarnAlarmActivity activity;

	WarnAlarmCallback(WarnAlarmActivity a) {
		super();
		activity = a;
	}

	@Override
	public final void onDataChanged() throws RemoteException {
		activity.warnAlarm = activity.weatherService.getWarnAlarm();
		activity.adapter.notifyDataSetChanged();
	}
}
