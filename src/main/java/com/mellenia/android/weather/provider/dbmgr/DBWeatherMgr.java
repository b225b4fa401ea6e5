/*
 * Converts one weather row per city between a WeatherBean and the provider's weather table.
 * Columns map to bean fields by fixed index: six per-day slots (0 to 5) hold descriptions, highs,
 * lows, day and night winds and icons, and twelve hourly slots (0 to 11) hold values and labels.
 * toValues and fromCursor mirror each other and must keep the same column-to-field pairing. The
 * base class uses them for insert, update and single-row queries, while queryList turns a whole
 * cursor into beans. Rows are found by cityid alone through getIdWhere, or by cityid plus city
 * name through the static getWhere.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气数据的管理类
 *
 */
public final class DBWeatherMgr extends IDBBaseMgr implements WStore.WeatherColumns {

    /**
     * 获取对应城市ID、城市名称的使用条件
     *
     * @param cityId     城市ID
     * @param cityName   城市名称
     * @return           对应城市ID、城市名称的使用条件
     */
    public static String getWhere(long cityId, String cityName) {

        // Builds "cityid = <id> AND CityName == '<name>'"; for example, id 101 and name O'Hare
        // give cityid = 101 AND CityName == 'O''Hare'.
        StringBuffer bufWhere = new StringBuffer();
        bufWhere.append("cityid").append(" = ").append(cityId);
        bufWhere.append(" AND ");
        // Doubling each single quote keeps the name inside the SQL string literal; a null name
        // throws NullPointerException from replaceAll, and SQLite treats == the same as =.
        bufWhere.append("CityName").append(" == '").append(cityName.replaceAll("'", "''")).append("'");

        return bufWhere.toString();
    }

    /**
     * 当前对应Bean的值保存至ContentValues中
     *
     * @param bean   Bean对象
     * @return       返回ContentValues形式的值
     */
    @Override
    public final ContentValues toValues(DbBaseBean bean) {

        // The cast throws ClassCastException if the bean is not a WeatherBean.
        WeatherBean real = (WeatherBean) bean;
        ContentValues values = new ContentValues();
        // Column names here often differ from the getter they hold, so follow this mapping, not
        // the names, when adding or moving a field, and change fromCursor to match.
        values.put("CityName", real.getCityName());
        values.put("city_en", real.getRegion());
        values.put("date_y", real.getDate());
        values.put("date", real.getUpdateTime());
        values.put("week", real.getPublishTime());
        values.put("fchh", real.getPublishHour());
        // The cityid column holds the city id, which the bean keeps in its fetch-time field;
        // fromCursor reads it back with getLong into setFetchTime. The two sides must stay paired.
        values.put("cityid", real.getFetchTime());
        // The six day-description slots go to temp1 to temp6; each column number is the slot index
        // plus one, and the tempF, weather, wind, f1 and st groups follow the same pattern.
        values.put("temp1", real.getDayDescription(0));
        values.put("temp2", real.getDayDescription(1));
        values.put("temp3", real.getDayDescription(2));
        values.put("temp4", real.getDayDescription(3));
        values.put("temp5", real.getDayDescription(4));
        values.put("temp6", real.getDayDescription(5));
        // High-temperature slots go to the tempF columns and low-temperature slots to the weather
        // columns; fromCursor reads both groups back as strings.
        values.put("tempF1", real.getHighTemperature(0));
        values.put("tempF2", real.getHighTemperature(1));
        values.put("tempF3", real.getHighTemperature(2));
        values.put("tempF4", real.getHighTemperature(3));
        values.put("tempF5", real.getHighTemperature(4));
        values.put("tempF6", real.getHighTemperature(5));
        values.put("weather1", real.getLowTemperature(0));
        values.put("weather2", real.getLowTemperature(1));
        values.put("weather3", real.getLowTemperature(2));
        values.put("weather4", real.getLowTemperature(3));
        values.put("weather5", real.getLowTemperature(4));
        values.put("weather6", real.getLowTemperature(5));
        // The twelve hourly values fill img1 to img12; fromCursor reads them back with getInt.
        values.put("img1", real.getHourlyValue(0));
        values.put("img2", real.getHourlyValue(1));
        values.put("img3", real.getHourlyValue(2));
        values.put("img4", real.getHourlyValue(3));
        values.put("img5", real.getHourlyValue(4));
        values.put("img6", real.getHourlyValue(5));
        values.put("img7", real.getHourlyValue(6));
        values.put("img8", real.getHourlyValue(7));
        values.put("img9", real.getHourlyValue(8));
        values.put("img10", real.getHourlyValue(9));
        values.put("img11", real.getHourlyValue(10));
        values.put("img12", real.getHourlyValue(11));
        // img_single holds the air-quality value, which is also read back with getInt.
        values.put("img_single", real.getAirQuality());
        // The twelve hourly labels pair by index with the hourly values above, so slot 0 of each
        // ends up in img1 and img_title1.
        values.put("img_title1", real.getHourlyLabel(0));
        values.put("img_title2", real.getHourlyLabel(1));
        values.put("img_title3", real.getHourlyLabel(2));
        values.put("img_title4", real.getHourlyLabel(3));
        values.put("img_title5", real.getHourlyLabel(4));
        values.put("img_title6", real.getHourlyLabel(5));
        values.put("img_title7", real.getHourlyLabel(6));
        values.put("img_title8", real.getHourlyLabel(7));
        values.put("img_title9", real.getHourlyLabel(8));
        values.put("img_title10", real.getHourlyLabel(9));
        values.put("img_title11", real.getHourlyLabel(10));
        values.put("img_title12", real.getHourlyLabel(11));
        // The alert uses the img_title prefix but is a single value, not one of the indexed slots.
        values.put("img_title_single", real.getAlert());
        values.put("wind1", real.getDayWind(0));
        values.put("wind2", real.getDayWind(1));
        values.put("wind3", real.getDayWind(2));
        values.put("wind4", real.getDayWind(3));
        values.put("wind5", real.getDayWind(4));
        values.put("wind6", real.getDayWind(5));
        // Night-wind slots sit in f11 to f16, where the last digit is the slot index plus one.
        values.put("f11", real.getNightWind(0));
        values.put("f12", real.getNightWind(1));
        values.put("f13", real.getNightWind(2));
        values.put("f14", real.getNightWind(3));
        values.put("f15", real.getNightWind(4));
        values.put("f16", real.getNightWind(5));
        // Eleven single-value fields follow, each in a column whose name differs from its getter;
        // fromCursor reads each back as a string from the same column.
        values.put("fx1", real.getUvIndex());
        values.put("fx2", real.getHumidity());
        values.put("idx", real.getWindDirection());
        values.put("idx_d", real.getPressure());
        values.put("index48", real.getVisibility());
        values.put("index48_d", real.getFeelsLike());
        values.put("index_uv", real.getDewPoint());
        values.put("index48_uv", real.getCloudiness());
        values.put("index_xc", real.getPrecipitation());
        values.put("index_tr", real.getGust());
        values.put("index_co", real.getMoonPhase());
        // Day-icon slots go to st1 to st6.
        values.put("st1", real.getDayIcon(0));
        values.put("st2", real.getDayIcon(1));
        values.put("st3", real.getDayIcon(2));
        values.put("st4", real.getDayIcon(3));
        values.put("st5", real.getDayIcon(4));
        values.put("st6", real.getDayIcon(5));
        // Life index, comfort and advice close the map; on update, any column not put here keeps
        // its current value.
        values.put("index_cl", real.getLifeIndex());
        values.put("index_ls", real.getComfort());
        values.put("index_ag", real.getAdvice());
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

        // Returns null only for a null cursor; otherwise it reads the row the cursor is on without
        // moving it.
        WeatherBean bean = null;
        if (null != cursor) {

            bean = new WeatherBean();
            // Each getColumnIndex lookup needs that column in the projection; the base queryOne
            // passes a null projection, which returns every column.
            bean.setCityName      (cursor.getString (cursor.getColumnIndex("CityName"        ))); // 城市名称
            bean.setRegion        (cursor.getString (cursor.getColumnIndex("city_en"         ))); // 城市英文名称
            bean.setDate          (cursor.getString (cursor.getColumnIndex("date_y"          ))); // 日期
            bean.setUpdateTime    (cursor.getString (cursor.getColumnIndex("date"            )));
            bean.setPublishTime   (cursor.getString (cursor.getColumnIndex("week"            )));
            bean.setPublishHour   (cursor.getString (cursor.getColumnIndex("fchh"            )));
            // cityid is read as a long into the fetch-time field, which holds the city id.
            bean.setFetchTime     (cursor.getLong   (cursor.getColumnIndex("cityid"          )));
            bean.setDayDescription (0, cursor.getString (cursor.getColumnIndex("temp1"       )));
            bean.setDayDescription (1, cursor.getString (cursor.getColumnIndex("temp2"       )));
            bean.setDayDescription (2, cursor.getString (cursor.getColumnIndex("temp3"       )));
            bean.setDayDescription (3, cursor.getString (cursor.getColumnIndex("temp4"       )));
            bean.setDayDescription (4, cursor.getString (cursor.getColumnIndex("temp5"       )));
            bean.setDayDescription (5, cursor.getString (cursor.getColumnIndex("temp6"       )));

            bean.setHighTemperature (0, cursor.getString(cursor.getColumnIndex("tempF1"      )));
            bean.setHighTemperature (1, cursor.getString(cursor.getColumnIndex("tempF2"      )));
            bean.setHighTemperature (2, cursor.getString(cursor.getColumnIndex("tempF3"      )));
            bean.setHighTemperature (3, cursor.getString(cursor.getColumnIndex("tempF4"      )));
            bean.setHighTemperature (4, cursor.getString(cursor.getColumnIndex("tempF5"      )));
            bean.setHighTemperature (5, cursor.getString(cursor.getColumnIndex("tempF6"      )));

            bean.setLowTemperature (0, cursor.getString (cursor.getColumnIndex("weather1"    )));
            bean.setLowTemperature (1, cursor.getString (cursor.getColumnIndex("weather2"    )));
            bean.setLowTemperature (2, cursor.getString (cursor.getColumnIndex("weather3"    )));
            bean.setLowTemperature (3, cursor.getString (cursor.getColumnIndex("weather4"    )));
            bean.setLowTemperature (4, cursor.getString (cursor.getColumnIndex("weather5"    )));
            bean.setLowTemperature (5, cursor.getString (cursor.getColumnIndex("weather6"    )));

            // The hourly values and air quality are the only int reads here; apart from cityid,
            // every other field is read as a string.
            bean.setHourlyValue(0, cursor.getInt(cursor.getColumnIndex("img1"         )));
            bean.setHourlyValue(1, cursor.getInt(cursor.getColumnIndex("img2"         )));
            bean.setHourlyValue(2, cursor.getInt(cursor.getColumnIndex("img3"         )));
            bean.setHourlyValue(3, cursor.getInt(cursor.getColumnIndex("img4"         )));
            bean.setHourlyValue(4, cursor.getInt(cursor.getColumnIndex("img5"         )));
            bean.setHourlyValue(5, cursor.getInt(cursor.getColumnIndex("img6"         )));
            bean.setHourlyValue(6, cursor.getInt(cursor.getColumnIndex("img7"         )));
            bean.setHourlyValue(7, cursor.getInt(cursor.getColumnIndex("img8"         )));
            bean.setHourlyValue(8, cursor.getInt(cursor.getColumnIndex("img9"         )));
            bean.setHourlyValue(9, cursor.getInt(cursor.getColumnIndex("img10"        )));
            bean.setHourlyValue(10, cursor.getInt(cursor.getColumnIndex("img11"       )));
            bean.setHourlyValue(11, cursor.getInt(cursor.getColumnIndex("img12"       )));
            bean.setAirQuality(cursor.getInt(cursor.getColumnIndex("img_single"       )));
            bean.setHourlyLabel(0, cursor.getString (cursor.getColumnIndex("img_title1"      )));
            bean.setHourlyLabel(1, cursor.getString (cursor.getColumnIndex("img_title2"      )));
            bean.setHourlyLabel(2, cursor.getString (cursor.getColumnIndex("img_title3"      )));
            bean.setHourlyLabel(3, cursor.getString (cursor.getColumnIndex("img_title4"      )));
            bean.setHourlyLabel(4, cursor.getString (cursor.getColumnIndex("img_title5"      )));
            bean.setHourlyLabel(5, cursor.getString (cursor.getColumnIndex("img_title6"      )));
            bean.setHourlyLabel(6, cursor.getString (cursor.getColumnIndex("img_title7"      )));
            bean.setHourlyLabel(7, cursor.getString (cursor.getColumnIndex("img_title8"      )));
            bean.setHourlyLabel(8, cursor.getString (cursor.getColumnIndex("img_title9"      )));
            bean.setHourlyLabel(9, cursor.getString (cursor.getColumnIndex("img_title10"     )));
            bean.setHourlyLabel(10, cursor.getString (cursor.getColumnIndex("img_title11"    )));
            bean.setHourlyLabel(11, cursor.getString (cursor.getColumnIndex("img_title12"    )));
            bean.setAlert       (cursor.getString (cursor.getColumnIndex("img_title_single")));

            bean.setDayWind        (0, cursor.getString (cursor.getColumnIndex("wind1"       )));
            bean.setDayWind        (1, cursor.getString (cursor.getColumnIndex("wind2"       )));
            bean.setDayWind        (2, cursor.getString (cursor.getColumnIndex("wind3"       )));
            bean.setDayWind        (3, cursor.getString (cursor.getColumnIndex("wind4"       )));
            bean.setDayWind        (4, cursor.getString (cursor.getColumnIndex("wind5"       )));
            bean.setDayWind        (5, cursor.getString (cursor.getColumnIndex("wind6"       )));
            // fx1 and fx2 are read between the day and night winds, so this block's order differs
            // from toValues; only the column-to-field pairing has to match, not the order.
            bean.setUvIndex        (cursor.getString(cursor.getColumnIndex("fx1"        )));
            bean.setHumidity       (cursor.getString(cursor.getColumnIndex("fx2"        )));
            bean.setNightWind      (0, cursor.getString (cursor.getColumnIndex("f11"         )));
            bean.setNightWind      (1, cursor.getString (cursor.getColumnIndex("f12"         )));
            bean.setNightWind      (2, cursor.getString (cursor.getColumnIndex("f13"         )));
            bean.setNightWind      (3, cursor.getString (cursor.getColumnIndex("f14"         )));
            bean.setNightWind      (4, cursor.getString (cursor.getColumnIndex("f15"         )));
            bean.setNightWind      (5, cursor.getString (cursor.getColumnIndex("f16"         )));
            bean.setWindDirection  (cursor.getString(cursor.getColumnIndex("idx"            )));
            bean.setPressure       (cursor.getString(cursor.getColumnIndex("idx_d"          )));
            bean.setVisibility     (cursor.getString(cursor.getColumnIndex("index48"        )));
            bean.setFeelsLike      (cursor.getString(cursor.getColumnIndex("index48_d"      )));
            bean.setDewPoint       (cursor.getString(cursor.getColumnIndex("index_uv"       )));
            bean.setCloudiness     (cursor.getString(cursor.getColumnIndex("index48_uv"     )));
            bean.setPrecipitation  (cursor.getString(cursor.getColumnIndex("index_xc"       )));
            bean.setGust           (cursor.getString(cursor.getColumnIndex("index_tr"       )));
            bean.setMoonPhase      (cursor.getString(cursor.getColumnIndex("index_co"       )));

            // The day icons come back from st1 to st6 into slots 0 to 5.
            bean.setDayIcon        (0, cursor.getString (cursor.getColumnIndex("st1"         )));
            bean.setDayIcon        (1, cursor.getString (cursor.getColumnIndex("st2"         )));
            bean.setDayIcon        (2, cursor.getString (cursor.getColumnIndex("st3"         )));
            bean.setDayIcon        (3, cursor.getString (cursor.getColumnIndex("st4"         )));
            bean.setDayIcon        (4, cursor.getString (cursor.getColumnIndex("st5"         )));
            bean.setDayIcon        (5, cursor.getString (cursor.getColumnIndex("st6"         )));
            bean.setLifeIndex       (cursor.getString (cursor.getColumnIndex("index_cl"       )));
            bean.setComfort         (cursor.getString (cursor.getColumnIndex("index_ls"       )));
            bean.setAdvice       (cursor.getString (cursor.getColumnIndex("index_ag"       )));

        }

        return bean;
    }

    /**
     * 将Cursor中的所有行转换为Bean列表
     *
     * @param cursor   Cursor对象
     * @return         Bean列表
     */
    public final List queryList(Cursor cursor) {

        // The raw List holds WeatherBean elements; it stays empty for a null cursor or a cursor
        // with no rows.
        List list = new ArrayList();
        if (null != cursor) {

            // Starting from moveToFirst covers every row wherever the cursor was. The loop ends
            // when moveToNext returns false, which leaves the cursor past the last row.
            if (cursor.moveToFirst()) {

                do {

                    // fromCursor reads whichever row the cursor is on, so one bean is built per
                    // row in cursor order.
                    final WeatherBean weatherBean = (WeatherBean) fromCursor(cursor);
                    if (null != weatherBean) {
                        list.add(weatherBean);
                    }

                } while (cursor.moveToNext());
            }
        }

        // The cursor is not closed here; the caller still owns it and must close it.
        return list;
    }

    /**
     * 获取某一城市天气数据的使用条件
     *
     * @param cityId   城市ID
     * @return         where语句
     */
    @Override
    public final String getIdWhere(long cityId) {
        // Matches every weather row for the city, for example cityId 101 gives "cityid = 101";
        // unlike getWhere(long, String), it ignores the city name.
        return IDBBaseMgr.getWhere("cityid", cityId);
    }
}
