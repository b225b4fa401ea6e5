/*
 * Holds the forecast WeatherBean for the current city and moves it between the database, the
 * network and the listeners. initWeather and refreshCityWeather load it from the database. request
 * either posts MSG_RESET_CACHE when the bean is fresh and not forced, or starts a download tagged
 * state 1 for WeatherDetailRequestListener. setWeatherData stamps the bean and posts
 * MSG_RESET_WEATHER_BEAN, setWeather replaces and speaks it, and updateNewDay advances the day
 * index and notifies the cache, widget and forecast callbacks.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.WeatherCallbackNotifier;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.callback.DoneCallback;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWeatherMgr;
import com.mellenia.android.weather.widget.AppWidgetMgr;

public class WeatherDetailMgr implements Defs {

    //======================================
    // Field.
    //======================================

    Context                             context                 = null;

    /**
     * Null until initWeather, refreshCityWeather or setWeather runs; the first two never leave it
     * null.
     */
    WeatherBean                         weather                 = null;

    WeatherCallbackNotifier             cacheMgr                = null;

    DoneCallback                        forecastMgr             = null;

    MWndListener                        wndListener             = null;

    CitySwitchMgr                       citySwitchMgr           = null;

    AppWidgetMgr                        appWidgetMgr            = null;

    WeatherSpeakMgr                     alarmMgr                = null;
    TtsMgr                              ttsMgr                  = null;

    //======================================
    // Listener and handler.
    //======================================

    private DownloadCallback reqListener = new WeatherDetailRequestListener(this);

    /**
     * The request listener and this handler are built from field initializers, which run before
     * the constructor body, so they receive this manager while context and the other fields are
     * still null.
     */
    Handler                             handler                 = new WeatherDetailHandler(this);

    //======================================
    // Constructor.
    //======================================

    /**
     * 构造器。
     * 
     * @param context
     * @param cacheMgr
     * @param forecastMgr
     * @param wndListener
     * @param citySwitchMgr
     * @param appWidgetMgr
     * @param alarmMgr
     * @param ttsMgr
     */
    public WeatherDetailMgr(Context context, WeatherCallbackNotifier cacheMgr,
            DoneCallback forecastMgr, MWndListener wndListener, CitySwitchMgr citySwitchMgr,
            AppWidgetMgr appWidgetMgr, WeatherSpeakMgr alarmMgr, TtsMgr ttsMgr) {

        this.context = context;

        this.cacheMgr = cacheMgr;
        this.forecastMgr = forecastMgr;
        this.wndListener = wndListener;

        this.citySwitchMgr = citySwitchMgr;
        this.appWidgetMgr = appWidgetMgr;

        this.alarmMgr = alarmMgr;
        this.ttsMgr = ttsMgr;
    }

    //======================================
    // Getters and setters.
    //======================================

    /**
     * 获取天气数据。
     * 
     * @return
     */
    public final WeatherBean getWeather() {

        return weather;
    }

    /**
     * 初始化天气数据。
     * 
     * @param id
     * @param date
     */
    public final void initWeather(long id, String date) {

        if (debugFlag) Log.v("Weather", "initWeather()");

        String where = DBWeatherMgr.getWhere(id, date);
        WeatherBean data = (WeatherBean) DBMgr.Instance().getWeatherMgr()
                .queryOne(context, where);
        // A database hit recomputes the day index; a miss replaces any previous bean with an empty
        // one, so weather is never null after this call.
        if (data != null) {
            weather = data;
            // 更新日期索引。
            weather.updateDayIndex();
        } else {
            weather = new WeatherBean();
        }
    }

    /**
     * 设置天气数据。
     * 
     * @param param
     */
    public final void setWeatherData(LongStringPair param) {

        if (debugFlag) Log.v("Weather", "setWeatherData()");

        // Requires a loaded bean: weather is dereferenced without a check, so initWeather or
        // refreshCityWeather must have run first.
        weather.setFetchTime(param.timestamp);
        weather.setCityName(param.text);

        // The handler receives the same bean object held in the field.
        Message message = handler.obtainMessage(WeatherDetailHandler.MSG_RESET_WEATHER_BEAN, weather);
        handler.sendMessage(message);

    }

    /**
     * 刷新城市天气。
     * 
     * @param city
     */
    public final void refreshCityWeather(CityBean city) {

        if (debugFlag) Log.v("Weather", "refreshCityWeather()");

        // 从数据库中读取。
        String where = DBWeatherMgr.getWhere(city.getParentId(), city.getCityName());
        // Looked up by the city's parent id and name, rather than by id and date as in
        // initWeather.
        WeatherBean data = (WeatherBean) DBMgr.Instance().getWeatherMgr()
                .queryOne(context, where);
        if (data != null) {
            weather = data;
            // 更新日期索引。
            weather.updateDayIndex();
        } else {
            // Unlike initWeather, a miss keeps the bean already held, even one from another city,
            // and only its fetch time and name are overwritten below.
            if (weather == null) {
                weather = new WeatherBean();
            }
        }

        // 判断城市是否已经被关注。
        if (!DBMgr.Instance().getCitySelMgr().existsCity(context, city.getParentId(),
                city.getCityName())) {

            // 插入关注表中。
            DBCitySelMgr.insert(context, city.getParentId(), city.getCityName(), false);
            
            // 通知城市切换。
            citySwitchMgr.switchCity(true, city.getParentId());
        }

        // Set for every outcome above: database hit, kept bean or new bean. Before this, a city
        // not yet followed is inserted and triggers switchCity(true, id); an already-followed one
        // does not.
        weather.setFetchTime(city.getParentId());
        weather.setCityName(city.getCityName());
    }

    /**
     * 设置天气数据并播报。
     * 
     * @param weather
     */
    public final void setWeather(WeatherBean weather) {

        this.weather = weather;

        // Speech happens only when wndListener reports the window visible; speakWeather returns
        // early otherwise.
        alarmMgr.speakWeather(wndListener.isVisible(), this.weather);
    }

    //======================================
    // Public methods.
    //======================================

    /**
     * 天气数据获取。
     * 
     * @param force
     * @param param
     */
    public final void request(boolean force, LongStringPair param) {

        if (debugFlag) {
            Log.v("Weather",
                    String.format("request(), %d, %d, %s", force ? 1 : 0, param.timestamp,
                            param.text));
        }

        // With no bean a download is always made; otherwise needsRefresh decides, and force
        // overrides a fresh bean.
        boolean needsUpdate = true;
        if (weather != null) {
            needsUpdate = weather.needsRefresh();
        }
                
        if (!needsUpdate && !force) {
            // Fresh and not forced: no network call, only MSG_RESET_CACHE goes to the handler.
            handler.sendEmptyMessage(WeatherDetailHandler.MSG_RESET_CACHE);
        } else {
            String req = String.format("http://m.weather.com.cn/data/%s.html", String.valueOf(param.timestamp));
            // param is passed as the request object so the listener gets the pair back, and the
            // URL uses param.timestamp. WeatherRealTimeMgr also tags state 1, but each request
            // names its own listener.
            HttpAsyncReqRunner.request(context, req, "GET", 1, param, null, reqListener);
        }
    }

    /**
     * 新一天的天气数据更新。
     */
    public final void updateNewDay() {

        if (debugFlag) Log.v("Weather", "updateNewDay()");

        // No bean means nothing to advance. The index is updated before the notifications so the
        // cache, widget and forecast callbacks all see the new day.
        if (weather != null) {

            // 更新天气内容。
            weather.updateDayIndex();

            // 通知刷新天气内容。
            cacheMgr.notifyRefreshWeather();

            // 通知AppWidget更新。
            appWidgetMgr.notifyChange();

            forecastMgr.onDone();
        }
    }
}
