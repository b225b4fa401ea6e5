/*
 * Stores one PM2.5 record per row through the content provider at CONTENT_URI, turning a PM25Bean
 * into ContentValues for writes and rebuilding it from a Cursor for reads. Scalar fields go into
 * their own columns. Each of the four lists (two station-point lists and two mass-data lists) is
 * flattened into a JSON text column holding an object whose "item" key contains the array. Each
 * *ToJsonStr writer pairs with a jsonTo* reader that uses the same keys. A null or empty list is
 * stored as "" and read back as null, not as an empty list.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.PM25MassData;
import com.mellenia.android.weather.provider.dbbean.PM25StationPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DBPM25InfoMgr extends IDBBaseMgr implements WStore.PM25InfoColumns {
	
	/**
	 * 删除第一条记录所属城市的记录
	 */
	public static final int deleteFirst(final Context context) {
		// Stays -1 when the query returns null or no rows, so callers can tell "no first row"
		// apart from a delete count of 0.
		int result = -1;
		Cursor cur = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
		if (null != cur && cur.moveToFirst()) {
			// Only the first row's city name is read, but every row with that name matches the
			// selection, so more than one row can be removed.
			String cityName = cur.getString(cur.getColumnIndex("cityname"));
			result = context.getContentResolver().delete(CONTENT_URI, getWhere(cityName), null);
		}
		// The cursor is closed after the delete, and also when moveToFirst fails.
		if (null != cur) {
			cur.close();
		}
		return result;
	}

	/**
	 * 查找选择语句
	 */
	public static final String getWhere(final String cityName) {
		return getWhere("cityname", cityName);
	}
	
	@Override
	public final String getIdWhere(long cityId) {
		// Matches on the cityid column, whatever the parameter is called.
		return getWhere("cityid", cityId);
	}
	
	public final int save(final Context context, DbBaseBean dbBasebean) {
		// A null bean returns -1 without touching the provider.
		if (null == dbBasebean) {
			return -1;
		}
		
		int result = -1;
		// Any other DbBaseBean subtype fails here with ClassCastException.
		PM25Bean pm25Bean = (PM25Bean)dbBasebean;
		// Rows are selected by city name, so save keys PM2.5 records on the cityname column;
		// update2's result is returned unchanged.
		result = update2(context, getWhere(pm25Bean.getCityName()), dbBasebean);
		
		return result;
	}

	@Override
	protected final ContentValues toValues(DbBaseBean dbBasebean) {
		ContentValues values = new ContentValues();
		
		PM25Bean pm25Bean = (PM25Bean)dbBasebean;
		// Each put here is matched by a read of the same column in fromCursor, so changing a
		// column means changing both methods.
		values.put("cityid", pm25Bean.getUpdateTime());
		values.put("cityname", pm25Bean.getCityName());
		values.put("massIdxChn", pm25Bean.getAqi());
		values.put("massIdxUsa", pm25Bean.getLevel());
		values.put("updateTime", pm25Bean.getStationName());
		values.put("station_point_chn", staPtListToJsonStr(pm25Bean.getStations()));
		values.put("station_point_usa", staPtListToJsonStr(pm25Bean.getNearbyStations()));
		values.put("mass_data_24hour", massDataListToJsonStr(pm25Bean.getMassData()));
		values.put("mass_data_2week", massDataListToJsonStr(pm25Bean.getForecastData()));
		
		return values;
	}

	@Override
	protected final Uri getUri() {
		return CONTENT_URI;
	}

	@Override
	public final DbBaseBean fromCursor(final Cursor cursor) {
		PM25Bean pmBean = new PM25Bean();
		// The query must include every column read here, since getColumnIndex gives -1 for a
		// column missing from the result.
		long cityID = cursor.getLong(cursor.getColumnIndex("cityid")); 
		String cityName = cursor.getString(cursor.getColumnIndex("cityname"));
		int aqi = cursor.getInt(cursor.getColumnIndex("massIdxChn"));
		int level = cursor.getInt(cursor.getColumnIndex("massIdxUsa"));
		String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
		String stationPtChnStr = cursor.getString(cursor.getColumnIndex("station_point_chn"));
		String stationPtUsaStr = cursor.getString(cursor.getColumnIndex("station_point_usa"));
		String massData24HStr = cursor.getString(cursor.getColumnIndex("mass_data_24hour"));
		String massData2WkStr = cursor.getString(cursor.getColumnIndex("mass_data_2week"));
		// Null or empty column text gives a null list here, not an empty one.
		List<PM25StationPoint> stationPoints = jsonToStaPtList(stationPtChnStr);
		List<PM25StationPoint> usaStationPoints = jsonToStaPtList(stationPtUsaStr);
		List<PM25MassData> massData24List = jsonToMassDataList(massData24HStr);
		List<PM25MassData> massData2WkList = jsonToMassDataList(massData2WkStr);
		
		pmBean.setUpdateTime(cityID);
		pmBean.setCityName(cityName);
		pmBean.setAqi(aqi);
		pmBean.setLevel(level);
		pmBean.setStationName(updateTime);
		pmBean.setStations(stationPoints);
		pmBean.setNearbyStations(usaStationPoints);
		pmBean.setMassData(massData24List);
		pmBean.setForecastData(massData2WkList);
		
		return pmBean;
	}
	
	
	/**
	 * 把json数据转换成pm25站点列表
	 */
	private static final List jsonToStaPtList(final String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		
		List staPtList = new ArrayList();
		// Malformed text never yields null: a missing "item" array gives an empty list, and a
		// non-object element ends the loop, keeping the entries parsed before it.
		try {
			JSONObject item = new JSONObject(jsonStr);
			JSONArray array = item.getJSONArray("item");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				PM25StationPoint staPt = new PM25StationPoint();
				JSONObject obj = array.getJSONObject(i);
				// optString with a null fallback makes every key optional, so an absent key
				// becomes a null field instead of ending the parse.
				staPt.setStationCode(obj.optString("sta_pt_name", null));
				staPt.setName(obj.optString("aqi", null));
				staPt.setLongitude(obj.optString("quality_status", null));
				staPt.setLatitude(obj.optString("pm25_1_hour", null));
				staPt.setAddress(obj.optString("pm25_2_hour", null));
				staPt.setType(obj.optString("pm10_1_hour", null));
				
				staPtList.add(staPt);
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return staPtList;
	}
	
	/**
	 * 把json数据转换成pm25污染物数据列表
	 */
	private static final List jsonToMassDataList(final String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		
		List eleList = new ArrayList();
		try {
			JSONObject item = new JSONObject(jsonStr);
			JSONArray array = item.getJSONArray("item");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				PM25MassData staPt = new PM25MassData();
				JSONObject obj = array.getJSONObject(i);
				// Unlike the station reader, these getters throw on a missing key, so one entry
				// lacking "value" drops that entry and every entry after it.
				staPt.setName(obj.getString("name"));
				staPt.setValue(obj.getInt("value"));
				staPt.setColor(obj.getInt("color"));
				eleList.add(staPt);
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return eleList;
	}
	
	
	/**
	 * 把pm25站点坐标列表转换成json数据
	 */
	private static final String staPtListToJsonStr(final List staPtList) {
		// A null or empty list becomes "", which jsonToStaPtList turns back into null.
		if (null == staPtList || staPtList.size() <= 0) {
			return "";
		}
		
		String result = "";
		try {
			JSONArray array = new JSONArray();
			Iterator itr = staPtList.iterator();
			while (itr.hasNext()) {
				JSONObject obj = new JSONObject();
				// Every element must be a PM25StationPoint or the cast throws.
				PM25StationPoint point = (PM25StationPoint)itr.next();
				// JSONObject.put with a null value leaves the key out. Reading it back, optString
				// then gives null for that field.
				obj.put("sta_pt_name", point.getStationCode());
				obj.put("aqi", point.getName());
				obj.put("quality_status", point.getLongitude());
				obj.put("pm25_1_hour", point.getLatitude());
				obj.put("pm25_2_hour", point.getAddress());
				obj.put("pm10_1_hour", point.getType());
				
				array.put(obj);
			}
			
			// The array is wrapped under "item" because the reader calls getJSONArray("item") on
			// the parsed object.
			JSONObject item = new JSONObject();
			item.put("item", array);
			result = item.toString();
		}catch(JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 把pm25污染物数据列表转换成json数据
	 */
	private static final String massDataListToJsonStr(final List massDataList) {
		if (null == massDataList || massDataList.size() <= 0) {
			return "";
		}
		
		String result = "";
		try {
			JSONArray array = new JSONArray();
			Iterator itr = massDataList.iterator();
			while (itr.hasNext()) {
				JSONObject obj = new JSONObject();
				PM25MassData point = (PM25MassData)itr.next();
				obj.put("name", point.getName());
				// value and color are stored as JSON numbers, matching the getInt calls in
				// jsonToMassDataList.
				obj.put("value", point.getValue());
				obj.put("color", point.getColor());
				
				array.put(obj);
			}
			
			JSONObject item = new JSONObject();
			item.put("item", array);
			
			result = item.toString();
		}catch(JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
