/*
 * Turns a JSON weather response into a RealTimeBean by reading fixed keys from its "weatherinfo"
 * object. It then converts the "H:M" clock text into an absolute fetch time. A null input, or any
 * missing or mistyped key, yields null instead of a bean.
 */
package com.mellenia.android.weather.parse;

import android.content.Context;
import android.util.Log;

import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real time weather parser.
 */
public final class RealTimeWeatherParser implements WeatherUtils.Defs, WeatherParser {
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DbBaseBean parse(final Context context, final String values) {
        // debugFlag is not declared in this class or in WeatherParser, so it comes from the
        // implemented WeatherUtils.Defs interface.
        if(debugFlag) {
            Log.v("Weather", "parseWeather()");
        }
        RealTimeBean bean = null;
        //
        if(values == null) {
            return bean;
        }
        //
        try {
            bean = new RealTimeBean();
            // getLong, getString and getInt throw JSONException for a missing key or a wrong type.
            // The catch below turns that into a null result, so every key read here is required.
            JSONObject data = new JSONObject(values).getJSONObject("weatherinfo");
            //
            bean.setCityKey(data.getLong("cityid"));
            bean.setCityName(data.getString("city"));
            bean.setTemperature(data.getInt("temp"));
            bean.setWindDirection(data.getString("WD"));
            bean.setWindPower(data.getString("WS"));
            bean.setHumidity(data.getString("SD"));
            bean.setWeatherCode(data.getString("WSE"));
            bean.setIsRadar(data.getInt("isRadar"));
            bean.setDescription(data.getString("Radar"));
            //
            String time = data.getString("time");
            if(time != null) {
                String[] timeSet = time.split(":");
                if(timeSet != null && timeSet.length >= 2) {
                    // Only the first two parts are used, so text such as "14:30:05" reads as 14:30
                    // and the seconds are dropped.
                    int timeHours = Integer.valueOf(timeSet[0]);
                    int timeMin = Integer.valueOf(timeSet[1]);
                    Date timeDate = null;
                    Date current = new Date(System.currentTimeMillis());
                    // A time later than the current hour belongs to yesterday.
                    if(current.getHours() < timeHours) {
                        // Stepping back 24 hours before taking year, month and day makes the date
                        // roll over correctly. For example, a 23:10 report read at 01:05 on the
                        // 1st of a month is dated to the last day of the previous month.
                        current = new Date(current.getTime() - 24 * 60 * 60 * 1000);
                        timeDate = new Date(current.getYear(), current.getMonth(), current.getDate(), timeHours, timeMin);
                    } else {
                        timeDate = new Date(current.getYear(), current.getMonth(), current.getDate(), timeHours, timeMin);
                    }
                    //
                    bean.setFetchTime(timeDate.getTime());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        //
        return bean;
    }
    
}
