/*
 * Manages the table of cities the user has chosen, through the content provider at CONTENT_URI.
 * Rows carry a code, a name, a locate flag, a favorite flag, a selects flag and a date stamp. The
 * selects flag marks rows for bulk removal: update sets it on one row or on all rows,
 * existsSelected tests for it, and deleteSelected removes those rows. Instance methods use the
 * inherited exists helper, while the insert, update and delete helpers are static and call the
 * ContentResolver directly.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;

import java.util.ArrayList;
import java.util.List;

public final class DBCitySelMgr extends IDBBaseMgr implements WStore.SelCityColumns {
	/**
	 * Produces e.g. code = 101 AND name == 'a''b' for name a'b; single quotes are doubled for the
	 * SQL literal, and a null name throws.
	 */
	private static String getWhere(long code, String name) {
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
    @Override
	public final String getIdWhere(long cityId) {
		// The value is matched against the code column, not the _id row key.
		return getWhere("code", cityId);
	}

	@Override
	public final DbBaseBean fromCursor(Cursor cursor) {
		return null == cursor ? null : getValues(cursor);
	}

	@Override
	public final ContentValues toValues(DbBaseBean bean) {
		// Converts through the bean overload of getValues, which also stamps the current time into
		// date.
		return getValues((CityBean) bean);
	}

	@Override
	protected final Uri getUri() {
		return CONTENT_URI;
	}

	/**
	 * 检查是否存在选中项目
	 * @param context
	 * @return
	 */
	public final boolean existsSelected(Context context) {
		// Any non-zero selects value counts as selected.
		return exists(context, "selects != 0");
	}

	public final boolean existsCity(Context context, long code, String name) {
		return exists(context, getWhere(code, name));
	}

	/**
	 * 创建内容对象
	 * @param code
	 * @param name
	 * @param locate
	 * @return
	 */
	private static ContentValues getValues(long code, String name, boolean locate) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("code", code);
		values.put("locate", locate ? 1 : 0);
		// Each new row is stamped with the insert time in milliseconds.
		values.put("date", System.currentTimeMillis());
		return values;
	}

	/**
	 * 向候选城市表中插入一条数据
	 * @param context 上下文环境,Context类型
	 * @param code 城市编号,long类型
	 * @param name 城市名称, String类型
	 * @param locate 是否定位,boolean类型
	 * @return 返回Uri 类型
	 */
	public static Uri insert(Context context, long code, String name, boolean locate) {
		// A null name returns null without touching the resolver.
		Uri result = null;
		if (null != name) {
			ContentValues values = getValues(code, name, locate);
			result = context.getContentResolver().insert(CONTENT_URI, values);
		}
		return result;
	}

	/**
	 * 根据行ID更新选中项目
	 *
	 * @param context
	 *            上下文
	 * @param rowId
	 *            行ID
	 * @param selected
	 *            是否选中
	 *
	 * @return 更新条数, int类型
	 */
	public static int update(Context context, long rowId, boolean selected) {
		ContentValues values = new ContentValues();
		values.put("selects", selected ? 1 : 0);
		// Here the row is chosen by _id, not by code.
		String where = "_id = " + rowId;
		return context.getContentResolver().update(CONTENT_URI, values, where, null);
	}

	/**
	 * 候选城市选择状态更新
	 *
	 * @param context
	 * @param selected
	 * @return
	 */
	public static int update(Context context, boolean selected) {
		// There is no where clause, so selects is set on every row.
		ContentValues values = new ContentValues();
		values.put("selects", selected ? 1 : 0);
		// Returns the number of rows changed.
		return context.getContentResolver().update(CONTENT_URI, values, null, null);
	}

	public static int updateTime(Context context, long rowId, long time) {
		ContentValues values = new ContentValues();
		values.put("date", time);
		// Only date changes; time is stored as given.
		String where = "_id = " + rowId;
		return context.getContentResolver().update(CONTENT_URI, values, where, null);
	}

	/**
	 * 删除已经选中的候选城市
	 *
	 * @param context
	 * @return
	 */
	public static int deleteSelected(Context context) {
		// Uses the same selects != 0 test as existsSelected.
		return context.getContentResolver().delete(CONTENT_URI, "selects != 0", null);
	}

    /**
     * 转换为集合
	 * @param cursor
	 * @return
	 */
	public final List cursorToList(Cursor cursor) {
        // A null or empty cursor yields an empty list. The cursor is left open and positioned past
        // its last row, so the caller still owns and must close it.
        List beans = new ArrayList();
		if (null != cursor && cursor.moveToFirst()) {
			do {
                CityBean bean = (CityBean) fromCursor(cursor);
				if (null != bean) {
					beans.add(bean);
				}
			} while (cursor.moveToNext());
		}
		return beans;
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
			result.setParentId(c.getLong(c.getColumnIndex("code")));
			result.setCityName(c.getString(c.getColumnIndex("name")));
			// The locate column is read into the bean's favorite flag, and the favorite column
			// into its enabled flag; the bean overload of getValues writes them back with the same
			// pairing.
			result.setFavorite(0 != c.getInt(c.getColumnIndex("locate")));
			result.setEnabled(0 != c.getInt(c.getColumnIndex("favorite")));
			// The date column becomes the bean's last update time.
			result.setLastUpdate(c.getLong(c.getColumnIndex("date")));
		}
		return result;
	}

    /**
     * 仅仅转换有用对数据
     * @param c
     * @return
     */
    private ContentValues getValues(CityBean c) {
        ContentValues result = new ContentValues();
        result.put("code", c.getParentId());
        result.put("name", c.getCityName());
        result.put("locate", c.isFavorite() ? 1 : 0);
        result.put("favorite", c.isEnabled() ? 1 : 0);
        // The bean's own last update time is not written; date always becomes the current time.
        result.put("date", System.currentTimeMillis());
        return result;
    }
}
