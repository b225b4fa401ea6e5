/*
 * Converts between CityBean and rows of the city content provider table, and builds where clauses
 * on code, name, prov_id or _id. Reading fills many bean fields, but toValues writes only name,
 * prov_id and code, so the other columns come from elsewhere. Longitude and latitude are stored in
 * Base64 form and decoded when read. Single quotes in names are doubled before being placed in SQL
 * literals.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.mellenia.android.codec.Base64Util;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;

public final class DBCityMgr extends IDBBaseMgr implements WStore.CityColumns {
	/**
	 * Example: code 101010100 and name Xi'an give code = 101010100 AND name == 'Xi''an'. name must
	 * not be null.
	 */
	public static String getWhere(long code, String name) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("code").append(" = ");
		buffer.append(code).append(" AND ");
		buffer.append("name").append(" == '");
		// 单引号转义
		buffer.append(name.replaceAll("'", "''")).append("'");
		return buffer.toString();
	}

	/**
	 * 获得条件SQL
	 * @param cityId
	 * @return 条件SQL
	 */
	public static String getWhereForCityId(long cityId) {
		// Delegates to the inherited two-argument getWhere on the code column.
		return getWhere("code", cityId);
	}

	/**
	 * 获得条件SQL
	 * @param name
	 * @return 条件SQL
	 */
	public static String getWhere(String name) {
		return getWhere("name", name);
	}

	/**
	 * 获得条件SQL
	 * @param provId
	 * @param name
	 * @return 例如: prov_id = 110000 AND name == '北京市'
	 */
	public static String getWhereForProvId(long provId, String name) {
		// Same quote doubling as getWhere; a null name throws.
		StringBuffer buffer = new StringBuffer();
		buffer.append("prov_id").append(" = ");
		buffer.append(provId).append(" AND ");
		buffer.append("name").append(" == '");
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
		// Row lookups use the _id primary key here, unlike getWhereForCityId, which uses code.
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
	 * 仅仅转换有用对数据
	 * @param c
	 * @return
	 */
	private static CityBean getValues(Cursor c) {
		CityBean result = null;
		if (null != c) {
			result = new CityBean();
			// The _id row key is kept in the bean's timestamp field, and prov_id in its city id.
			result.setTimestamp(c.getLong(c.getColumnIndex("_id")));
            result.setCityId(c.getLong(c.getColumnIndex("prov_id")));
            result.setCityName(c.getString(c.getColumnIndex("name")));
            // Any non-zero favorite value counts as enabled.
            result.setEnabled(0 != c.getInt(c.getColumnIndex("favorite")));
            // The stored code goes through WeatherUtils.unDecodeCityCode before it becomes the
            // parent id; toValues writes getParentId back to code without that step.
            result.setParentId(WeatherUtils.unDecodeCityCode(c.getLong(c.getColumnIndex("code"))));
            result.setAlias(c.getString(c.getColumnIndex("pyname")));
            result.setSource(c.getString(c.getColumnIndex("pyshort")));
            // 经纬度以Base64编码存储
            String lon = c.getString(c.getColumnIndex("lon"));
            String lat = c.getString(c.getColumnIndex("lat"));
            // Empty or null values are passed on as they are, without decoding.
            if (!TextUtils.isEmpty(lon)) {
                lon = Base64Util.decode(lon);
            }
            if (!TextUtils.isEmpty(lat)) {
                lat = Base64Util.decode(lat);
            }
            result.setRegion(lon);
            result.setZone(lat);
            result.setCountry(c.getString(c.getColumnIndex("zipcode")));
            result.setPostcode(c.getString(c.getColumnIndex("areacode")));
		}
		return result;
	}

	/**
	 * 仅仅转换有用对数据
	 * @param c
	 * @return
	 */
	private static ContentValues toValues(CityBean c) {
		// Only name, prov_id and code are written; the other columns that getValues reads are left
		// unchanged on update.
		ContentValues result = new ContentValues();
		result.put("name", c.getCityName());
		result.put("prov_id", c.getCityId());
		result.put("code", c.getParentId());
		return result;
	}
}
