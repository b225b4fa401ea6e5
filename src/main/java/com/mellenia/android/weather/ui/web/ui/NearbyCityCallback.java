/*
 * Redraws the related-city screen when the weather service reports a change. A weather change
 * reloads the current weather, which supplies the city name in the title. A city change reloads
 * the web data, which holds the related cities. Each then calls updateViews.
 */
package com.mellenia.android.weather.ui.web.ui;

import android.os.RemoteException;

import com.mellenia.android.weather.WeatherCallback;

final class NearbyCityCallback extends WeatherCallback {

    final NearbyCityActivity activity;

    NearbyCityCallback(NearbyCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWeatherChanged() {
        try {
            activity.weatherBean = activity.weatherService.getWeather();
            activity.updateViews();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCityChanged() {
        try {
            activity.weatherWebBean = activity.weatherService.getWeatherWeb();
            activity.updateViews();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
