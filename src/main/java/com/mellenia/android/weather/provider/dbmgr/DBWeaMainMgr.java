/*
 * Stores one weather record per city through a content URI, keyed by the city row id and city
 * name. toValues flattens a WeatherWebBean into column values, turning each nested block
 * (sunrise/sunset list, six-hour forecast, life index, related cities, recent events) into a JSON
 * string of the form {"title":..., "item":[...]}. fromCursor rebuilds the bean from those columns
 * with the matching to* parsers, so each writer and its reader must use the same keys. saveBean
 * builds the id-and-name where clause and hands the bean to the inherited update2. An empty JSON
 * column loads as a null field, and a malformed one does not abort the rest of the row.
 */
package com.mellenia.android.weather.provider.dbmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.LifeIndexBean;
import com.mellenia.android.weather.provider.dbbean.LifeIndexItem;
import com.mellenia.android.weather.provider.dbbean.RecentEventBean;
import com.mellenia.android.weather.provider.dbbean.RecentEventItem;
import com.mellenia.android.weather.provider.dbbean.RelaCityBean;
import com.mellenia.android.weather.provider.dbbean.RelaCityItem;
import com.mellenia.android.weather.provider.dbbean.SunRiseSetBean;
import com.mellenia.android.weather.provider.dbbean.Weather6HBean;
import com.mellenia.android.weather.provider.dbbean.Weather6HItem;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link WStore.WeatherMainColumns}
 */
public final class DBWeaMainMgr extends IDBBaseMgr implements WStore.WeatherMainColumns {
	
	/**
	 * Matches a row on both its city id and its name. Single quotes in the name are doubled so the
	 * name stays one SQL literal: id 7 and name O'Brien give "cityid = 7 AND cityName ==
	 * 'O''Brien'". A null name throws NullPointerException.
	 */
	public static String getWhere(long rowId, String cityName) {
		StringBuffer sBuff = new StringBuffer();
		sBuff.append("cityid").append(" = ").append(rowId);
		sBuff.append(" AND ").append("cityName").append(" == '")
		.append(cityName.replaceAll("'", "''")).append("'");
		return sBuff.toString();
	}	
	

	/**
	 * The bean must be a WeatherWebBean, or the cast throws ClassCastException. The result is
	 * whatever update2 returns for the id-and-name clause.
	 */
	public final int saveBean(Context ctx, DbBaseBean bean) {
		WeatherWebBean wBean = (WeatherWebBean) bean;
		
		String where = getWhere(wBean.getRowId(), wBean.getCityName());

		return update2(ctx, where, bean);
	}
	
	@Override
	protected final Uri getUri() {
		return CONTENT_URI;
	}
	
	/**
	 * Columns map to bean getters one to one, except that dayDate holds the summary text. Nested
	 * blocks are stored as JSON strings, and a missing block is stored as "" rather than SQL null.
	 */
	@Override
	protected final ContentValues toValues(DbBaseBean bean) {
		WeatherWebBean wBean = (WeatherWebBean) bean;

		ContentValues values = new ContentValues();
		
		values.put("cityid", wBean.getRowId());
		values.put("cityName", wBean.getCityName());
		values.put("dayDate", wBean.getSummary());
		values.put("sunRiseSet", toJsonStr(wBean.getSunRiseSetList()));
		values.put("six_hours", toJsonStr(wBean.getWeather6H()));
		values.put("life_index", toJsonStr(wBean.getLifeIndex()));
		values.put("rela_city", toJsonStr(wBean.getRelaCity()));
		values.put("recent_event", toJsonStr(wBean.getRecentEvent()));
		values.put("update_time", wBean.getUpdateTime());

		return values;
	}
	
	@Override
	public final DbBaseBean fromCursor(Cursor cur) {
		if (cur == null) {
			return null;
		}
		
		WeatherWebBean bean = new WeatherWebBean();
		
		bean.setRowId(cur.getLong(cur.getColumnIndex("cityid")));
		
		bean.setCityName(cur.getString(cur.getColumnIndex("cityName")));

		bean.setSummary(cur.getString(cur.getColumnIndex("dayDate")));

		// Each JSON column is decoded by the parser that mirrors its writer in toValues. An empty
		// column yields a null field on the bean.
		String foc = cur.getString(cur.getColumnIndex("sunRiseSet"));
		bean.setSunRiseSetList(toSunRiseSet(foc));
		
		String six = cur.getString(cur.getColumnIndex("six_hours"));
		bean.setWeather6H(toSixHours(six));
		
		String life = cur.getString(cur.getColumnIndex("life_index"));
		bean.setLifeIndex(toLifeIndex(life));
		
		String city = cur.getString(cur.getColumnIndex("rela_city"));
		bean.setRelaCity(toRelaCity(city));
		
		String recent = cur.getString(cur.getColumnIndex("recent_event"));
		bean.setRecentEvent(toRecentEvent(recent));

		bean.setUpdateTime(cur.getLong(cur.getColumnIndex("update_time")));

		return bean;
	}

	
	@Override
	public final String getIdWhere(long rowId) {
		return getWhere("cityid", rowId);
	}
	
	
	// ---------------------------------------------------------------------------
	
	/**
	 * 转换日出日落
	 * @param sList
	 * @return
	 */
	private static String toJsonStr(List sList) {
		// A null or empty list is stored as "", which toSunRiseSet reads back as null, so an empty
		// list comes back as null rather than as an empty list.
		if (sList == null || sList.size() <= 0) {
			return "";
		}
		
		String jStr = "";
		try {
			JSONArray jArr = new JSONArray();
			
			// Each field is stored under its own name. toSunRiseSet reads the same keys, so change
			// both together or stored rows will load into the wrong fields.
			for (Iterator<SunRiseSetBean> iterator = sList.iterator(); iterator.hasNext();) {
				// Elements are cast to SunRiseSetBean, and the raw List gives no compile-time
				// check of that.
				SunRiseSetBean item = iterator.next();
				
				JSONObject jObj = new JSONObject();
				
				// Null fields are replaced with "" on the caller's own item. Putting a null value
				// into a JSONObject drops the key, and the reader's getString would then throw on
				// the missing key.
				if (item.getTitle() == null) {
					item.setTitle("");
				}
				
				if (item.getSunrise() == null) {
					item.setSunrise("");
				}
				
				if (item.getSunset() == null) {
					item.setSunset("");
				}
				
				jObj.put("title", item.getTitle());
				jObj.put("sunrise", item.getSunrise());
				jObj.put("sunset", item.getSunset());
				
				jArr.put(jObj);
			}
			// Unlike the other blocks, this wrapper carries no "title", and toSunRiseSet reads
			// none.
			JSONObject jObj = new JSONObject();
			jObj.put("item", jArr);
			jStr = jObj.toString();
			
		} catch (JSONException e) {
			// On a JSON error the method returns the initial "", so the column is stored as if
			// there were no data.
			e.printStackTrace();
		}
		
		return jStr;
	}
	
	/**
	 * 转换日出日落
	 * @param jStr
	 * @return
	 */
	private static List toSunRiseSet(String jStr) {
		// "" is what toJsonStr writes for no data, so it maps back to null.
		if (TextUtils.isEmpty(jStr)) {
			return null;
		}
		
		List list = new ArrayList();

		try {
			JSONObject jObj = new JSONObject(jStr);
			
			JSONArray jArr = jObj.getJSONArray("item");
			int len = jArr.length();
			for (int cnt = 0; cnt < len; cnt++) {
				SunRiseSetBean bean = new SunRiseSetBean();
				JSONObject iObj = jArr.getJSONObject(cnt);
				
				// Must mirror the keys written in toJsonStr(List).
				bean.setTitle(iObj.getString("title"));
				bean.setSunrise(iObj.getString("sunrise"));
				bean.setSunset(iObj.getString("sunset"));
				list.add(bean);
			}

		} catch (JSONException e) {
			// On a parse error the list keeps the items parsed before the error. The other readers
			// return null in that case.
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 六小时逐时预报
	 * @param wBean
	 * @return
	 */
	private static String toJsonStr(Weather6HBean wBean) {
		// Only the bean itself is null-checked; its forecast list is iterated directly.
		if (wBean == null) {
			return "";
		}
		
		String jStr = "";
		try {
			JSONArray jArr = new JSONArray();
			
			for (Iterator<Weather6HItem> iterator = wBean.getForecasts().iterator(); iterator.hasNext();) {
				Weather6HItem item = iterator.next();
				
				JSONObject jObj = new JSONObject();
				
				// Same empty-string defaulting as the sunrise writer, so every key that toSixHours
				// reads is present.
				if (item.getTime() == null) {
					item.setTime("");
				}
				
				if (item.getImgIdx() == null) {
					item.setImgIdx("");
				}
				
				if (item.getOverview() == null) {
					item.setOverview("");
				}

				if (item.getHighTemp() == null) {
					item.setHighTemp("");
				}
				
				if (item.getLowTemp() == null) {
					item.setLowTemp("");
				}
				
				if (item.getWind() == null) {
					item.setWind("");
				}
				
				if (item.getPrecipite() == null) {
					item.setPrecipite("");
				}

				jObj.put("time", item.getTime());
				jObj.put("imgIdx", item.getImgIdx());
				jObj.put("overview", item.getOverview());
				jObj.put("highTemp", item.getHighTemp());
				jObj.put("lowTemp", item.getLowTemp());
				jObj.put("wind", item.getWind());
				jObj.put("precipite", item.getPrecipite());
				
				jArr.put(jObj);
			}
			JSONObject jObj = new JSONObject();
			// The city name is put under "title" without defaulting. A null name drops the key,
			// and toSixHours then fails on getString("title") and returns null for the whole
			// block.
			jObj.put("title", wBean.getCityName());
			jObj.put("item", jArr);
			jStr = jObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jStr;
	}

	/**
	 * 六小时逐时预报
	 * @param jStr
	 * @return
	 */
	private static Weather6HBean toSixHours(String jStr) {
		if (TextUtils.isEmpty(jStr)) {
			return null;
		}
		
		Weather6HBean wBean = new Weather6HBean();

		List<Weather6HItem> fcasts = new ArrayList<Weather6HItem>();
		
		try {
			JSONObject jObj = new JSONObject(jStr);
			
			// Any missing required key jumps to the outer catch, and the method returns null
			// rather than a partial forecast.
			wBean.setCityName(jObj.getString("title"));
			JSONArray jArr = jObj.getJSONArray("item");
			int len = jArr.length();
			for (int cnt = 0; cnt < len; cnt++) {
				Weather6HItem item = new Weather6HItem();;
				JSONObject iObj = jArr.getJSONObject(cnt);
				item.setTime(iObj.getString("time"));
				item.setImgIdx(iObj.getString("imgIdx"));
				item.setOverview(iObj.getString("overview"));
				item.setHighTemp(iObj.getString("highTemp"));
				item.setLowTemp(iObj.getString("lowTemp"));
				item.setWind(iObj.getString("wind"));
				
				// Only precipite is optional: when it is absent it falls back to "", so stored
				// forecasts written without that key still load.
				try {
					item.setPrecipite(iObj.getString("precipite"));
				} catch (JSONException e) {
					item.setPrecipite("");
				}
				
				fcasts.add(item);
			}
			wBean.setForecasts(fcasts);
			return wBean;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 生活指数
	 * @return
	 */
	private static String toJsonStr(LifeIndexBean lifeBean) {
		if (lifeBean == null) {
			return "";
		}
		String jStr = "";
		try {
			JSONArray jArr = new JSONArray();
			
			for (Iterator<LifeIndexItem> iterator = lifeBean.getItems().iterator(); iterator.hasNext();) {
				LifeIndexItem item = iterator.next();
				
				JSONObject jObj = new JSONObject();
				
				if (item.getName() == null) {
					item.setName("");
				}
				
				if (item.getLevel() == null) {
					item.setLevel("");
				}
				
				if (item.getDetail() == null) {
					item.setDetail("");
				}
				
				if (item.getAdvice() == null) {
					item.setAdvice("");
				}

				// Stored keys differ from the field names: level goes under "status", detail under
				// "content" and advice under "image_url". toLifeIndex reads these same keys, so
				// renaming either side breaks rows already stored.
				jObj.put("name", item.getName());
				jObj.put("status", item.getLevel());
				jObj.put("content", item.getDetail());
				jObj.put("image_url", item.getAdvice());
				
				jArr.put(jObj);
			}
			JSONObject jObj = new JSONObject();
			// Here "title" carries the bean's date, which toLifeIndex restores with setDate.
			jObj.put("title", lifeBean.getDate());
			jObj.put("item", jArr);
			jStr = jObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jStr;
	}

	/**
	 * 生活指数
	 * @param jStr
	 * @return
	 */
	private static LifeIndexBean toLifeIndex(String jStr) {
		if (TextUtils.isEmpty(jStr)) {
			return null;
		}
		
		LifeIndexBean life = new LifeIndexBean();

		List<LifeIndexItem> lItems = new ArrayList<LifeIndexItem>();
		
		try {
			JSONObject jObj = new JSONObject(jStr);
			
			// Every item key is required, so one missing key makes the method return null for the
			// whole block.
			life.setDate(jObj.getString("title"));
			JSONArray jArr = jObj.getJSONArray("item");
			int len = jArr.length();
			for (int cnt = 0; cnt < len; cnt++) {
				LifeIndexItem item = new LifeIndexItem();;
				JSONObject iObj = jArr.getJSONObject(cnt);
			
				item.setName(iObj.getString("name"));
				item.setLevel(iObj.getString("status"));
				item.setDetail(iObj.getString("content"));
				item.setAdvice(iObj.getString("image_url"));
				
				lItems.add(item);
			}
			life.setItems(lItems);
			return life;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * 相关城市
	 * @return
	 */
	private static String toJsonStr(RelaCityBean wBean) {
		if (wBean == null) {
			return "";
		}
		
		String jStr = "";
		try {
			JSONArray jArr = new JSONArray();
			
			for (Iterator<RelaCityItem> iterator = wBean.getCities().iterator(); iterator.hasNext();) {
				RelaCityItem item = iterator.next();
				
				JSONObject jObj = new JSONObject();
				
				if (item.getName() == null) {
					item.setName("");
				}
				
				if (item.getImgIdx() == null) {
					item.setImgIdx("");
				}
				
				if (item.getImgIdx2() == null) {
					item.setImgIdx2("");
				}
				
				if (item.getLowTemp() == null) {
					item.setLowTemp("");
				}
				
				if (item.getHighTemp() == null) {
					item.setHighTemp("");
				}

				jObj.put("name", item.getName());
				jObj.put("imgIdx", item.getImgIdx());
				jObj.put("imgIdx2", item.getImgIdx2());
				jObj.put("lowTemp", item.getLowTemp());
				jObj.put("highTemp", item.getHighTemp());
				
				jArr.put(jObj);
			}
			JSONObject jObj = new JSONObject();
			// Here "title" carries the group name, which toRelaCity restores with setGroupName.
			jObj.put("title", wBean.getGroupName());
			jObj.put("item", jArr);
			jStr = jObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jStr;
	}

	/**
	 * 相关城市
	 * @param jStr
	 * @return
	 */
	private static RelaCityBean toRelaCity(String jStr) {
		if (TextUtils.isEmpty(jStr)) {
			return null;
		}
		
		RelaCityBean wBean = new RelaCityBean();

		List<RelaCityItem> fcasts = new ArrayList<RelaCityItem>();
		
		try {
			JSONObject jObj = new JSONObject(jStr);
			
			// All five item keys and "title" are required, and any missing one makes the method
			// return null.
			wBean.setGroupName(jObj.getString("title"));
			JSONArray jArr = jObj.getJSONArray("item");
			int len = jArr.length();
			for (int cnt = 0; cnt < len; cnt++) {
				RelaCityItem item = new RelaCityItem();;
				JSONObject iObj = jArr.getJSONObject(cnt);
			
				item.setName(iObj.getString("name"));
				item.setImgIdx(iObj.getString("imgIdx"));
				item.setImgIdx2(iObj.getString("imgIdx2"));
				item.setLowTemp(iObj.getString("lowTemp"));
				item.setHighTemp(iObj.getString("highTemp"));
				
				fcasts.add(item);
			}
			wBean.setCities(fcasts);
			return wBean;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 近期重要事项
	 * @return
	 */
	private static String toJsonStr(RecentEventBean recentEvent) {
		if (recentEvent == null) {
			return "";
		}
		
		String jStr = "";
		try {
			JSONArray jArr = new JSONArray();
			
			for (Iterator<RecentEventItem> iterator = recentEvent.getEvents().iterator(); iterator.hasNext();) {
				RecentEventItem item = iterator.next();
				
				JSONObject jObj = new JSONObject();
				
				if (item.getName() == null) {
					item.setName("");
				}
				
				if (item.getDate() == null) {
					item.setDate("");
				}
				
				if (item.getContent() == null) {
					item.setContent("");
				}
				
				if (item.getImageUrl() == null) {
					item.setImageUrl("");
				}
				
				if (item.getContUrl() == null) {
					item.setContUrl("");
				}

				jObj.put("name", item.getName());
				jObj.put("date", item.getDate());
				jObj.put("content", item.getContent());
				jObj.put("image_url", item.getImageUrl());
				jObj.put("cont_url", item.getContUrl());
				
				jArr.put(jObj);
			}
			JSONObject jObj = new JSONObject();
			// Here "title" carries the event block's own title, read back with setTitle.
			jObj.put("title", recentEvent.getTitle());
			jObj.put("item", jArr);
			jStr = jObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jStr;
	}
	
	/**
	 * 近期重要事项
	 * @param jStr
	 * @return
	 */
	private static RecentEventBean toRecentEvent(String jStr) {
		if (TextUtils.isEmpty(jStr)) {
			return null;
		}
		
		RecentEventBean recent = new RecentEventBean();

		List<RecentEventItem> lItems = new ArrayList<RecentEventItem>();
		
		try {
			JSONObject jObj = new JSONObject(jStr);
			
			recent.setTitle(jObj.getString("title"));
			JSONArray jArr = jObj.getJSONArray("item");
			int len = jArr.length();
			for (int cnt = 0; cnt < len; cnt++) {
				RecentEventItem item = new RecentEventItem();;
				JSONObject iObj = jArr.getJSONObject(cnt);
			
				item.setName(iObj.getString("name"));
				// date and cont_url are optional on read: when either is missing, the error is
				// logged and that setter is not called. name, content and image_url stay required,
				// and a missing one makes the method return null.
				try {
					item.setDate(iObj.getString("date"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				item.setContent(iObj.getString("content"));
				item.setImageUrl(iObj.getString("image_url"));
				
				try {
					item.setContUrl(iObj.getString("cont_url"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				lItems.add(item);
			}
			recent.setEvents(lItems);
			return recent;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
