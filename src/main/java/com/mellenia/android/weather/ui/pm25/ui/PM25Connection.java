package com.mellenia.android.weather.ui.pm25.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;

final class PM25Connection implements ServiceConnection {

	final WeatherPM25UI aActivity;
	
    PM25Connection(WeatherPM25UI activity) {
    	aActivity = activity;
    }
    
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		// The service proxy is stored before any fetch, so it is set even if a remote call below
		// fails.
		aActivity.weatherService = IWeatherService.Stub.asInterface(service);
		
		try {
            // Loads from the service only when the activity has no PM2.5 data yet, so a reconnect
            // keeps the current data and tab.
            if (aActivity.pm25Data == null) {
            	aActivity.cameFromDetail = true;
            	aActivity.pm25Data = aActivity.weatherService.getPM25();
            	aActivity.cityDetail = aActivity.weatherService.getCityDetail();
            	
            	// Data and city detail are fetched before initData and the ranking tab refresh run.
            	aActivity.initData();
            	aActivity.selectedTabId = R.id.weather_pm25_tab_ranking;
                aActivity.refreshContent(aActivity.selectedTabId);
            }
        } catch (RemoteException e) {
			aActivity.pm25Data = null;
			e.printStackTrace();
		}		
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected.
		aActivity.weatherService = null;
	}
}
