/*
 * Registers a WndShowReceiver, built with this object, for one custom broadcast action. The
 * package-visible flag visible starts false and is read through isVisible. register must come
 * before unregister, because Context.unregisterReceiver throws IllegalArgumentException for a
 * receiver that is not registered.
 */
package com.mellenia.android.weather.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 
 *  主界面的广播监听器类
 *
 */
public class MWndListener {
	private Context context = null;

	boolean visible = false;

	private BroadcastReceiver receiver = new WndShowReceiver(this);

	public MWndListener(Context context) {
		this.context = context;
	}

	public final void register() {
		IntentFilter inetFilter = new IntentFilter();
		inetFilter.addAction("com.android.android.weather.service.main.wnd.action");
		this.context.registerReceiver(this.receiver, inetFilter);
	}
	public final void unregister() {
		this.context.unregisterReceiver(this.receiver);
	}

	public final boolean isVisible() {
		return this.visible;
	}
}
