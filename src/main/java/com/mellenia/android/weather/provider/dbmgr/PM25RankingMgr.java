package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.PM25RankingItem;

/**
 * PM2.5排名数据的管理类
 *
 */
public final class PM25RankingMgr extends IDBBaseMgr implements WStore.PM25RankingColumns {

    /**
     * 当前对应Bean的值保存至ContentValues中
     *
     * @param object   Bean对象
     * @return         返回ContentValues形式的值
     */
    @Override
    protected final ContentValues toValues(DbBaseBean object) {
        // object must be a PM25RankingItem, or the cast throws ClassCastException.
        PM25RankingItem rankingItem = (PM25RankingItem) object;
        ContentValues values = new ContentValues();
        // Each column here must match fromCursor: ranking_id with rank, ranking_type with rankingType,
        // cityname with city name, quality with pm25.
        values.put("ranking_id", rankingItem.getRank());
        values.put("ranking_type", rankingItem.getRankingType());
        values.put("cityname", rankingItem.getCityName());
        values.put("quality", rankingItem.getPm25());
        // date is stamped with the current time on every insert2 or update2, whatever the bean
        // holds.
        values.put("date", System.currentTimeMillis());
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
        // Unlike the other managers, this one has no null check, so cursor must not be null. The
        // projection must include date and the four ranking columns.
        PM25RankingItem rankingItem = new PM25RankingItem();
        rankingItem.setUpdateTime       (cursor.getLong(cursor.getColumnIndex("date"                        )));
        rankingItem.setRank             (cursor.getInt (cursor.getColumnIndex("ranking_id"                  ))); // 排名
        rankingItem.setRankingType      (cursor.getInt (cursor.getColumnIndex("ranking_type"                ))); // 当前排名方法
        rankingItem.setCityName         (cursor.getString(cursor.getColumnIndex("cityname"                  ))); // 城市名称
        rankingItem.setPm25             (cursor.getInt (cursor.getColumnIndex("quality"                     )));
        return rankingItem;
    }

    /**
     * 获取指定ID数据的使用条件
     *
     * @param id   数据在DB中的ID
     * @return     where语句
     */
    @Override
    public final String getIdWhere(long id) {
        return IDBBaseMgr.getWhere("_id", id);
    }

}
