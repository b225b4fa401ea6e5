/*
 * Maps CityDetailBean objects to rows of the city-detail content provider table and back. Where
 * clauses match on the cityid column, alone or together with the name, and go through the
 * inherited exists/delete helpers. Column names and bean setters are not paired by matching names:
 * cityid holds the update time and pic_size the expire time, so cursor reading and ContentValues
 * writing must keep the same pairing.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;

public final class DBCityDetailMgr extends IDBBaseMgr implements WStore.CityDetailColumns {
	/**
	 * Builds e.g. cityid = 101 AND name == 'O''Hare' for id 101 and name O'Hare; doubling each
	 * single quote keeps the name inside the SQL string literal. name must not be null.
	 */
	public static String getWhere(long id, String name) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("cityid").append(" = ");
		buffer.append(id).append(" AND ");
		buffer.append("name").append(" == '");
		// 单引号转义
		buffer.append(name.replaceAll("'", "''")).append("'");
		return buffer.toString();
	}

	/**
	 * 获得条件SQL
	 * @param id
	 * @return 条件SQL
	 */
	@Override
	public final String getIdWhere(long id) {
		// The id is matched against the cityid column, not _id.
		return getWhere("cityid", id);
	}

	@Override
	public final DbBaseBean fromCursor(Cursor cursor) {
		// A non-null cursor must already be positioned on a row.
		return null == cursor ? null : getValues(cursor);
	}

	@Override
	protected final ContentValues toValues(DbBaseBean bean) {
		return toValues((CityDetailBean) bean);
	}

	@Override
	protected final Uri getUri() {
		return CONTENT_URI;
	}

	public final boolean existsCity(Context context, long id, String name) {
		return exists(context, getWhere(id, name));
	}

	/**
	 * 仅仅转换有用对数据
	 * @param c
	 * @return
	 */
	private static CityDetailBean getValues(Cursor c) {
		CityDetailBean result = null;
		if (null != c) {
			result = new CityDetailBean();
			result.setName(c.getString(c.getColumnIndex("name")));
			// The cityid column is read into the bean's update time, the reverse of the pairing in
			// toValues.
			result.setUpdateTime(c.getLong(c.getColumnIndex("cityid")));
			result.setExpireTime(c.getLong(c.getColumnIndex("pic_size")));
			result.setConditionText(c.getString(c.getColumnIndex("intro_title")));
			result.setWindInfo(c.getString(c.getColumnIndex("intro_content")));
			result.setHumidity(c.getString(c.getColumnIndex("climate_title")));
			result.setPressure(c.getString(c.getColumnIndex("climate_content")));
		}
		return result;
	}

	/**
	 * 仅仅转换有用对数据
	 * @param c
	 * @return
	 */
	private static ContentValues toValues(CityDetailBean c) {
		ContentValues result = new ContentValues();
		result.put("name", c.getName());
		// The update time goes into cityid, so getWhere and getIdWhere match on this stored value.
		result.put("cityid", c.getUpdateTime());
		result.put("intro_title", c.getConditionText());
		result.put("intro_content", c.getWindInfo());
		result.put("climate_title", c.getHumidity());
		result.put("climate_content", c.getPressure());
		// A zero expire time leaves pic_size out of the values, so an update keeps the stored
		// value and an insert uses the table default.
		if (0 != c.getExpireTime()) {
			result.put("pic_size", c.getExpireTime());
		}
		return result;
	}

}
