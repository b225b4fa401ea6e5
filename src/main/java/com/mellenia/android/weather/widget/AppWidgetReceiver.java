/*
 * Forwards every broadcast it receives to the AppWidgetMgr's notifyChange, without looking at the
 * intent's action or extras.
 */
package com.mellenia.android.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接受桌面小部件的通知
 */
final class AppWidgetReceiver extends BroadcastReceiver {
    
	final AppWidgetMgr manager;

    AppWidgetReceiver(AppWidgetMgr mReceiver) {
        super();
        this.manager = mReceiver;
    }

    /**
     * 获取广播消息
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any action this receiver is registered for triggers the same notifyChange call.
        manager.notifyChange();
    }
}
