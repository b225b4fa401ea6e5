/*
 * Loads the web-page weather bean for a city from the database and decides whether to fetch it
 * again. When updates are off, there is no network, or wifi-only updating is set while not on
 * wifi, it only calls notifyRefreshWebWeather. Otherwise it downloads when the bean is missing,
 * stale, has an empty summary or force is set, tagging the request state 4 for
 * WeatherWebRequestListener.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.WeatherCallbackNotifier;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.callback.DoneCallback;
import com.mellenia.android.weather.config.WeatherWebConfig;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

public class WeatherWebMgr implements Defs {

    //======================================
    // Field.
    //======================================

    Context                 context         = null;
    WeatherService          service         = null;

    /**
     * Null until requestWeb runs, and null again whenever the database has no row.
     */
    WeatherWebBean          webBean         = null;

    WeatherCallbackNotifier cacheMgr        = null;

    DoneCallback             forecastMgr     = null;

    //======================================
    // Listener and handler.
    //======================================

    private DownloadCallback reqListener     = new WeatherWebRequestListener(this);

    Handler                 handler         = new WeatherWebHandler(this);

    //======================================
    // Constructor.
    //======================================

    /**
     * 构造器。
     * 
     * @param service
     * @param cacheMgr
     * @param forecastMgr
     */
    public WeatherWebMgr(WeatherService service, WeatherCallbackNotifier cacheMgr,
            DoneCallback forecastMgr) {

        // The service also serves as the Context, so WeatherService must be a Context subtype for
        // this assignment to compile.
        this.context = this.service = service;
        this.cacheMgr = cacheMgr;
        this.forecastMgr = forecastMgr;
    }

    //======================================
    // Getters and setters.
    //======================================

    /**
     * 获取网页天气。
     * 
     * @return
     */
    public final WeatherWebBean getWebBean() {
    
        return webBean;
    }

    //======================================
    // Public methods.
    //======================================

    /**
     * 获取网页天气。
     * 
     * @param force
     * @param param
     */
    public final void requestWeb(boolean force, LongStringPair param) {

        // 从数据库中读取。
        String where = DBMgr.Instance().getWeaMainMgr().getIdWhere(param.timestamp);
        // webBean is replaced on every call and may become null.
        webBean = (WeatherWebBean) DBMgr.Instance().getWeaMainMgr().queryOne(context, where);

        // 获取是否为WiFi网络。
        boolean wifiMode = MelleniaTools.getWifiMode(context);

        // 判断是否需要更新页面。
        if (!WeatherWebConfig.Instance().isUpdateData()) {

            cacheMgr.notifyRefreshWebWeather();

        } else if (!MelleniaTools.hasNetwork(context)) {

            cacheMgr.notifyRefreshWebWeather();

        } else if (!wifiMode && WeatherWebConfig.Instance().isWifiUpdate()) {

            // For example, with wifi-only updating set and the device on mobile data, the cache
            // manager is notified and nothing is downloaded.
            cacheMgr.notifyRefreshWebWeather();

        } else {

            // In this download branch no refresh notification is sent here.
            boolean needsUpdate = true;
            if (webBean != null) {
                needsUpdate = webBean.needsUpdate();
            }
            
            // A bean that is fresh but has an empty summary is fetched again.
            if ((!needsUpdate && webBean != null && TextUtils.isEmpty(webBean.getSummary()))) {
                needsUpdate = true;
            }

            if (needsUpdate || force) {

                String req = String.format("http://www.weather.com.cn/weather/%s.shtml", String.valueOf(param.timestamp));
                Log.v("Weather", "request(), " + req);
                // param returns to the listener as the request object; the URL is built from
                // param.timestamp.
                HttpAsyncReqRunner.request(context, req, "GET", 4, param, null,
                        reqListener);
            }
        }
    }
}
