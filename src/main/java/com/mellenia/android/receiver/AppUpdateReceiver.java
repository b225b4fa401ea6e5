/*
 * Routes boot, clock and weather broadcasts to WeatherService and keeps the app's alarms
 * scheduled. Each call first initialises the config preferences, then branches on the action. Boot
 * registers the one-minute repeating broadcast and starts the service. Each weather action starts
 * WeatherService with the same action; the real-time, warning, PM2.5 and daily actions also
 * schedule their next alarm through AlarmMgr under ids 3, 4, 5 and 7. A time or time-zone change
 * rebuilds the minute alarm and the id 3 to 5 alarms. A time tick or a minute-alarm broadcast
 * refreshes the widgets.
 */
package com.mellenia.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.CityDetailConfig;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.manager.PM25Mgr;
import com.mellenia.android.weather.manager.WarnMgr;
import com.mellenia.android.weather.manager.WeatherRealTimeMgr;

import java.util.Date;

/**
 * 上电广播接收者
 */
public class AppUpdateReceiver extends BroadcastReceiver implements Defs
{
	private static int millisPerSecond = 1000;			// 每秒有多少毫秒
	/**
	 * 1000 ms times 60 gives 60,000 ms, the repeat period passed to setRepeating.
	 */
	private static int updateIntervalMillis = millisPerSecond * 60;		// 一分钟更新一次
	/**
	 * Extra key that marks broadcasts from the minute alarm; the final else branch of onReceive
	 * reads it.
	 */
	private static String updateMinuteExtra = "update minute";
	
	/**
	 * 取消一分钟更新一次
	 */
	public static void disableUpdate(final Context context) {
        final Intent intent = new Intent(context, AppUpdateReceiver.class);
        intent.putExtra(updateMinuteExtra, true);
        // Uses the same target class and request code 6 as setTimeUpdate, so the PendingIntent
        // matches the registered one and cancel removes that alarm. Extras play no part in the
        // match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
	
	/**
	 * 注册时间闹铃，一分钟更新一次
	 */
	public static void setTimeUpdate(final Context context) {
        final Intent intent = new Intent(context, AppUpdateReceiver.class);
        intent.putExtra(updateMinuteExtra, true);
        long triggerAtTime = System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 6, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC fires on wall-clock time and does not wake the device. The first broadcast is due at
        // once and then every 60 seconds. Each one has no action, so it falls through to the final
        // else branch of onReceive.
        alarmManager.setRepeating(AlarmManager.RTC, triggerAtTime, updateIntervalMillis, pendingIntent);
    }
	
	/**
	 * 更新所有的Widget
	 */
	private static void updateAllWidget(final Context context) {
        // Start the service to do the heavy lifting.
        Intent service;
        service = new Intent(context, WeatherService.class);
        // Two separate start requests, one for each widget action, both sent to WeatherService.
        service.setAction("com.android.android.weather.service.update.widget.time.action");
        context.startService(service);
        
        service = new Intent(context, WeatherService.class);
        service.setAction("com.android.android.weather.service.update.widget42.bg.action");
        context.startService(service);
    }
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Initialised before any branch runs, because a receiver can be the first component
		// started in its process.
		WeatherConfig.initPrefer(context);
		WeatherWebConfig.initPrefer(context);
		WarnAlarmConfig.initPrefer(context);
		Pm25Config.initPrefer(context);
		
		CityDetailConfig.initPrefer(context);
		String action = intent.getAction();
		if(debugFlag)Log.v("AppUpdateReceiver", "onReceive(), action: "+action);
		if (Intent.ACTION_BOOT_COMPLETED.equals(action))
		{
			setTimeUpdate(context);
			context.startService(new Intent(context, WeatherService.class));
		}
		else if ("com.android.android.weather.service.request.action".equals(action))
		{
			Intent service = new Intent(context, WeatherService.class);
			service.setAction("com.android.android.weather.service.request.action");
			context.startService(service);
		}
		else if ("com.android.android.weather.service.real.action".equals(action))
		{
    		Intent service = new Intent(context, WeatherService.class);
    		service.setAction("com.android.android.weather.service.real.action");
            context.startService(service);
            // Schedules the next real-time alarm under id 3 after starting the service, so each
            // firing sets up the following one.
            AlarmMgr.setAlarm(context, "com.android.android.weather.service.real.action", 3, WeatherRealTimeMgr.getUpdateTime());
		}
		else if ("com.android.android.weather.service.warn.action".equals(action))
		{
    		Intent service = new Intent(context, WeatherService.class);
    		service.setAction("com.android.android.weather.service.warn.action");
            context.startService(service);
            AlarmMgr.setAlarm(context, "com.android.android.weather.service.warn.action", 4, WarnMgr.getUpdateTime());
		}
		else if ("com.android.android.weather.service.pm25.action".equals(action))
		{
    		Intent service = new Intent(context, WeatherService.class);
    		service.setAction("com.android.android.weather.service.pm25.action");
            context.startService(service);
            AlarmMgr.setAlarm(context, "com.android.android.weather.service.pm25.action", 5, PM25Mgr.getUpdateTime());
		}
		else if ("com.android.android.weather.service.update.day.action".equals(action))
		{
    		Intent service = new Intent(context, WeatherService.class);
    		service.setAction("com.android.android.weather.service.update.day.action");
            context.startService(service);
            Date now = new Date();
            // Today's date at 00:00:20 local time; adding 24 hours gives tomorrow at 00:00:20. For
            // example, a broadcast at 15:00 schedules the next daily alarm for 00:00:20 the next
            // day.
            Date beginTime = new Date(now.getYear(), now.getMonth(), now.getDate(), 0, 0, 20); 
            AlarmMgr.setAlarm(context, "com.android.android.weather.service.update.day.action", 7, beginTime.getTime()+24*60*60*1000);
		}
		else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action))
		{
			// Cancelling and then registering again restarts the minute alarm from the new current
			// time, and the widgets are refreshed at once so they show the new time.
			disableUpdate(context);
			setTimeUpdate(context);
			updateAllWidget(context);
			
			// Ids 3 and 4 are cancelled before being set again with times worked out after the
			// clock change.
			AlarmMgr.cancelAlarm(context, 3);
			AlarmMgr.cancelAlarm(context, 4);
            AlarmMgr.setAlarm(context, "com.android.android.weather.service.real.action", 3, WeatherRealTimeMgr.getUpdateTime());
            AlarmMgr.setAlarm(context, "com.android.android.weather.service.warn.action", 4, WarnMgr.getUpdateTime());
            AlarmMgr.setAlarm(context, "com.android.android.weather.service.pm25.action", 5, PM25Mgr.getUpdateTime());
		}
		else if (Intent.ACTION_TIME_TICK.equals(action))
		{
			updateAllWidget(context);
		}
		else
		{
			// 一分钟更新一次时间
			Bundle bundle = intent.getExtras();
			// Reached by the minute alarm's broadcasts, which have no action. getBoolean gives
			// false when the extra is absent, so only marked broadcasts refresh the widgets.
			boolean update_mintue = bundle.getBoolean(updateMinuteExtra);
			if(debugFlag)Log.v("AppUpdateReceiver", "onReceive(), update_mintue: "+update_mintue); 
			if(update_mintue) updateAllWidget(context);
		}

	}

}
