package com.mellenia.android.weather;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Base of the screens' service callbacks. Each event of IWeatherCallBack calls the hooks the
 * screens override; binder calls may come from any thread, so the hooks run on the main thread,
 * where the screens' views live.
 */
public abstract class WeatherCallback extends IWeatherCallBack.Stub {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 网络状态变化 **/
	public void onRefreshRequested() {
	}

	/** 天气数据变化 **/
	public void onWeatherLoaded() {
	}

	public void onWeatherUpdated() {
	}

	public void onWeatherChanged() {
	}

	/** 天气分析数据变化 **/
	public void refresh() {
	}

	public void onRealTimeUpdated() {
	}

	public void onCityChanged() {
	}

	public void onWeatherRefresh() {
	}

	/** PM2.5数据变化 **/
	public void onPm25Updated() {
	}

	/** 预警数据变化 **/
	public void onDataChanged() throws RemoteException {
	}

	/** 隐藏加载 **/
	public void onLoadingStopped() {
	}

	private void dispatch(final int event) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dispatch(event);
				}
			});
			return;
		}
		switch (event) {
			case 1:
				onLoadingStopped();
				break;
			case 2:
				onRefreshRequested();
				break;
			case 3:
				onWeatherLoaded();
				onWeatherUpdated();
				onWeatherChanged();
				break;
			case 4:
				refresh();
				onRealTimeUpdated();
				onCityChanged();
				onWeatherRefresh();
				break;
			case 5:
				onPm25Updated();
				break;
			case 6:
				try {
					onDataChanged();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void cbHideLoading() {
		dispatch(1);
	}

	@Override
	public void cbRefreshNetWork() {
		dispatch(2);
	}

	@Override
	public void cbRefreshWeather() {
		dispatch(3);
	}

	@Override
	public void cbRefreshWebWeather() {
		dispatch(4);
	}

	@Override
	public void cbRefreshPM25() {
		dispatch(5);
	}

	@Override
	public void cbRefreshWarnAlarm() {
		dispatch(6);
	}

	@Override
	public void cbRefreshCityInfo() {
	}
}
