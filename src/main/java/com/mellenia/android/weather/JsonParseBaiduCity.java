/*
 * Reads province, city and district out of a reverse-geocoding JSON reply, turning any parse
 * failure or missing required field into null.
 */
package com.mellenia.android.weather;

import org.json.JSONObject;

/**
 * 解析百度地址反解析(geocoder, output=json)的结果.
 */
public class JsonParseBaiduCity {

	/**
	 * @param text 返回的json文本
	 * @return 城市信息; 文本无法解析或状态不是OK时为null
	 */
	public static CityInfo getCity(String text) {
		try {
			final JSONObject json = new JSONObject(text);
			if (!"OK".equals(json.optString("status"))) {
				return null;
			}
			final JSONObject address = json.getJSONObject("result").getJSONObject("addressComponent");
			final CityInfo city = new CityInfo();
			city.province = address.getString("province");
			city.cityName = address.getString("city");
			// District is optional: a missing key gives an empty string rather than failing the
			// parse.
			city.region = address.optString("district");
			return city;
		} catch (Exception e) {
			return null;
		}
	}
}
