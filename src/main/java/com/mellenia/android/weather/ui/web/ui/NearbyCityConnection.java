/*
 * Links NearbyCityActivity to the bound weather service. On connection it stores the service
 * interface on the activity and registers the activity's callback so later changes are pushed to
 * it. It then loads the current weather and web data and redraws, and a RemoteException is only
 * printed. On disconnection it clears the service reference, which makes the activity's onDestroy
 * skip unregistering.
 */
package com.mellenia.android.weather.ui.web.ui;

import com.mellenia.android.weather.WeatherUtils;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mellenia.android.weather.IWeatherService;

final class NearbyCityConnection implements ServiceConnection {
    final NearbyCityActivity activity;

    NearbyCityConnection(NearbyCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        activity.weatherService = IWeatherService.Stub.asInterface(service);

        try {
            if (WeatherUtils.Defs.debugFlag) {
                Log.v("Weather", "onServiceConnected()");
            }

            // Registered before the first fetch, so changes that happen during the fetch still
            // reach the callback.
            activity.weatherService.registerCallback(activity.callback);

            activity.weatherBean = activity.weatherService.getWeather();
            activity.weatherWebBean = activity.weatherService.getWeatherWeb();
            activity.updateViews();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected.
        activity.weatherService = null;
    }
}
