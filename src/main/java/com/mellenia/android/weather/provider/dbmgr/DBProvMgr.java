/*
 * Maps province rows at CONTENT_URI to ProvBean objects: writes store only the name column, while
 * reads fill the province code from _id and the name from name.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.ProvBean;

public final class DBProvMgr extends IDBBaseMgr implements WStore.ProvinceColumns {
	
	/**
	 * 查找选择语句
	 */
	public static final String getWhere(final String province) {
		return getWhere("name", province);
	}
	
	@Override
	public final String getIdWhere(long cityId) {
		// Selects by _id, the same column fromCursor reads back as the province code.
		return getWhere("_id", cityId);
	}

	@Override
	protected final ContentValues toValues(DbBaseBean dbBasebean) {
		ContentValues values = new ContentValues();
		
		ProvBean area = (ProvBean)dbBasebean;
		// _id is not put, so a write never sets it from the bean's province code.
		values.put("name", area.getName());
		return values;
	}

	@Override
	protected final Uri getUri() {
		return CONTENT_URI;
	}

	@Override
	public final DbBaseBean fromCursor(final Cursor cursor) {
		DbBaseBean bean = null;
		// A null cursor gives a null bean.
		if (null != cursor) {
			bean = new ProvBean();
			((ProvBean)bean).setProvinceCode(cursor.getLong(cursor.getColumnIndex("_id")));
			((ProvBean)bean).setName(cursor.getString(cursor.getColumnIndex("name")));
		}
		return bean;
	}

}
