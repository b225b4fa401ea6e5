/*
 * Starts and stops GPS location for finding the city. startGps builds a fresh GpsStateListener
 * that reports fixes to a BaiduGeocodeListener. stopGps and pauseGps both stop the listener made
 * by the most recent startGps, so one of them can only follow a startGps call.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;

import com.mellenia.android.gps.GpsStateListener;
import com.mellenia.android.gps.LocationCallback;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.callback.CityCallback;

/**
 * 
 * 通过GPS定位更新城市
 *
 */
public class BaiduGpsListener implements Defs {
	static final Boolean DEBUG = false;
	Context context = null;
	CityCallback callback = null;
	GpsStateListener gpsState = null;
	/**
	 * Field initializers run before the constructor body, so both listeners receive this instance
	 * while context and callback are still null; they see the real values only when they read the
	 * fields later.
	 */
	private LocationCallback gpsListener = new BaiduGeocodeListener(this);
	DownloadCallback httpListener = new BaiduCityListener(this);

	public BaiduGpsListener(Context context,CityCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public final void startGps() {
		// Each call creates a new GpsStateListener and replaces the reference, so later stop calls
		// reach only the newest one.
		this.gpsState = new GpsStateListener(this.context,this.gpsListener);
		this.gpsState.start();
	}
	public final void stopGps() {
		this.gpsState.stop();
	}

	public final void pauseGps() {
		this.gpsState.stop();
	}
}
