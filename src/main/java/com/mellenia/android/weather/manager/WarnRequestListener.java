/*
 * Receives finished warning-alarm downloads, and the from code chooses how the body is used. Cases
 * 0 and 1 parse an alarm bean, tag it with the pair's timestamp and title and upsert it. Case 0
 * then posts either the new bean or, when it has no alarms, a city request; case 1 always posts
 * the bean. Case 2 writes one alarm's detail text into the matching items of WarnMgr's current
 * bean, saves it and asks the handler to show it again. onStart and onError do nothing.
 */
package com.mellenia.android.weather.manager;

import android.os.Message;
import android.text.TextUtils;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.parse.WeatherParseAlarm;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWarnAlarmMgr;

import java.util.List;

/**
 * 预警 读取类
 */
final class WarnRequestListener implements DownloadCallback {

	WarnMgr warnMgr = null;

	WarnRequestListener(final WarnMgr warnMgr) {
		this.warnMgr = warnMgr;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onComplete(final Object from, final Object o,
			final String text) {

		Message message = null;
		WarnAlarmBean infoBean = null;
		final DBMgr dbMgr = DBMgr.Instance();

		// from must be an Integer; codes other than 0, 1 and 2 are ignored.
		switch ((Integer) from) {
		case 0:
			LongStringPair pair = (LongStringPair) o;
			infoBean = (WarnAlarmBean) WeatherMgr.Instance(warnMgr.context)
					.getParseRegistry().getAlarmParser()
					.parse(warnMgr.context, text);

			// A zero timestamp or an empty title leaves the bean unstored, since those two values
			// make the row's where clause.
			if (infoBean != null && pair.timestamp != 0
					&& !TextUtils.isEmpty(pair.text)) {
				infoBean.setAlarmKey(pair.timestamp);
				infoBean.setAlarmTitle(pair.text);

				// Upsert: an existing row for this timestamp and title is saved over, otherwise a
				// new row is inserted.
				if (dbMgr.getWarnAlarmMgr().exists(warnMgr.context,
						DBWarnAlarmMgr.getWhere(pair.timestamp, pair.text))) {
					dbMgr.getWarnAlarmMgr().save(warnMgr.context, infoBean);
				} else {
					dbMgr.getWarnAlarmMgr().insert2(warnMgr.context, infoBean);
				}

				final List<WarnAlarmItem> alarms = infoBean.getAlarms();

				// Only a list with alarms replaces warnMgr.alarmBean. An empty list, a parse
				// failure or an unusable pair all post the pair with MSG_WARN_ALARM_REQUEST_CITY, so
				// the handler calls requestCity.
				if (alarms != null && alarms.size() > 0) {
					message = warnMgr.handler.obtainMessage(
							WarnMgrHandler.MSG_WARN_ALARM_CHANGED,
							infoBean);
					warnMgr.handler.sendMessage(message);
				} else {
					message = warnMgr.handler
							.obtainMessage(
									WarnMgrHandler.MSG_WARN_ALARM_REQUEST_CITY,
									pair);
					warnMgr.handler.sendMessage(message);
				}
			} else {
				message = warnMgr.handler
						.obtainMessage(
								WarnMgrHandler.MSG_WARN_ALARM_REQUEST_CITY,
								pair);
				warnMgr.handler.sendMessage(message);
			}
			break;
		case 1:
			pair = (LongStringPair) o;
			infoBean = (WarnAlarmBean) WeatherMgr.Instance(warnMgr.context)
					.getParseRegistry().getAlarmParser()
					.parse(warnMgr.context, text);

			if (infoBean != null && pair.timestamp != 0
					&& !TextUtils.isEmpty(pair.text)) {
				infoBean.setAlarmKey(pair.timestamp);
				infoBean.setAlarmTitle(pair.text);

				if (dbMgr.getWarnAlarmMgr().exists(warnMgr.context,
						DBWarnAlarmMgr.getWhere(pair.timestamp, pair.text))) {
					dbMgr.getWarnAlarmMgr().save(warnMgr.context, infoBean);
				} else {
					dbMgr.getWarnAlarmMgr().insert2(warnMgr.context, infoBean);
				}
			}

			// Unlike case 0, the bean is posted as a change whether or not it was stored, and even
			// when it is null.
			message = warnMgr.handler
					.obtainMessage(WarnMgrHandler.MSG_WARN_ALARM_CHANGED,
							infoBean);
			warnMgr.handler.sendMessage(message);
			break;
		case 2:
			final WarnAlarmItem alarm = (WarnAlarmItem) o;

			if (alarm != null) {
				final WeatherParseAlarm parseAlarm = new WeatherParseAlarm();
				String strInfo = null;

				if (!TextUtils.isEmpty(text)) {
					strInfo = text;
					// "alarminfo=" is 10 characters, so pos + 10 keeps only what follows it; for
					// example "x alarminfo=abc" gives "abc". Without the marker the whole text is
					// used.
					int pos = text.indexOf("alarminfo=");

					if (pos != -1) {
						strInfo = text.substring(pos + 10);
					}
				}

				// Read once into a local, so the loop, the lock and the save all use the same bean
				// even if the handler replaces warnMgr.alarmBean meanwhile.
				final WarnAlarmBean alarmBean = warnMgr.alarmBean;

				if (strInfo != null && alarmBean != null) {
					synchronized (alarmBean) {
						// Every item whose id matches gets the text, not only the first one.
						for (final WarnAlarmItem tmpInfo : (List<WarnAlarmItem>) alarmBean
								.getAlarms()) {
							if (tmpInfo.getId().equals(alarm.getId())) {
								tmpInfo.setInfo(strInfo);
							}
						}
					}

					dbMgr.getWarnAlarmMgr()
							.save(warnMgr.context, alarmBean);

					// SHOW redisplays and refreshes the alarms without calling request again.
					warnMgr.handler
							.sendEmptyMessage(WarnMgrHandler.MSG_WARN_ALARM_SHOW);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError() {
	}

}
