package com.mellenia.android.weather.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 天气的内容提供者
 */
public class WStore {

    /**
     * WContentProvider passes this constant to addURI, so URIs built here resolve in its matcher.
     * The matcher's paths carry no leading slash, while the PATH constants here do.
     */
    public static final String AUTHORITY = "com.mellenia.android.weather";

    /**
     * Every PATH constant begins with a slash, which separates it from the authority when
     * getContentUri joins them.
     */
    public static final String PATH_PROVINCE = "/province";

    public static final String PATH_CITY = "/city";

    public static final String PATH_SELECTCITY = "/sel_city";

    public static final String PATH_PM25CITY = "/pm_city";

    public static final String PATH_CITYDETAIL = "/city_detail";

    public static final String PATH_WEATHERWEB = "/weather_web";

    public static final String PATH_WEATHER = "/weather";

    public static final String PATH_PM25INFO = "/pm25_info";

    public static final String PATH_REALTIME = "/realtime";

    public static final String PATH_WARNALARM = "/warn_alarm";

    public static final String PATH_PM25RANKING = "/pm25_ranking";

    public static final String PATH_WEATHERMAIN = "/weather_main";

    public static Uri getContentUri(String path) {
        return Uri.parse("content://" + AUTHORITY + path);
    }

    public interface CityColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_CITY);
    }

    public interface CityDetailColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_CITYDETAIL);
    }

    public interface PM25CityColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_PM25CITY);
    }

    public interface PM25InfoColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_PM25INFO);
    }

    public interface PM25RankingColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_PM25RANKING);
    }

    public interface ProvinceColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_PROVINCE);
    }

    public interface RealTimeColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_REALTIME);
    }

    public interface SelCityColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_SELECTCITY);
    }

    public interface WarnAlarmColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_WARNALARM);
    }

    public interface WeatherColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_WEATHER);
    }

    public interface WeatherMainColumns extends BaseColumns
    {
        /**
         * Calls the same helper as the other interfaces through a qualified name and produces
         * .../weather_main.
         */
        public static final Uri CONTENT_URI = WStore
			.getContentUri(WStore.PATH_WEATHERMAIN);
    }

    public interface WeatherWebColumns extends BaseColumns
    {
        public static final Uri CONTENT_URI = getContentUri(PATH_WEATHERWEB);
    }
}
