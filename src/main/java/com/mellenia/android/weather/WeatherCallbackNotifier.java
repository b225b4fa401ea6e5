/*
 * Keeps the remote IWeatherCallBack listeners and fans each kind of weather event out to all of
 * them. Registration and every broadcast lock the same RemoteCallbackList, so within this class no
 * broadcast overlaps another or a registration change. Each notify method walks the snapshot taken
 * by beginBroadcast and calls one callback method per listener. A listener whose call throws
 * RemoteException is logged and skipped, so the remaining listeners are still reached.
 */
package com.mellenia.android.weather;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

public final class WeatherCallbackNotifier {
	/**
	 * RemoteCallbackList tracks registered binders and drops a callback once its hosting process
	 * dies; it is raw-typed here, so items are cast when read.
	 */
	private RemoteCallbackList callbacks = new RemoteCallbackList();

	public final void registerCallback(IWeatherCallBack callback) {
		// A null callback is ignored rather than registered or unregistered.
		if (callback != null) {
			synchronized (this.callbacks) {
				this.callbacks.register(callback);
			}
		}

	}

	public final void unregisterCallback(IWeatherCallBack callback) {
		if (callback != null) {
			synchronized (this.callbacks) {
				this.callbacks.unregister(callback);
			}
		}

	}

	public final void notifyHideLoading() {
		synchronized (this.callbacks) {
			// beginBroadcast snapshots the listeners and returns their count; RemoteCallbackList
			// allows only one open broadcast at a time, the lock keeps a second one from starting,
			// and finishBroadcast closes it.
			int i = this.callbacks.beginBroadcast();
			// j runs from 0 to count minus 1 and leaves through the explicit break; with zero
			// listeners the loop exits at once.
			for (int j = 0;; j++) {
				if (j >= i)
					break;
				try {
					IWeatherCallBack mgrCallBack = (IWeatherCallBack) this.callbacks.getBroadcastItem(j);
					mgrCallBack.cbHideLoading();
				} catch (RemoteException e) {
					Log.e("RouteCallBack", "WeatherCallBack cbHideLoading failed");
					e.printStackTrace();
				}
			}
			this.callbacks.finishBroadcast();
		}
	}

	/**
	 * Same broadcast steps as notifyHideLoading, invoking cbRefreshNetWork on each listener.
	 */
	public final void notifyRefreshNetwork() {
		synchronized (this.callbacks) {
			int i = this.callbacks.beginBroadcast();
			for (int j = 0;; j++) {
				if (j >= i)
					break;
				try {
					IWeatherCallBack mgrCallBack = (IWeatherCallBack) this.callbacks.getBroadcastItem(j);
					mgrCallBack.cbRefreshNetWork();
				} catch (RemoteException e) {
					Log.e("RouteCallBack", "WeatherCallBack cbRefreshNetWork failed");
					e.printStackTrace();
				}
			}
			this.callbacks.finishBroadcast();
		}
	}

	public final void notifyRefreshWeather() {
		synchronized (this.callbacks) {
			int i = this.callbacks.beginBroadcast();
			for (int j = 0;; j++) {
				if (j >= i)
					break;
				try {
					IWeatherCallBack mgrCallBack = (IWeatherCallBack) this.callbacks.getBroadcastItem(j);
					mgrCallBack.cbRefreshWeather();
				} catch (RemoteException e) {
					Log.e("RouteCallBack", "WeatherCallBack cbRefreshWeather failed");
					e.printStackTrace();
				}
			}
			this.callbacks.finishBroadcast();
		}
	}

	public final void notifyRefreshWebWeather() {
		synchronized (this.callbacks) {
			int i = this.callbacks.beginBroadcast();
			for (int j = 0;; j++) {
				if (j >= i)
					break;
				try {
					IWeatherCallBack mgrCallBack = (IWeatherCallBack) this.callbacks.getBroadcastItem(j);
					mgrCallBack.cbRefreshWebWeather();
				} catch (RemoteException e) {
					Log.e("RouteCallBack", "WeatherCallBack cbRefreshWebWeather failed");
					e.printStackTrace();
				}
			}
			this.callbacks.finishBroadcast();
		}
	}

	public final void notifyRefreshPm25() {
		synchronized (this.callbacks) {
			int i = this.callbacks.beginBroadcast();
			for (int j = 0;; j++) {
				if (j >= i)
					break;
				try {
					IWeatherCallBack mgrCallBack = (IWeatherCallBack) this.callbacks.getBroadcastItem(j);
					mgrCallBack.cbRefreshPM25();
				} catch (RemoteException e) {
					Log.e("RouteCallBack", "WeatherCallBack cbRefreshPM25 failed");
					e.printStackTrace();
				}
			}
			this.callbacks.finishBroadcast();
		}
	}

	public final void notifyRefreshWarnAlarm() {
		synchronized (this.callbacks) {
			int i = this.callbacks.beginBroadcast();
			for (int j = 0;; j++) {
				if (j >= i)
					break;
				try {
					IWeatherCallBack mgrCallBack = (IWeatherCallBack) this.callbacks.getBroadcastItem(j);
					mgrCallBack.cbRefreshWarnAlarm();
				} catch (RemoteException e) {
					Log.e("RouteCallBack", "WeatherCallBack cbRefreshWarnAlarm failed");
					e.printStackTrace();
				}
			}
			this.callbacks.finishBroadcast();
		}
	}

	/**
	 * Same broadcast steps, invoking cbRefreshCityInfo on each listener.
	 */
	public final void notifyRefreshCityInfo() {
		synchronized (this.callbacks) {
			int i = this.callbacks.beginBroadcast();
			for (int j = 0;; j++) {
				if (j >= i)
					break;
				try {
					IWeatherCallBack mgrCallBack = (IWeatherCallBack) this.callbacks.getBroadcastItem(j);
					mgrCallBack.cbRefreshCityInfo();
				} catch (RemoteException e) {
					Log.e("RouteCallBack", "WeatherCallBack cbRefreshCityInfo failed");
					e.printStackTrace();
				}
			}
			this.callbacks.finishBroadcast();
		}
	}
}
