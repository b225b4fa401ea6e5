/*
 * Runs the service's queued work by message code. Code 1 requests weather for the city in the
 * message. Code 4 stores a PM2.5 bean and pushes it to the notification, widgets and remote
 * callbacks. Code 0 reloads the current city and refreshes its weather. Code 6 tells callbacks to
 * hide loading.
 */
package com.mellenia.android.weather;

import android.os.Handler;
import android.os.Message;

import com.mellenia.android.weather.manager.WeatherMgr;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;

final class ServiceHandler extends Handler {
	final WeatherService service;

	ServiceHandler(final WeatherService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			CityBean cityBean = (CityBean) message.obj;
			service.requestWeather(false, cityBean.getParentId(), cityBean.getCityName());
			break;
		case 4:
			PM25Bean pm25Bean = (PM25Bean) message.obj;
			WeatherBean weatherBean = service.weatherDetailMgr.getWeather();
			// A null bean is still stored and broadcast; only its update time is skipped, and that
			// time is copied from the current weather's fetch time.
			if (pm25Bean != null)
				pm25Bean.setUpdateTime(weatherBean.getFetchTime());
			service.pm25Mgr.setBean(pm25Bean);
			service.mgrCallback.onDone();
			WeatherMgr.Instance(service.getApplicationContext()).getNotifyMgr().showPm25(service.getApplicationContext(), service.pm25Mgr.getBean());
			service.widgetMgr.notifyChangePm25();
			service.eventHub.notifyRefreshPm25();
			break;
		case 0:
			service.citySwitchMgr.reloadCity();
			service.refreshCityWeather();
			break;
		case 6:
			service.eventHub.notifyHideLoading();
			break;
		default:
			break;
		}
	}
}
