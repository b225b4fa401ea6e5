/*
 * Lazily created process-wide singleton holding one NotifyMgr, one WAlarmMgr and one
 * WeatherParseRegistry; the listeners here reach the shared parsers through
 * Instance(context).getParseRegistry().
 */
package com.mellenia.android.weather.manager;

import android.content.Context;

/**
 * 天气数据管理。
 */
public class WeatherMgr {
    
    //===================================
    // Field.
    //===================================
    
    // 天气通知类。
    private NotifyMgr notifyMgr = null;
    
    // 闹钟管理类。
    private WAlarmMgr alarmMgr = null;
    
    // 解析管理类。
    private WeatherParseRegistry parseRegistry = null;
    
    // 单例模式。
    private static WeatherMgr instance = null;
    
    private WeatherMgr(Context context) {
        
        notifyMgr = new NotifyMgr(context);
        alarmMgr = new WAlarmMgr();
        parseRegistry = new WeatherParseRegistry();
    }
    
    public static WeatherMgr Instance(Context context) {
        
        // Only the first call's context reaches the NotifyMgr constructor; later calls ignore
        // their argument and return the same instance.
        if (instance == null) {
            instance = new WeatherMgr(context);
        }
        
        return instance;
    }

    public final NotifyMgr getNotifyMgr() {
    
        return notifyMgr;
    }
    
    public final WAlarmMgr getAlarmMgr() {
    
        return alarmMgr;
    }
    
    public final WeatherParseRegistry getParseRegistry() {
    
        return parseRegistry;
    }
}
