/*
 * Registers a NetConnectReceiver, built with this object, for the system connectivity-change
 * broadcast. networkState starts at 255, and getNetworkState returns it as stored; nothing in this
 * class writes it after that. register and unregister must be called as a pair on the same
 * context.
 */
package com.mellenia.android.weather.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.mellenia.android.weather.WeatherCallbackNotifier;
import com.mellenia.android.weather.WeatherUtils.Defs;

/**
 * 
 * 监听网络变化，得到网络状态
 *
 */
public class NetListener implements Defs {
	Context context = null;
	int networkState = 255;
	WeatherCallbackNotifier callback = null;

	private BroadcastReceiver receiver = new NetConnectReceiver(this);

	public NetListener(Context context,WeatherCallbackNotifier cb) {
		this.context = context;
		this.callback = cb;
	}

	public final void register() {
		IntentFilter inetFilter = new IntentFilter();
		inetFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.context.registerReceiver(this.receiver, inetFilter);
	}
	public final void unregister() {
		this.context.unregisterReceiver(this.receiver);
	}
	public final int getNetworkState() {
		return this.networkState;
	}
}
