package com.mellenia.android.weather.provider.dbmgr;

import android.database.Cursor;

import com.mellenia.android.weather.provider.dbbean.DbBaseBean;

/**
 * DB的Bean获取接口类
 *
 */
public interface BeanCursorReader {

    /**
     * 将Cursor中的值转换为Bean对象
     *
     * @param cursor    Cursor对象
     * @return          返回Bean对象
     */
    public DbBaseBean fromCursor(Cursor cursor);
}
