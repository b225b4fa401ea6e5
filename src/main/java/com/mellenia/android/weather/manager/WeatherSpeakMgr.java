/*
 * Decides whether the forecast is spoken and hands the chosen value to WeatherSoundPlayer;
 * WeatherDetailMgr.setWeather calls it with the window's visibility.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.manager.WeatherSoundPlayer;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;

/**
 * 天气播报管理。
 */
public final class WeatherSpeakMgr {

    //=============================================
    // Field.
    //=============================================
    
    // 上下文信息。
    private Context context = null;

    // 播报类。
    private WeatherSoundPlayer speaker = null;
    
    //=============================================
    // Constructor.
    //=============================================

    /**
     * 构造器，初始化上下文对象。
     * 
     * @param context
     */
    public WeatherSpeakMgr(Context context) {
        
        // The player is made once here and reused for every call.
        this.context = context;
        
        // 创建播报类。
        speaker = new WeatherSoundPlayer(this.context);
    }
    
    //=============================================
    // Public methods.
    //=============================================
    
    /**
     * 播报天气。
     * 
     * @param visible
     * @param weather
     */
    public final void speakWeather(boolean visible, WeatherBean weather) {
        
        // 首先判断时间和天气是否有效。
        if (!visible || !WeatherConfig.Instance().isPlaySound()
                || DateUtils.stringToLong(weather != null ? weather.getDate() : "") == 0) {

            // Returns early when the window is hidden, sound is turned off in WeatherConfig, or
            // the bean's date converts to 0.
            return;
        }

        // 获取当前日期的索引。
        int index = weather.getDayIndex();
        if (WeatherConfig.Instance().isPlaySound()) {

            // Day index d selects hourly value 2d; for example, index 1 plays value 2.
            speaker.playWeather(weather.getHourlyValue(index * 2));
        }
    }
}
