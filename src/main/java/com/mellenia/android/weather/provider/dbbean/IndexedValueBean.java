package com.mellenia.android.weather.provider.dbbean;

/**
 * 指数值描述
 */
public final class IndexedValueBean {
    /**
     * 标签
     */
    public String label;
    /**
     * 最小值
     */
    public int minValue;
    /**
     * 最大值
     */
    public int maxValue;
    /**
     * 数量
     */
    public int count;
}
