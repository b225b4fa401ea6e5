/*
 * Schedules and cancels wake-up broadcasts to AppUpdateReceiver through AlarmManager, and holds
 * one shared CPU wake lock. Each alarm is a broadcast PendingIntent identified by its request code
 * together with its intent action, so a cancel only matches when the same code and action are
 * rebuilt; cancelAlarm does this through ACTIONS. setAlarm posts one-shot alarms, and each
 * setAlarmRepeat overload first cancels any alarm under the same code, then works out the next
 * matching wall-clock time and repeats from it. The static wakeLock is created by
 * acquireCpuWakeLock and dropped by releaseCpuLock, so those calls are meant to come in pairs.
 */
package com.mellenia.android.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.mellenia.android.receiver.AppUpdateReceiver;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmMgr {

	/**
	 * Shared by all callers; it is non-null from acquireCpuWakeLock until releaseCpuLock runs.
	 */
	private static PowerManager.WakeLock wakeLock = null;

	/** Action of each request code: 0-2 the timed forecasts, 3 real-time, 4 warnings, 5 PM2.5, 7 new day. */
	private static final String[] ACTIONS = { "com.android.android.weather.service.request.action",
			"com.android.android.weather.service.request.action", "com.android.android.weather.service.request.action",
			"com.android.android.weather.service.real.action", "com.android.android.weather.service.warn.action",
			"com.android.android.weather.service.pm25.action", null, "com.android.android.weather.service.update.day.action" };

	//
	// 申请设备电源锁
	//
	public static void acquireCpuWakeLock(Context context) {
		// A second call while a lock is held does nothing, so a single releaseCpuLock undoes
		// several acquire calls.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "Backup Alarm");
			// Acquired with no timeout, so the lock stays held until releaseCpuLock is called.
			wakeLock.acquire();
		}
		return;
	}

	// ////////////////////////////////////////////////////////////////////
	public static void cancelAlarm(Context context, int requestCode) {

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// requestCode must lie between 0 and 7, since it indexes ACTIONS below.
		Intent intent = new Intent(context, AppUpdateReceiver.class);

		// The intent must carry the action the alarm was set with, or it matches no alarm.
		intent.setAction(ACTIONS[requestCode]);

		// Built with the same component, request code and action the alarm was set with, so it
		// matches the registered PendingIntent and am.cancel removes that alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent, 0);

		am.cancel(sender);

		return;
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// Alarm操作函数
	//
	// ////////////////////////////////////////////////////////////////////

	public static void releaseCpuLock() {

		if (wakeLock != null) {
			wakeLock.release();
		}

		// Cleared even when it was already null, so the next acquireCpuWakeLock creates a fresh
		// lock.
		wakeLock = null;
	}

	public static void setAlarm(Context context, String action,
			int requestCode, long timeInMillis) {

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, AppUpdateReceiver.class);

		// With an empty or null action the intent carries none, so this alarm is told apart from
		// others only by its request code.
		if (!TextUtils.isEmpty(action))
			intent.setAction(action);

		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent, 0);

		// Fires once at the absolute wall-clock time timeInMillis and wakes the device if it is
		// asleep; a later call with the same code and action replaces it.
		am.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);

		return;
	}

	public static void setAlarmRepeat(Context context, int requestCode,
			int hourOfDay, int minute) {

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, AppUpdateReceiver.class);

		// Every repeating alarm uses the request action, which ACTIONS also lists for codes 0 to
		// 2, so cancelAlarm can match those codes.
		intent.setAction("com.android.android.weather.service.request.action");

		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent, 0);

		// Clears any alarm already set under this code before the new trigger time is worked out.
		am.cancel(sender);

		// 更新闹钟时间
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		// A time already past today moves to tomorrow: at 09:30 with hourOfDay 8 and minute 0, the
		// first trigger becomes 08:00 the next day.
		if (calendar.before(Calendar.getInstance())) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// Repeats every INTERVAL_DAY milliseconds after that first trigger.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, sender);

		return;
	}

	public static void setAlarmRepeat(Context context, int requestCode,
			long timeInMillis) {

		// Same as the four-argument form with a one-day interval.
		setAlarmRepeat(context, requestCode, timeInMillis,
				AlarmManager.INTERVAL_DAY);

		return;
	}

	public static void setAlarmRepeat(Context context, int requestCode,
			long timeInMillis, long intervalTime) {

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, AppUpdateReceiver.class);

		intent.setAction("com.android.android.weather.service.request.action");

		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent, 0);

		am.cancel(sender);

		// 更新闹钟时间
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+0:00"));
		Calendar curCalendar = Calendar.getInstance();

		calendar.setTimeInMillis(timeInMillis);

		// Moves forward when the target hour and minute have already passed on the local clock: at
		// 09:15 with a target of 08:00, the date advances by intervalTime, which with the one-day
		// default gives 08:00 tomorrow.
		if (curCalendar.get(Calendar.HOUR_OF_DAY) > calendar
				.get(Calendar.HOUR_OF_DAY)
				|| (curCalendar.get(Calendar.HOUR_OF_DAY) == calendar
						.get(Calendar.HOUR_OF_DAY) && curCalendar
						.get(Calendar.MINUTE) > calendar.get(Calendar.MINUTE))) {

			curCalendar.setTimeInMillis(curCalendar.getTimeInMillis()
					+ intervalTime);
		}

		// Seconds are set to zero, but milliseconds keep the value they had when curCalendar was
		// created.
		curCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		curCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		curCalendar.set(Calendar.SECOND, 0);

		am.setRepeating(AlarmManager.RTC_WAKEUP,
				curCalendar.getTimeInMillis(), intervalTime, sender);

		return;
	}

}
