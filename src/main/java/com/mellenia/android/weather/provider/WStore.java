package com.mellenia.android.weather.provider;

import android.net.Uri;

/**
 * 天气的内容提供者
 */
public class WStore {

    /**
     * The provider's UriMatcher patterns are registered under this authority.
     */
    public static final String AUTHORITY = "com.mellenia.android.weather";

    public static final String PATH_PROVINCE = "/province";

    public static final String PATH_CITY = "/city";

    public static final String PATH_SELECTCITY = "/sel_city";

    public static final String PATH_PM25CITY = "/pm_city";

    public static final String PATH_CITYDETAIL = "/city_detail";

    public static final String PATH_WEATHERWEB = "/weather_web";

    public static final String PATH_WEATHER = "/weather";

    public static final String PATH_PM25INFO = "/pm25_info";

    /**
     * realtime, warn_alarm and pm25_ranking have no pattern in WContentProvider, so it rejects
     * their URIs.
     */
    public static final String PATH_REALTIME = "/realtime";

    public static final String PATH_WARNALARM = "/warn_alarm";

    public static final String PATH_PM25RANKING = "/pm25_ranking";

    public static final String PATH_WEATHERMAIN = "/weather_main";

    public static Uri getContentUri(String path) {
        return Uri.parse("content://" + AUTHORITY + path);
    }
}
