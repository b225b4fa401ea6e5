package com.mellenia.android.weather.provider.dbbean;

/**
 * 标记接口：数据库bean信息
 */
public interface DbBaseBean {
}
