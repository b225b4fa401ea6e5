/*
 * Fetches weather warnings for an area. requestCity loads the cached WarnAlarmBean from the
 * database by perm.timestamp, shows it through the notify manager, then passes network gates
 * before an asynchronous GET with type 0. When city warnings are off, it hands over to
 * requestProv, which uses a coarser area id and type 1. request(bean) fetches one detail file per
 * alarm item with type 2. All responses go to the shared reqCallback, and show requests go through
 * handler as MSG_WARN_ALARM_SHOW. alarmBean and forced carry state between requestCity and
 * response handling.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.WeatherCallbackNotifier;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

import java.util.Date;
import java.util.List;

public class WarnMgr implements WeatherUtils.Defs
{
	// Member
	Context context = null;
	/**
	 * Replaced on each requestCity call. requestProv only reads it.
	 */
	WarnAlarmBean alarmBean = null;
	WeatherCallbackNotifier listener = null;
	/**
	 * Set by requestCity and kept for later handling of the response.
	 */
	boolean forced = false;
	DownloadCallback reqCallback = new WarnRequestListener(this);
    Handler handler = new WarnMgrHandler(this);

    /**
     * 构造函数 
     * @param context
     * @param callback
     */
    public WarnMgr(Context context, WeatherCallbackNotifier callback)
	{
		this.context = context;
		this.listener = callback;
	}
	
	/**
	 * 请求天气预警
	 * @param perm
	 */
	final void requestProv(LongStringPair perm)
    {
        if (debugFlag) Log.v("WarnMgr", "requestProv()");
		boolean wifiNet = MelleniaTools.getWifiMode(context);
        // Each failed precondition returns silently. For example, perm.timestamp 0 or empty text
        // sends nothing.
        if (perm == null || perm.timestamp == 0 || TextUtils.isEmpty(perm.text) || !WarnAlarmConfig.Instance().isWarnProv()) return;
        // 1：无网络则返回
        if (!MelleniaTools.hasNetwork(context)) return;
        // 2：如果Wifi开启，并且当前的网络也不是Wifi网络，则返回
        if (wifiNet||!WarnAlarmConfig.Instance().isWifiUpdate())
            ;
        else
            return;

        // 3：开始请求
        if (alarmBean != null) handler.sendEmptyMessage(WarnMgrHandler.MSG_WARN_ALARM_SHOW);
        // Fetches only when no bean is cached or the cached one has expired. The forced flag plays
        // no part here.
        if (alarmBean == null ? true : alarmBean.isExpired())
        {
            // The area id drops the last four digits, so 101010100 gives 10101, while requestCity
            // drops only two and gives 1010101.
            String url2 = String.format("http://product.weather.com.cn/alarm/grepalarm.php?areaid=%s", String.valueOf(perm.timestamp/10000));
            HttpAsyncReqRunner.request(context, url2, "GET", 1, perm, null, reqCallback);
        }
    }

	/**
	 * 请求预警中各条目的详细信息
	 * @param bean
	 */
	final void request(WarnAlarmBean bean)
	{
		if (debugFlag) Log.v("WarnMgr", "request()");
		boolean wifiNet = MelleniaTools.getWifiMode(context);
		// Every gate must hold at once, and either warning setting is enough. A null bean or a
		// null alarm list sends nothing.
		if ((WarnAlarmConfig.Instance().isWarnData() || WarnAlarmConfig.Instance().isWarnProv()) && MelleniaTools.hasNetwork(context)
				&& (wifiNet || !WarnAlarmConfig.Instance().isWifiUpdate()) && bean != null && bean.getAlarms() != null)
		{
			// One request per item, with the item passed along so each response can be tied to its
			// entry.
			for (WarnAlarmItem item : (List<WarnAlarmItem>) bean.getAlarms())
			{
				String url = String.format("http://www.weather.com.cn/data/alarm/%s", item.getFileName());
				HttpAsyncReqRunner.request(context, url, "GET", 2, item, null, reqCallback);
			}
		}
	}

	/**
     * 获取下次更新时间 
     * @return
     */
    public static long getUpdateTime() 
    {
        // 当前时间
        Date now = new Date();
        // Local midnight today. The start and end values from WarnAlarmConfig are millisecond
        // offsets added to it.
        Date date = new Date(now.getYear(), now.getMonth(), now.getDate());

        long start = WarnAlarmConfig.Instance().getStartTime();
        long stop = date.getTime() + WarnAlarmConfig.Instance().getEndTime();
        long next = date.getTime() + 86400000L + start;
        if (debugFlag)
        {
            String startstr = DateUtils.longToStrYmdHms(stop);
            Log.v("WarnMgr", "今日结束时间：" + startstr);
        }
        if (debugFlag)
        {
            String startstr = DateUtils.longToStrYmdHms(next);
            Log.v("WarnMgr", "明日开始时间：" + startstr);
        }

        // Same schedule as PM25Mgr.getUpdateTime, read from WarnAlarmConfig. Slots start one
        // interval after start, and the loop ends only with a positive interval. With no slot
        // left before the end it gives tomorrow's start.
        for (int i = 1; ; i++)
        {
        	// Example: start 7:00, interval 3 and now 11:00 give 10:00, which is not after now,
        	// then 13:00, which is returned if the end is 13:00 or later.
        	long time = date.getTime() + start + i * 3600000 * WarnAlarmConfig.Instance().getInterval();
            if (debugFlag)
            {
                String timestr = DateUtils.longToStrYmdHms(time);
                Log.v("WarnMgr", "当前时间：" + timestr);
            }

        	if (now.getTime() > stop || time > now.getTime() || time > stop)
        	{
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
                    Log.v("WarnMgr", "下次更新时间：" + timestr);
                }
        		break;
        	}
        }
        return next;
	}
	
	/**
	 * 获取Bean 
	 * @return
	 */
	public final WarnAlarmBean getAlarmBean()
	{
		return alarmBean;
	}

	/**
	 * 请求城市预警 
	 * @param forced
	 * @param perm
	 */
	public final void requestCity(boolean forced, LongStringPair perm)
    {
        if (debugFlag) Log.v("WarnMgr", "requestCity()");
        // Returns before forced or alarmBean are touched.
        if (perm == null || perm.timestamp == 0 || TextUtils.isEmpty(perm.text)) return;
        this.forced = forced;
        // 1：取出缓存数据
        String where = DBMgr.Instance().getWarnAlarmMgr().getIdWhere(perm.timestamp);
		alarmBean = (WarnAlarmBean) DBMgr.Instance().getWarnAlarmMgr().queryOne(context, where);
        // The cached bean, possibly null, is shown before any network check.
        WeatherMgr.Instance(context).getNotifyMgr().showWarnAlarms(context, alarmBean);
        
    	boolean wifiNet = MelleniaTools.getWifiMode(context);
        if (!WarnAlarmConfig.Instance().isWarnData())
        {
			// 天气预警未开启
        	requestProv(perm);
        }
        else
        {
			// 天气预警开启
            // 1：无网络则返回
            if (!MelleniaTools.hasNetwork(context)) return;
            // 2：如果Wifi开启，并且当前的网络也不是Wifi网络，则返回
            if (wifiNet||!WarnAlarmConfig.Instance().isWifiUpdate())
                ;
            else
                return;
            
            // 3：开始请求
            if (alarmBean != null) handler.sendEmptyMessage(WarnMgrHandler.MSG_WARN_ALARM_SHOW);
            // The ternary binds looser than ||, so a null bean always fetches, and forced only
            // matters when a bean is cached.
            if (alarmBean == null ? true : alarmBean.isExpired() || forced)
            {
            	// 从网络更新
            	long areaid = perm.timestamp / 100;
                // The area id is perm.timestamp with its last two digits dropped.
                String url = String.format("http://product.weather.com.cn/alarm/grepalarm.php?areaid=%s", String.valueOf(areaid));
                HttpAsyncReqRunner.request(context, url, "GET", 0, perm, null, reqCallback);
                // Also sent after the request starts, so the show step runs even when no bean was
                // cached.
                handler.sendEmptyMessage(WarnMgrHandler.MSG_WARN_ALARM_SHOW);
            }
        }
    }
}
