/*
 * Maps rows of the provider's city table to CityBean objects and back. The base class's insert,
 * update, query and delete helpers call toValues, fromCursor and getUri, and getIdWhere supplies
 * the row-key clause for those calls.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;

/**
 * 城市列表管理类
 *
 */
public final class CityMgr extends IDBBaseMgr implements WStore.CityColumns {

    /**
     * 当前对应Bean的值保存至ContentValues中
     *
     * @param dbBean   Bean对象
     * @return         返回ContentValues形式的值
     */
    @Override
    protected final ContentValues toValues(DbBaseBean dbBean) {

        // The cast throws ClassCastException for any bean that is not a CityBean.
        CityBean bean = (CityBean) dbBean;

        // Only name, prov_id and code are written, so an update through the base class leaves the
        // favorite and _id columns as they are.
        ContentValues values = new ContentValues();
        values.put("name", bean.getCityName());
        values.put("prov_id", bean.getCityId());
        values.put("code", bean.getParentId());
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

        CityBean bean = null;
        if (null != cursor) {

            bean = new CityBean();
            // Reads the row the cursor is already on and does not move it; every column named
            // below must be in the projection.
            bean.setTimestamp   (cursor.getLong   (cursor.getColumnIndex("_id"        )));
            bean.setCityId      (cursor.getLong   (cursor.getColumnIndex("prov_id"    )));
            bean.setCityName     (cursor.getString (cursor.getColumnIndex("name"       )));    // 城市名称
            bean.setEnabled     (cursor.getInt    (cursor.getColumnIndex("favorite"   )) != 0); // 是否为喜爱的城市
            // The stored code goes through WeatherUtils.unDecodeCityCode before it is set, so the
            // bean does not hold the raw column value.
            bean.setParentId     (WeatherUtils.unDecodeCityCode (cursor.getLong   (cursor.getColumnIndex("code"       )))); // 解码后的城市代码
        }

        return bean;
    }

    /**
     * 获取指定城市数据的使用条件
     *
     * @param id   城市在DB中的ID
     * @return     where语句
     */
    @Override
    public final String getIdWhere(long id) {
        // Keys on the row's _id, for example id 7 gives "_id = 7".
        return IDBBaseMgr.getWhere("_id", id);
    }
}
