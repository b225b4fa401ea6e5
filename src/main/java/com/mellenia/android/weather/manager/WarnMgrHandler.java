/*
 * Applies warning-alarm messages on the handler's thread, such as those WarnRequestListener posts.
 * A changed bean is stored on WarnMgr and requested, then falls through to showing the alarms
 * through the notify manager and telling WarnMgr's listener; a city request hands its pair to
 * requestCity.
 */
package com.mellenia.android.weather.manager;

import android.os.Handler;
import android.os.Message;

import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;

/**
 * 天气弹出提示消息处理类
 */
final class WarnMgrHandler extends Handler {

	static final int MSG_WARN_ALARM_CHANGED = 0;
	static final int MSG_WARN_ALARM_REQUEST_CITY = 1;
	static final int MSG_WARN_ALARM_SHOW = 2;

	WarnMgr warnMgr = null;

	WarnMgrHandler(final WarnMgr warnMgr) {
		this.warnMgr = warnMgr;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_WARN_ALARM_CHANGED:
			// msg.obj may be null here, because the listener's second download case posts this
			// message even when parsing failed.
			warnMgr.alarmBean = (WarnAlarmBean) msg.obj;
			warnMgr.request(warnMgr.alarmBean);
			// 继续执行通知
		case MSG_WARN_ALARM_SHOW:
			WeatherMgr.Instance(warnMgr.context).getNotifyMgr()
					.showWarnAlarms(warnMgr.context, warnMgr.alarmBean);
			warnMgr.listener.notifyRefreshWarnAlarm();
			break;
		case MSG_WARN_ALARM_REQUEST_CITY:
			final LongStringPair pair = (LongStringPair) msg.obj;
			warnMgr.requestCity(warnMgr.forced, pair);
			break;
		default:
			break;
		}
	}

}
