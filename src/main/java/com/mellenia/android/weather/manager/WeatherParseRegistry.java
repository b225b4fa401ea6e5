/*
 * Builds one instance of each parser when constructed and returns that same instance from every
 * getter, so all users of a registry share them; through the WeatherMgr singleton, one registry
 * serves the whole process. Every getter returns the WeatherParser type, so callers cast the parse
 * result, as CityDetailListener does to CityDetailBean and PM25Listener to PM25Bean.
 */
package com.mellenia.android.weather.manager;

import com.mellenia.android.weather.parse.RealTimeWeatherParser;
import com.mellenia.android.weather.parse.WeatherParseAlarm;
import com.mellenia.android.weather.parse.WeatherParseCityIntro;
import com.mellenia.android.weather.parse.WeatherParseDetail;
import com.mellenia.android.weather.parse.WeatherParsePM25;
import com.mellenia.android.weather.parse.WeatherParsePM25Rank;
import com.mellenia.android.weather.parse.WeatherParseWeb;
import com.mellenia.android.weather.parse.WeatherParser;

public final class WeatherParseRegistry {
    
    //========================================
    // Field.
    //========================================
    
    // 城市简介解析类。
    private WeatherParser cityIntroParser = null;
    
    // 实时天气解析类。
    private WeatherParser cityParser = null;
    
    // 天气详细解析类。
    private WeatherParser detailParser = null;
    
    // 网页天气解析类。
    private WeatherParser webParser = null;
    
    // 气象预警解析类。
    private WeatherParser alarmParser = null;
    
    // PM2.5解析类。
    private WeatherParser pm25Parser = null;
    
    // PM2.5排名解析类。
    private WeatherParser pm25RankParser = null;
    
    //========================================
    // Constructor.
    //========================================
    
    public WeatherParseRegistry() {
        
        // All seven parsers are created eagerly here, and the fields are private with no setters,
        // so no getter ever returns null.
        cityIntroParser = new WeatherParseCityIntro();
        // The field behind getCityParser holds the real-time parser.
        cityParser = new RealTimeWeatherParser();
        detailParser = new WeatherParseDetail();
        webParser = new WeatherParseWeb();
        alarmParser = new WeatherParseAlarm();
        // getPm25Parser returns this instance, the one PM25Listener uses.
        pm25Parser = new WeatherParsePM25();
        pm25RankParser = new WeatherParsePM25Rank();
    }
    
    //========================================
    // Getters and setters.
    //========================================

    public final WeatherParser getCityIntroParser() {
    
        return cityIntroParser;
    }

    public final WeatherParser getCityParser() {
    
        return cityParser;
    }

    public final WeatherParser getDetailParser() {
    
        return detailParser;
    }

    public final WeatherParser getWebParser() {
    
        return webParser;
    }

    public final WeatherParser getAlarmParser() {
    
        return alarmParser;
    }

    public final WeatherParser getPm25Parser() {
    
        return pm25Parser;
    }

    public final WeatherParser getPm25RankParser() {
    
        return pm25RankParser;
    }
}
