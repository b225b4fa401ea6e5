package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mellenia.android.weather.provider.dbbean.DbBaseBean;

/**
 * DB操作的基类
 *
 */
public abstract class IDBBaseMgr implements BeanCursorReader {

    /**
     * 获取long值的where语句
     *
     * @param columnName   列名
     * @param id           ID
     * @return             返回根据ID生成的where语句
     */
    protected static String getWhere(String columnName, long id) {

        // columnName is inserted as-is, so it must be a real column name. For example, "_id" and 5
        // give _id = 5.
        StringBuffer buffer = new StringBuffer();
        buffer.append(columnName).append(" = ").append(id);
        return buffer.toString();
    }

    /**
     * 获取String值的where语句
     *
     * @param columnName   列名
     * @param value        值
     * @return             返回生成的where语句
     */
    protected static String getWhere(String columnName, String value) {

        // value must not be null. Single quotes are doubled so the value stays one SQL string
        // literal: a'b becomes 'a''b'.
        StringBuffer buffer = new StringBuffer();
        buffer.append(columnName).append(" == '").append(value.replaceAll("'", "''")).append("'");
        return buffer.toString();
    }

    /**
     * 当前对应Bean的值保存至ContentValues中
     *
     * @param object   Bean对象
     * @return         返回ContentValues形式的值
     */
    protected abstract ContentValues toValues(DbBaseBean object);

    /**
     * 获取URI
     *
     * @return   返回URI
     */
    protected abstract Uri getUri();

    /**
     * 将Cursor中的值转换为Bean对象
     *
     * @param cursor  Cursor对象
     * @return        Bean对象
     */
    @Override
    public abstract DbBaseBean fromCursor(Cursor cursor);

    /**
     * 返回查询指定ID数值的条件
     *
     * @param id   ID数值
     * @return     查询指定ID数值的条件
     */
    public abstract String getIdWhere(long id);

    /**
     * 查询该ID或者该条件数值是否存在
     *
     * @param context   Context对象
     * @param where     使用查询的条件
     * @return          true=存在、false=不存在
     */
    public final boolean exists(Context context, String where) {

        int count = 0;

        // Asks the provider only for count(*), so the first column of the first row is the number
        // of matching rows.
        final String[] countQuery = { "count(*)" };

        Cursor cursor = context.getContentResolver().query(getUri(), countQuery, where, null, null);

        // A null cursor or one with no rows leaves count at 0, so the method reports false.
        if ((null != cursor) && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        // The cursor is closed on every path before returning.
        if (null != cursor) {
            cursor.close();
        }

        return (count > 0);
    }

    /**
     * 查询数据的总条数
     *
     * @param context   Context对象
     * @return          总条数
     */
    public final int count2(Context context) {

        int count = 0;

        final String[] countQuery = { "count(*)" };

        // A null where counts every row of this manager's URI. A null cursor gives 0.
        Cursor cursor = context.getContentResolver().query(getUri(), countQuery, null, null, null);

        if ((null != cursor) && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        if (null != cursor) {
            cursor.close();
        }

        return count;
    }

    /**
     * 保存Bean
     *
     * @param context    Context对象
     * @param dbBaseBean DbBaseBean对象
     * @return           返回ContentProvider的保存结果，Bean为空时返回null
     */
    public final Uri insert2(Context context, DbBaseBean dbBaseBean) {

        // A null bean returns null without calling the ContentResolver.
        if (null == dbBaseBean) {
            return null;
        }

        final ContentValues values = toValues(dbBaseBean);
        return context.getContentResolver().insert(getUri(), values);
    }

    /**
     * 更新Bean同时获取成功条数
     *
     * @param context    Context对象
     * @param where      where语句
     * @param dbBaseBean DbBaseBean对象
     * @return           返回更新的条数，Bean为空时返回-1
     */
    public final int update2(Context context, String where, DbBaseBean dbBaseBean) {

        if (null == dbBaseBean) {
            // -1 marks a null bean, so callers can tell it apart from 0, which means no rows
            // matched.
            return -1;
        }

        final ContentValues values = toValues(dbBaseBean);
        // Only the columns put by toValues are written. Columns it omits keep their stored values.
        return context.getContentResolver().update(getUri(), values, where, null);
    }

    /**
     * 查询一个Bean
     *
     * @param context      Context对象
     * @param where        where条件
     * @return             返回ContentProvider的查询结果
     */
    public final DbBaseBean queryOne(Context context, String where) {

        // The null projection returns all columns, which fromCursor needs. Only the first matching
        // row is converted.
        Cursor cursor = context.getContentResolver().query(getUri(), null, where, null, null);
        DbBaseBean dbBaseBean = null;
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                dbBaseBean = fromCursor(cursor);
            }

            // The cursor is closed here, before the bean is returned, so the bean holds copied
            // values only.
            cursor.close();
        }

        return dbBaseBean;
    }

    /**
     * 删除指定Bean
     *
     * @param context Context对象
     * @param where   where条件
     * @return        返回ContentProvider的删除结果
     */
    public final int delete2(Context context, String where) {

        // where is passed to the provider unchanged, and the count it returns is handed back
        // as-is.
        return context.getContentResolver().delete(getUri(), where, null);
    }

}
