/*
 * Activity that refreshes the weather animation from a WeatherBean. It looks up the city, picks an
 * icon from the hourly values and builds a display time inside the bean's selected day. These are
 * then handed to AnimWeatherMgr together with the background layout.
 */
package com.mellenia.android.base;

import android.util.Log;
import android.widget.RelativeLayout;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBCityMgr;
import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;

import java.util.Date;

public class WeatherWidgetView extends BaseActivity implements WeatherUtils.Defs {
	
    /**
     * 초기자.
     */
    public WeatherWidgetView() {

    }
    
    /**
     * 날씨 애니메이션을 갱신한다.
     */
    public final void updateDb(WeatherBean paramWeatherBean) {
    	if(paramWeatherBean != null) {
    		if(debugFlag) {
	        	Log.v("Weather", "updateDB()");
	        }
	    	// The city id is decoded from the bean's fetch time, not from a separate city field.
	    	CityBean cb = (CityBean) new DBCityMgr().queryOne(this, DBCityMgr.getWhereForCityId(WeatherUtils.decodeCityCode(paramWeatherBean.getFetchTime())));
	    	int dayIndex = paramWeatherBean.getDayIndex();
			// Hourly values are read two slots per day, so day index 2 reads slot 4.
			int icon = paramWeatherBean.getHourlyValue(dayIndex * 2);
			Date today = new Date(System.currentTimeMillis());
			// The day offset is int arithmetic; 86,400,000 times dayIndex fits in an int only
			// while dayIndex is at most 24.
			long dateFirst = (DateUtils.stringToLong(paramWeatherBean.getDate()) + (1000 * 60 * 60 * 24 * dayIndex));
			// Adds the current local hour and minute to that day's start, so at 14:30 the result
			// is 14:30 on the selected day; the 1000l literal makes these products long.
			Date date = new Date(dateFirst + (1000l * 60 * 60 * today.getHours()) + (1000l * 60 * today.getMinutes()));
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.weather_home_bg);
			AnimWeatherMgr.Instance().updateWeather(this, icon, layout, cb.getRegion(), cb.getZone(), date);
        }
    }
    
}
