/*
 * Stores the latest real-time conditions of a city as a row keyed by cityid, mapping a
 * RealTimeBean to the real-time table and back. updateByCityId builds the cityid clause from the
 * bean itself and passes it to the base update2, which calls toValues. fromCursor rebuilds the
 * bean from a row the caller has already positioned.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;

/**
 * 实时数据管理类
 *
 */
public final class RealTimeMgr extends IDBBaseMgr implements WStore.RealTimeColumns {

    /**
     * 根据城市ID更新实时数据
     *
     * @param context    Context对象
     * @param dbBaseBean DbBaseBean对象
     * @return           返回ContentProvider的更新结果
     */
    public final int updateByCityId(Context context, DbBaseBean dbBaseBean) {

        // The bean must be a non-null RealTimeBean, because this cast and the getCityKey call run
        // before update2's own null check.
        RealTimeBean realTime = (RealTimeBean) dbBaseBean;
        // The clause matches rows whose cityid equals the bean's city key; update2 returns how
        // many rows changed, and 0 means no row matched.
        final String where = IDBBaseMgr.getWhere("cityid", realTime.getCityKey());
        return update2(context, where, dbBaseBean);
    }

    /**
     * 当前对应Bean的值保存至ContentValues中
     *
     * @param dbBean   Bean对象
     * @return         返回ContentValues形式的值
     */
    @Override
    protected final ContentValues toValues(DbBaseBean dbBean) {

        RealTimeBean realTime = (RealTimeBean) dbBean;

        ContentValues values = new ContentValues();
        // cityid is written along with the data, so an update through updateByCityId rewrites the
        // key with the same value it matched on.
        values.put("cityid", realTime.getCityKey());
        values.put("cityName", realTime.getCityName());
        values.put("temp", realTime.getTemperature());
        values.put("temp", realTime.getTemperature());
        values.put("wind_dir", realTime.getWindDirection());
        values.put("wind_speed", realTime.getWindPower());
        values.put("humidity", realTime.getHumidity());
        values.put("wse", realTime.getWeatherCode());
        values.put("update_time", realTime.getFetchTime());
        values.put("is_radar", realTime.getIsRadar());
        values.put("radar", realTime.getDescription());
        return values;
    }

    /**
     * 获取URI
     *
     * @return   返回URI
     */
    @Override
    protected final Uri getUri() {
        return CONTENT_URI;
    }

    /**
     * 将Cursor中的值转换为Bean对象
     *
     * @param cursor  Cursor对象
     * @return        Bean对象
     */
    @Override
    public final DbBaseBean fromCursor(Cursor cursor) {

        RealTimeBean bean = null;
        if (null != cursor) {

            // Reads only the current row. Temperature and the radar flag come back as ints, while
            // cityid and update_time come back as longs.
            bean = new RealTimeBean();
            bean.setCityKey     (cursor.getLong   (cursor.getColumnIndex("cityid"        )));
            bean.setCityName      (cursor.getString (cursor.getColumnIndex("cityName"         )));
            bean.setTemperature   (cursor.getInt    (cursor.getColumnIndex("temp"    )));
            bean.setWindDirection      (cursor.getString (cursor.getColumnIndex("wind_dir"         )));
            bean.setWindPower      (cursor.getString (cursor.getColumnIndex("wind_speed"         )));
            bean.setHumidity      (cursor.getString (cursor.getColumnIndex("humidity"         )));
            bean.setWeatherCode      (cursor.getString (cursor.getColumnIndex("wse"         )));
            bean.setFetchTime     (cursor.getLong (cursor.getColumnIndex("update_time"         )));
            bean.setIsRadar      (cursor.getInt (cursor.getColumnIndex("is_radar"         )));
            bean.setDescription      (cursor.getString (cursor.getColumnIndex("radar"         )));
        }

        return bean;
    }

    /**
     * 获取某一城市实时数据的使用条件
     *
     * @param cityId   城市ID
     * @return         where语句
     */
    @Override
    public final String getIdWhere(long cityId) {
        // Gives the same kind of clause that updateByCityId builds from a bean, for example cityId
        // 101 gives "cityid = 101".
        return IDBBaseMgr.getWhere("cityid", cityId);
    }
}
