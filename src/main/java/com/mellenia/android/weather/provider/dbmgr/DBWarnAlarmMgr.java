/*
 * Stores warning-alarm records through the content provider at CONTENT_URI, one row per pair of
 * cityid and cityName, with the WarnAlarmItem list kept as a bare JSON array in alarm_data. save
 * builds a two-column selection from the bean's alarm key and title and passes it to update2.
 * toValues and fromCursor map the same four columns in opposite directions. toAlarmInfo parses a
 * JSON object with upper-case keys into a WarnAlarmDetailBean, reading each key through
 * getJsonValue so that a missing key nulls only that field.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmDetailBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DBWarnAlarmMgr extends IDBBaseMgr implements WStore.WarnAlarmColumns {
	
	/**
	 * 按城市id和城市名查找的选择语句
	 */
	public static final String getWhere(final long cityId, final String cityName) {
		// For cityId 101 and name O'Hare this builds: cityid = 101 AND cityName == 'O''Hare'.
		// Doubling the quotes keeps the name inside the SQL literal; a null name fails at
		// replaceAll.
		StringBuffer tmpBuf = new StringBuffer();
		tmpBuf.append("cityid").append(" = ").append(cityId);
		tmpBuf.append(" AND ").append("cityName").append(" == '").append(cityName.replaceAll("'", "''")).append("'");
		return tmpBuf.toString();
	}
	
	@Override
	public final String getIdWhere(long id) {
		// Matches cityid only, unlike the two-column getWhere that save uses.
		return getWhere("cityid", id);
	}
	
	public final int save(final Context context, DbBaseBean dbBasebean) {
		int result = -1;
		// There is no null check here, so a null bean fails at getAlarmKey and a null title fails
		// inside getWhere.
		WarnAlarmBean warnBean = (WarnAlarmBean)dbBasebean;
		String where = getWhere(warnBean.getAlarmKey(), warnBean.getAlarmTitle());
		result = update2(context, where, dbBasebean);
		return result;
	}

	@Override
	protected final ContentValues toValues(DbBaseBean dbBasebean) {
		ContentValues values = new ContentValues();
		
		WarnAlarmBean weaBean = (WarnAlarmBean)dbBasebean;
		values.put("cityid", weaBean.getAlarmKey());
		values.put("cityName", weaBean.getAlarmTitle());
		values.put("update_time", weaBean.getFetchTime());
		// A null or empty alarm list is stored as "", which toWarnAlarm reads back as null.
		values.put("alarm_data", toJsonStr(weaBean.getAlarms()));
		
		return values;
	}

	@Override
	protected final Uri getUri() {
		return CONTENT_URI;
	}

	@Override
	public final DbBaseBean fromCursor(final Cursor cursor) {
		WarnAlarmBean bean = null;
		// A null cursor gives a null bean.
		if (null != cursor) {
			bean = new WarnAlarmBean();
			long updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
			long cityId = cursor.getLong(cursor.getColumnIndex("cityid"));
			String cityName = cursor.getString(cursor.getColumnIndex("cityName"));
			String alarmStr = cursor.getString(cursor.getColumnIndex("alarm_data"));
			bean.setAlarmKey(cityId);
			bean.setAlarmTitle(cityName);
			bean.setFetchTime(updateTime);
			bean.setAlarms(toWarnAlarm(alarmStr));
		}
		
		return bean;
	}
	
	
	/**
	 * 把存储的json数据转换成预警信息列表
	 */
	private static final List toWarnAlarm(final String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		List rankAppInfos = new ArrayList();
		// The stored form is a bare array, with no "item" wrapper. name, url and resid are
		// required: an item missing one ends the loop and keeps only the earlier items.
		try {
			JSONArray array = new JSONArray(jsonStr);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject obj = array.getJSONObject(i); 
				WarnAlarmItem item = new WarnAlarmItem();
				item.setName(obj.getString("name"));
				item.setUrl(obj.getString("url"));
				item.setIntro(obj.optString("intro", null));
				item.setInfo(obj.optString("info", null));
				item.setResId(obj.getInt("resid"));
				rankAppInfos.add(item);
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return rankAppInfos;
	}
	
	
	/**
	 * 把预警信息列表转换成存储的json数据格式
	 */
	private static final String toJsonStr(final List rankAppInfos) {
		if (null == rankAppInfos || rankAppInfos.size() <= 0) {
			return "";
		}
		
		String result = "";
		try {
			JSONArray array = new JSONArray();
			Iterator itr = rankAppInfos.iterator();
			while (itr.hasNext()) {
				JSONObject obj = new JSONObject();
				WarnAlarmItem alInfo = (WarnAlarmItem)itr.next();
				
				// Null name and url are replaced with "" on the caller's own item. A null put
				// would drop the key, and the reader's getString would then throw.
				if (null == alInfo.getName()) {
					alInfo.setName("");
				}
				if (null == alInfo.getUrl()) {
					alInfo.setUrl("");
				}
				
				obj.put("name", alInfo.getName());
				obj.put("url", alInfo.getUrl());
				// A null intro or info drops its key, which the reader's optString with a null
				// fallback turns back into null.
				obj.put("intro", alInfo.getIntro());
				obj.put("info", alInfo.getInfo());
				obj.put("resid", alInfo.getResId());
				
				array.put(obj);
			}
			
			result = array.toString();
		}catch(JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	
	/**
	 * 把json字符串转换成预警详情
	 */
	public static final WarnAlarmDetailBean toAlarmInfo(final String apkDt) {
		// Empty input returns null, and so does text that is not a JSON object.
		if (TextUtils.isEmpty(apkDt)) {
			return null;
		}
		WarnAlarmDetailBean detail = new WarnAlarmDetailBean();
		try {
			JSONObject object = new JSONObject(apkDt);
			
			// Each key is read on its own, so one missing key leaves only that field null.
			detail.setAlertId(getJsonValue(object, "ALERTID"));
			detail.setProvince(getJsonValue(object, "PROVINCE"));
			detail.setCity(getJsonValue(object, "CITY"));
			detail.setStationName(getJsonValue(object, "STATIONNAME"));
			detail.setSignalType(getJsonValue(object, "SIGNALTYPE"));
			detail.setSignalLevel(getJsonValue(object, "SIGNALLEVEL"));
			detail.setIssueContent(getJsonValue(object, "ISSUECONTENT"));
			detail.setIssueTime(getJsonValue(object, "ISSUETIME"));
			detail.setRelieveTime(getJsonValue(object, "RELIEVETIME"));

			return detail;
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	

	
	/**
	 * 获取json数据某个值
	 */
	private static final String getJsonValue(final JSONObject object, final String privalege_tag) {
		String result = null;
		try {
			// getString throws when the key is absent; the catch turns that into a null result.
			result = object.getString(privalege_tag);
		}catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
