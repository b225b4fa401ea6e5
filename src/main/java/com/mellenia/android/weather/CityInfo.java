package com.mellenia.android.weather;

/**
 * 百度反解析得到的城市信息: 省, 市, 区.
 */
public class CityInfo {
	public String province = null;
	public String cityName = null;
	public String region = null;
}
