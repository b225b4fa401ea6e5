/*
 * Keeps the current-conditions RealTimeBean for one city. requestRealTime reloads it from the
 * database and posts MSG_RESET_CACHE to the handler on every call. It downloads anew when the bean
 * is missing, expired or forced, tagging the request state 1 for WeatherRealTimeRequestListener.
 * The static getUpdateTime computes the next scheduled refresh from WeatherConfig's start offset,
 * end offset and interval.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.WeatherCallbackNotifier;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.callback.DoneCallback;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

import java.util.Date;

public class WeatherRealTimeMgr implements Defs {

    //========================================
    // Field.
    //========================================

    Context                 context             = null;

    // 实时天气数据实体类。
    RealTimeBean            realTime            = null;

    WeatherCallbackNotifier cacheMgr            = null;

    DoneCallback             forecastMgr         = null;

    //========================================
    // Listener and handler.
    //========================================

    private DownloadCallback reqListener         = new WeatherRealTimeRequestListener(this);

    Handler                 handler             = new WeatherRealTimeHandler(this);

    //========================================
    // Constructor.
    //========================================

    /**
     * 构造器。
     * 
     * @param context
     * @param cacheMgr
     * @param forecastMgr
     */
    public WeatherRealTimeMgr(Context context, WeatherCallbackNotifier cacheMgr,
            DoneCallback forecastMgr) {

        this.context = context;
        this.cacheMgr = cacheMgr;
        this.forecastMgr = forecastMgr;
    }

    //========================================
    // Public methods.
    //========================================

    /**
     * 获取实时天气的更新时间。
     * 
     * @return
     */
    public static long getUpdateTime() {

        // The deprecated Date(year, month, day) constructor gives today's local midnight, the base
        // for every offset below.
        Date now = new Date();

        // 将时分秒清零。
        Date date = new Date(now.getYear(), now.getMonth(), now.getDate());

        long updateTime = 0;

        // 每日开始更新的时间偏移。
        long startTime = WeatherConfig.Instance().getRealStaTime();

        // 今日最迟更新时间。
        long timeTodayStart = date.getTime();
        // Start and end come from the config as millisecond offsets from midnight, while the
        // interval is in hours and is multiplied out in the loop.
        long timeTodayEnd = WeatherConfig.Instance().getRealEndTime() + timeTodayStart;

        // 明天的开始时间。
        long timeTomorrowStart = date.getTime() + 86400000L + startTime;

        if (debugFlag)
            Log.v("WeatherRealTimeMgr", "今日结束时间：" + DateUtils.longToStrYmdHms(timeTodayEnd));
        if (debugFlag)
            Log.v("WeatherRealTimeMgr", "明日开始时间：" + DateUtils.longToStrYmdHms(timeTomorrowStart));

        // 循环获取下次更新时间。
        int index = 1;
        // Slots are start plus index times the interval in hours, counting from index 1. Example:
        // start 06:00, interval 2 h, end 22:00 and now 09:30. The 08:00 slot is not after now,
        // 10:00 is, so 10:00 is returned. After 22:00, or when the next slot would lie past 22:00,
        // the result is tomorrow's start, 06:00. The loop leaves only through one of the two breaks.
        do {

            // 根据开始时间和间隔时间往复获取下次更新时间。
            updateTime = date.getTime() + startTime + index++
                    * 60 * 60 * 1000 * WeatherConfig.Instance().getRealInterval();

            if (debugFlag)
                Log.v("WeatherRealTimeMgr", "当前时间：" + DateUtils.longToStrYmdHms(updateTime));

            // Past today's end, the first pass returns tomorrow's start. Today's slots begin at
            // index 1, so today's start itself is never returned: with start 06:00, interval 2 h
            // and now 05:00, the result is 08:00.
            if (now.getTime() > timeTodayEnd || updateTime > timeTodayEnd) {

                updateTime = date.getTime() + 86400000L + startTime;
                break;
            }

            // Each pass adds one more interval, so with a positive interval the slot eventually
            // passes either now or the end time.
            if (updateTime > now.getTime() && updateTime <= timeTodayEnd) {

                break;
            }

        } while (true);

        if (debugFlag)
            Log.v("WeatherRealTimeMgr", "下次更新时间：" + DateUtils.longToStrYmdHms(updateTime));

        return updateTime;
    }

    /**
     * 获取实时天气。
     * 
     * @return
     */
    public final RealTimeBean getRealTime() {

        return realTime;
    }

    /**
     * 获取实时天气。
     * 
     * @param force
     * @param param
     */
    public final void requestRealTime(boolean force, LongStringPair param) {

        if (debugFlag) {
            Log.v("WeatherRealTimeMgr",
                    String.format("request(), %d, %d, %s", force ? 1 : 0, param.timestamp,
                            param.text));
        }

        // 从数据库中读取。
        String where = DBMgr.Instance().getRealTimeMgr().getIdWhere(param.timestamp);
        // realTime is replaced on every call and may become null; MSG_RESET_CACHE is sent before
        // the network decision, even when the bean is null.
        realTime = (RealTimeBean) DBMgr.Instance().getRealTimeMgr().queryOne(context, where);

        // 发送更新消息。
        handler.sendEmptyMessage(WeatherRealTimeHandler.MSG_RESET_CACHE);

        // A missing bean counts as expired; force downloads even a fresh one.
        if ((realTime != null ? realTime.isExpired() : true) || force) {

            String req = String.format("http://www.weather.com.cn/data/sk/%s.html", String.valueOf(param.timestamp));
            // param goes back to the listener as the request object; the URL is built from
            // param.timestamp.
            HttpAsyncReqRunner.request(context, req, "GET", 1, param, null, reqListener);
        }
    }

}
