/*
 * Arms every scheduled alarm from the saved settings. Up to three user alarms are set as repeating
 * with ids 0 to 2. Alarms with ids 3, 4, 5 and 7 are then set for the real-time weather, warning,
 * PM2.5 and day-change actions, each at the time returned by its manager's getUpdateTime or at
 * just after midnight.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;

import com.mellenia.android.manager.AlarmMgr;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;

import java.util.Date;

//==============================================================================
/** 警报管理器 */
public final class WAlarmMgr implements  WeatherUtils.Defs
{
	/**初始化数据 */
	public static void initData(Context context)
	{
		// Each user alarm is armed only when its switch is on, using the time stored for it.
		if (WeatherConfig.Instance().isAlarmOnoffTime1())
		{
			long timestamp = WeatherConfig.Instance().getAlarmValueTime1();
			AlarmMgr.setAlarmRepeat(context, 0, timestamp);
		}
		if (WeatherConfig.Instance().isAlarmOnoffTime2())
		{
			long timestamp = WeatherConfig.Instance().getAlarmValueTime2();
			AlarmMgr.setAlarmRepeat(context, 1, timestamp);
		}
		if (WeatherConfig.Instance().isAlarmOnoffTime3())
		{
			long timestamp = WeatherConfig.Instance().getAlarmValueTime3();
			AlarmMgr.setAlarmRepeat(context, 2, timestamp);
		}

		// 设置定时更新闹钟
		Date date1 = new Date();
		// Local midnight today plus 20 seconds, so the day-change alarm below fires at 00:00:20
		// tomorrow.
		Date date2 = new Date(date1.getYear(), date1.getMonth(), date1.getDate(), 0, 0, 20);
		// 天气
		AlarmMgr.setAlarm(context, "com.android.android.weather.service.real.action", 3, WeatherRealTimeMgr.getUpdateTime());

		// 预警
		if (WarnAlarmConfig.Instance().isWarnData() || WarnAlarmConfig.Instance().isWarnProv()) 
		{
			// Armed when either city or province warnings are enabled, the same condition
			// WarnMgr.request checks.
			AlarmMgr.setAlarm(context, "com.android.android.weather.service.warn.action", 4, WarnMgr.getUpdateTime());
		}

		// PM2.5
		if (Pm25Config.Instance().isPm25Data())
		{
			AlarmMgr.setAlarm(context, "com.android.android.weather.service.pm25.action", 5, PM25Mgr.getUpdateTime());
		}

		// 日期变化
		AlarmMgr.setAlarm(context, "com.android.android.weather.service.update.day.action", 7, (date2.getTime() + 86400000L));
	}
}
