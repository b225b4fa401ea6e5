/*
 * Maps CityBean objects to rows of the PM2.5 city table, which holds a Chinese name, an English
 * name and a date stamp. Each insert or conversion stamps the current time into date. Lookups go
 * by name or by the _id row key through inherited where builders. The static insert skips the
 * resolver when either name is null.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;

public final class DBPM25CityMgr extends IDBBaseMgr implements WStore.PM25CityColumns {
	public static String getWhere(String cityName) {
		// Delegates to the inherited two-argument getWhere on the name column.
		return getWhere("name", cityName);
	}

	/**
	 * 获得条件SQL
	 * @param id
	 * @return 条件SQL
	 */
	@Override
	public final String getIdWhere(long id) {
		// Matched against the _id row key; DBMgr.clearSelected passes a chosen city's code here.
		return getWhere("_id", id);
	}

	@Override
	public final DbBaseBean fromCursor(Cursor cursor) {
		return null == cursor ? null : getValues(cursor);
	}

	@Override
	protected final ContentValues toValues(DbBaseBean bean) {
		return toValues((CityBean) bean);
	}

	@Override
	protected final Uri getUri() {
		return CONTENT_URI;
	}

	/**
	 * 创建内容对象
     * @param cityName  城市名称
     * @param engName   英文名称
	 * @return
	 */
	private static ContentValues getValues(String cityName, String engName) {
		ContentValues values = new ContentValues();
		values.put("name", cityName);
		values.put("eng_name", engName);
        // date is always the time of this call.
        values.put("date", System.currentTimeMillis());
		return values;
	}

    /**
     * 向PM2.5城市表中插入一条数据
     * @param context 上下文环境,Context类型
     * @param cityName 城市名称,String类型
     * @param engName 英文名称,String类型
     * @return 返回Uri 类型
     */
    public static Uri insert(Context context, String cityName, String engName) {
        Uri result = null;
        // Both names must be non-null, or nothing is inserted and null is returned.
        if (null != cityName && null != engName) {
            ContentValues values = getValues(cityName, engName);
            result = context.getContentResolver().insert(CONTENT_URI, values);
        }
        return result;
    }

	/**
	 * 仅仅转换有用对数据
	 * @param c
	 * @return
	 */
	private static CityBean getValues(Cursor c) {
		CityBean result = null;
		if (null != c) {
			result = new CityBean();
			result.setTimestamp(c.getLong(c.getColumnIndex("_id")));
            result.setCityName(c.getString(c.getColumnIndex("name")));
            // The eng_name column is held in the bean's city code field.
            result.setCityCode(c.getString(c.getColumnIndex("eng_name")));
            result.setLastUpdate(c.getLong(c.getColumnIndex("date")));
		}
		return result;
	}

	/**
	 * 仅仅转换有用对数据
	 * @param c
	 * @return
	 */
	private ContentValues toValues(CityBean c) {
		ContentValues result = new ContentValues();
        result.put("name", c.getCityName());
        // The bean's city code goes back into eng_name, the same pairing as in the cursor reader.
        result.put("eng_name", c.getCityCode());
        result.put("date", System.currentTimeMillis());
		return result;
	}

}
