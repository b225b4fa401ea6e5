/*
 * Schedules and fetches PM2.5 readings for a city. getUpdateTime turns Pm25Config's daily window
 * and interval into the next fetch time, and WAlarmMgr uses that value as an alarm time.
 * requestPM25 looks up a city code in the local database and first posts any cached PM25Bean to
 * the handler. Then, if PM2.5 data is enabled and the network allows it, it starts an asynchronous
 * GET whose response goes to the shared reqCallback. initPM25 and setBean fill bean, which getBean
 * returns.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

import java.util.Date;

//==============================================================================
/** PM2.5管理类 */
public class PM25Mgr implements WeatherUtils.Defs
{
	// Member
	Context context = null;
	Handler handler = null;
	private PM25Bean bean = null;
	/**
	 * A single listener, built with this manager, receives every response started by requestPM25.
	 */
	private DownloadCallback reqCallback = new PM25Listener(this);

	/**
	 * 构造函数
	 * @param context
	 * @param handler
	 */
	public PM25Mgr(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取下次更新时间 
	 * @return
	 */
	public static long getUpdateTime() 
	{
		// 当前时间
		Date now = new Date();
		// Local midnight today. The start and end values from Pm25Config are millisecond offsets
		// added to it.
		Date date = new Date(now.getYear(), now.getMonth(), now.getDate());

		long start = Pm25Config.Instance().getStartTime();
		long stop = date.getTime() + Pm25Config.Instance().getEndTime();
		// Default result is tomorrow's midnight plus start, so tomorrow's first fetch falls at
		// start itself, not one interval later.
		long next = date.getTime() + 86400000L + start;
		if (debugFlag)
		{
			String startstr = DateUtils.longToStrYmdHms(stop);
			Log.v("PM25Mgr", "今日结束时间：" + startstr);
		}
		if (debugFlag)
		{
			String startstr = DateUtils.longToStrYmdHms(next);
			Log.v("PM25Mgr", "明日开始时间：" + startstr);
		}

		// Slots begin one interval after start, never at start itself. The loop ends when a slot
		// lies after now and no later than stop, or when no slot is left before stop, so
		// getInterval() must be positive.
		for (int i = 1;; i++)
		{
			long time = date.getTime() + start + i * 3600000 * Pm25Config.Instance().getInterval();
			if (debugFlag)
			{
				String timestr = DateUtils.longToStrYmdHms(time);
				Log.v("PM25Mgr", "当前时间：" + timestr);
			}
			// Example: start 8:00, end 20:00, interval 2 and now 13:30 give slots 10:00, 12:00 and
			// 14:00. 14:00 is the first slot after now and not past 20:00, so next is 14:00. At
			// now 21:00 the first pass already finds now past stop and returns tomorrow 08:00.
			if (now.getTime() > stop || time > now.getTime() || time > stop)
			{
				// A slot equal to stop still counts. With the same settings and now 19:30, the
				// 20:00 slot is returned, while a 22:00 slot would give tomorrow's start.
				if (now.getTime() > stop || time > stop)
				{
					next = date.getTime() + 86400000L + start;
				}
				else
				{
					next = time;
				}
				if (debugFlag)
				{
					String timestr = DateUtils.longToStrYmdHms(next);
					Log.v("PM25Mgr", "下次更新时间：" + timestr);
				}
				break;
			}
		}
		return next;
	}

	// Bean
	/**
	 * 获取Bean
	 * 
	 * @return
	 */
	public final PM25Bean getBean()
	{
		return bean;
	}

	/**
	 * 设置Bean
	 * 
	 * @param bean
	 */
	public final void setBean(PM25Bean bean)
	{
		this.bean = bean;
	}

	/**
	 * 根据城市名初始化PM2.5值
	 * @param cityName
	 */
	public final void initPM25(String cityName)
	{
		if (debugFlag) Log.v("PM25Mgr", String.format("initPM25(), %s", cityName));
		// Drops everything from the first "(" on, so "Name(Area)" becomes "Name". A name with no
		// "(" or one starting with "(" is used whole. cityName must not be null.
		int stop = cityName.indexOf("(");
		if (stop > 0)
		{
			cityName = cityName.substring(0, stop);
		}
		String qry = DBMgr.Instance().getPM25InfoMgr().getWhere(cityName);
		// bean is overwritten by the query result for the trimmed name.
		bean = (PM25Bean) DBMgr.Instance().getPM25InfoMgr().queryOne(context, qry);
	}

	/**
	 * 根据城市名获取PM2.5值
	 * @param auto0
	 * @param code
	 */
	public final void requestPM25(boolean auto0, String code)
	{
		if (!TextUtils.isEmpty(code))
		{
			if (debugFlag) Log.v("PM25Mgr", String.format("request(), %d, %s", auto0 ? 1 : 0, code));
			// The city is found by code in the PM2.5 city table, but the info table below is keyed
			// by the city's name.
			CityBean cityBean = (CityBean) DBMgr.Instance().getPM25CityMgr().queryOne(context, DBMgr.Instance().getPM25CityMgr().getWhere(code));
			if (cityBean != null)
			{
				// 取出缓存数据
				String where = DBMgr.Instance().getPM25InfoMgr().getWhere(cityBean.getCityName());
				PM25Bean dbInfo = (PM25Bean) DBMgr.Instance().getPM25InfoMgr().queryOne(context, where);
				if (dbInfo != null)
				{
					// The cached data is posted with what value 4 before any network check, so the
					// handler can show it at once. bean itself is not updated here.
					Message msg = handler.obtainMessage(4, dbInfo);
					handler.sendMessage(msg);
				}

				// 从网络重新获取
				boolean wifiNet = MelleniaTools.getWifiMode(context);
				if (!Pm25Config.Instance().isPm25Data())
				{
					// 1：PM2.5不开启，进行无网络提醒
					WeatherMgr.Instance(context).getNotifyMgr().cancelPm25();
				}
				else
				{
					if (!MelleniaTools.hasNetwork(context))
					{
						// 2：开始请求之前，先判断有无网络，如果连网络都没有，进行无网络提醒
						WeatherMgr.Instance(context).getNotifyMgr().cancelPm25();
					}
					else
					{
						if (!wifiNet && Pm25Config.Instance().isWifiUpdate())
						{
							// 3：如果Wifi开启，并且当前的网络也不是Wifi网络，进行无网络提醒
							WeatherMgr.Instance(context).getNotifyMgr().cancelPm25();
						}
						else
						{
							// 从网络重新获取最新PM2.5信息
							String url = String.format("http://www.cnpm25.cn/City/%s.html", cityBean.getCityCode());
							// The URL uses the city code stored in the table, and the caller's
							// code is passed along with the request.
							HttpAsyncReqRunner.request(context, url, "GET", 2, code, null, reqCallback);
						}
					}
				}
			}
			else
			{
				// Unknown code: the PM2.5 notification is cancelled and bean is cleared, so
				// getBean returns null until bean is set again.
				WeatherMgr.Instance(context).getNotifyMgr().cancelPm25();
				bean = null;
			}
		}
	}
}
