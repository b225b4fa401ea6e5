/*
 * Holds one instance of each table manager and hands them out through getters, with the singleton
 * itself created on the first Instance call. clearSelected is the only method here that works on
 * several tables. It reads the selected rows of the chosen-city table, uses each row's code to
 * delete matching rows in six dependent tables, and then deletes the selected rows themselves.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.Context;
import android.database.Cursor;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.CityBean;

/**
 * 数据库访问内部类管理
 * 
 */
public class DBMgr {
    /**
     * Created lazily by Instance and kept for the life of the process.
     */
    private static DBMgr instance = null;
    private DBWeatherMgr weatherMgr = null;
    private DBWeaMainMgr weaMainMgr = null;
    private RealTimeMgr realTimeMgr = null;
    private DBWarnAlarmMgr warnAlarmMgr = null;
    private DBCitySelMgr citySelMgr = null;
    private DBCityDetailMgr cityDetailMgr = null;
    private DBProvMgr provMgr = null;
    private DBCityMgr cityMgr = null;
    private DBPM25CityMgr pm25CityMgr = null;
    private DBPM25InfoMgr pm25InfoMgr = null;
    private PM25RankingMgr pm25RankingMgr = null;

    /**
     * Private, so the only way in is through Instance.
     */
    private DBMgr() {
        weatherMgr = new DBWeatherMgr();
        weaMainMgr = new DBWeaMainMgr();
        realTimeMgr = new RealTimeMgr();
        warnAlarmMgr = new DBWarnAlarmMgr();
        citySelMgr = new DBCitySelMgr();
        cityDetailMgr = new DBCityDetailMgr();
        provMgr = new DBProvMgr();
        cityMgr = new DBCityMgr();
        pm25CityMgr = new DBPM25CityMgr();
        pm25InfoMgr = new DBPM25InfoMgr();
        pm25RankingMgr = new PM25RankingMgr();
    }

    public static DBMgr Instance() {
        // The first call builds every manager; later calls return the same object.
        if (instance == null) {
            instance = new DBMgr();
        }
        return instance;
    }

    public final DBWeatherMgr getWeatherMgr() {
        return weatherMgr;
    }

    /**
     * 清理指定条件（选择城市）时的数据
     * @param context
     */
    public final void clearSelected(Context context) {
        // Fetches every chosen-city row whose selects flag is set, with all columns, as fromCursor
        // requires.
        Cursor cursor = context.getContentResolver().query(WStore.SelCityColumns.CONTENT_URI, null, "selects != 0", null, null);
        if (null != cursor && cursor.moveToFirst()) {
            do {
                // The bean's parent id holds the row's code column, which every getIdWhere call
                // below uses as the key.
                CityBean bean = (CityBean) citySelMgr.fromCursor(cursor);
                // weather:
                String where = weatherMgr.getIdWhere(bean.getParentId());
                // The key goes to each manager's getIdWhere, so the column matched depends on the
                // manager: cityid for city details, _id for PM2.5 cities.
                weatherMgr.delete2(context, where);
                // weaMain:
                where = weaMainMgr.getIdWhere(bean.getParentId());
                weaMainMgr.delete2(context, where);
                // warnAlarm:
                where = warnAlarmMgr.getIdWhere(bean.getParentId());
                warnAlarmMgr.delete2(context, where);
                // pm25Info:
                where = pm25InfoMgr.getIdWhere(bean.getParentId());
                pm25InfoMgr.delete2(context, where);
                // pm25City:
                where = pm25CityMgr.getIdWhere(bean.getParentId());
                pm25CityMgr.delete2(context, where);
                // CityDetail:
                where = cityDetailMgr.getIdWhere(bean.getParentId());
                cityDetailMgr.delete2(context, where);
            } while (cursor.moveToNext());
        }
        if (null != cursor) {
            // The cursor is closed only after all dependent deletes, since each loop step reads
            // the current row.
            cursor.close();
        }
        // 然后，清理城市选择
        DBCitySelMgr.deleteSelected(context);
    }

    public final DBWeaMainMgr getWeaMainMgr() {
        return weaMainMgr;
    }

    public final RealTimeMgr getRealTimeMgr() {
        return realTimeMgr;
    }

    public final DBWarnAlarmMgr getWarnAlarmMgr() {
        return warnAlarmMgr;
    }

    public final DBCitySelMgr getCitySelMgr() {
        return citySelMgr;
    }

    public final DBCityDetailMgr getCityDetailMgr() {
        return cityDetailMgr;
    }

    public final DBProvMgr getProvMgr() {
        return provMgr;
    }

    public final DBCityMgr getCityMgr() {
        return cityMgr;
    }

    public final DBPM25CityMgr getPM25CityMgr() {
        return pm25CityMgr;
    }

    public final DBPM25InfoMgr getPM25InfoMgr() {
        return pm25InfoMgr;
    }

    public final PM25RankingMgr getPM25RankingMgr() {
        return pm25RankingMgr;
    }
}
