/*
 * Turns weather service responses into the app's data objects. parse reads a JSON text whose
 * fields sit under a "weatherinfo" object and fills a WeatherBean; it returns null when the text
 * is null, is malformed or lacks a required key. The static helpers each handle one input on their
 * own: parseWebXmlWeather copies up to 23 positional SOAP values into a WeatherRecord, parseCity
 * lists city names with any parenthesised suffix cut off, and parseProv splits a "string=...;"
 * text into province names. The methods share no state, so they can be called in any order, and
 * the two list helpers return an empty list, never null.
 */
package com.mellenia.android.weather.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.weather.WeatherRecord;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.g;

public class WeatherParseDetail implements Defs,WeatherParser {
	
	/**
	 * 从WebService中拼出天气内容
	 * 
	 * @param soapResult 从webservice中取出的结果
	 * @return 解析出的天气记录
	 */
	public static WeatherRecord parseWebXmlWeather(g soapResult) {
		if (debugFlag) Log.v("Weather", "parseWebXmlWeather()");
					
		// A null argument returns null rather than an empty record.
		if(soapResult == null) {
			return null;
		}
		
		// The record is built before the count is read, so a result with no elements yields a
		// record with nothing set rather than null.
		WeatherRecord weatherRecord = new WeatherRecord();
		
		//拆分soapResult中的字符串，添加到WeatherRecord中
		int count = soapResult.a();
		// setValueN takes a(N-1) only when the count exceeds N-1. At most 23 values are set, and
		// later ones are ignored.
		if(count>0) weatherRecord.setValue1(soapResult.a(0).toString());
		if(count>1) weatherRecord.setValue2(soapResult.a(1).toString());
		if(count>2) weatherRecord.setValue3(soapResult.a(2).toString());
		if(count>3) weatherRecord.setValue4(soapResult.a(3).toString());
		if(count>4) weatherRecord.setValue5(soapResult.a(4).toString());
		if(count>5) weatherRecord.setValue6(soapResult.a(5).toString());
		if(count>6) weatherRecord.setValue7(soapResult.a(6).toString());
		if(count>7) weatherRecord.setValue8(soapResult.a(7).toString());
		if(count>8)weatherRecord.setValue9(soapResult.a(8).toString());
		if(count>9)weatherRecord.setValue10(soapResult.a(9).toString());
		if(count>10)weatherRecord.setValue11(soapResult.a(10).toString());
		if(count>11)weatherRecord.setValue12(soapResult.a(11).toString());
		if(count>12)weatherRecord.setValue13(soapResult.a(12).toString());
		if(count>13)weatherRecord.setValue14(soapResult.a(13).toString());
		if(count>14)weatherRecord.setValue15(soapResult.a(14).toString());
		if(count>15)weatherRecord.setValue16(soapResult.a(15).toString());
		if(count>16)weatherRecord.setValue17(soapResult.a(16).toString());
		if(count>17)weatherRecord.setValue18(soapResult.a(17).toString());
		if(count>18)weatherRecord.setValue19(soapResult.a(18).toString());
		if(count>19)weatherRecord.setValue20(soapResult.a(19).toString());
		if(count>20)weatherRecord.setValue21(soapResult.a(20).toString());
		if(count>21)weatherRecord.setValue22(soapResult.a(21).toString());
		if(count>22)weatherRecord.setValue23(soapResult.a(22).toString());
		
		return weatherRecord;
	}
	
	@Override
	public final DbBaseBean parse(Context context,String data) {
		if (debugFlag) Log.v("Weather", "parseWeather()");
			
		// Only null is caught here. An empty or malformed string makes the JSONObject constructor
		// throw, and the outer catch turns that into a null result.
		if (data == null) {
			return null;
		}

		WeatherBean bean = null;
		try {
			bean = new WeatherBean();
			// Keys read outside the inner try blocks are required, and a missing one nulls the
			// whole bean. These are city, date_y, date, week, fchh, cityid, temp1-3, weather1-3,
			// img1-6, img_title1-6, wind1-3 and fl1-3.
			JSONObject	jsonObj			=	new JSONObject(data);
			// Every key is read from the nested weatherinfo object. If that object is missing,
			// getJSONObject throws and the result is null.
			JSONObject obj	=	jsonObj.getJSONObject("weatherinfo");
			bean.setCityName(obj.getString("city"));
			try{
				// city_en is optional: when it is absent, the region stays unset and parsing goes
				// on with date_y.
				bean.setRegion(obj.getString("city_en"));
			}catch(JSONException e){}
			bean.setDate(obj.getString("date_y"));
			bean.setUpdateTime(obj.getString("date"));
			bean.setPublishTime(obj.getString("week"));
			bean.setPublishHour(obj.getString("fchh"));
			// cityid is read with getLong. A non-numeric value throws and makes the whole result
			// null.
			bean.setFetchTime(obj.getLong("cityid"));
			
			// The indexed setters take slots 0 to 5. Required keys fill slots 0-2, and the
			// optional try blocks fill slots 3-5.
			bean.setDayDescription(0, obj.getString("temp1"));
			bean.setDayDescription(1, obj.getString("temp2"));
			bean.setDayDescription(2, obj.getString("temp3"));
			// Optional keys are grouped, and the first missing key skips the rest of its group.
			// For example, if temp4 is absent, temp5 and temp6 stay unset even when present.
			try{
				bean.setDayDescription(3, obj.getString("temp4"));
				bean.setDayDescription(4, obj.getString("temp5"));
				bean.setDayDescription(5, obj.getString("temp6"));
			}catch(JSONException e){}
			
			// All six tempF keys are optional and share one try, so values set before a missing
			// key remain. For example, without tempF4, slots 0-2 hold tempF1-3 and slots 3-5 stay
			// unset.
			try{
				bean.setHighTemperature(0, obj.getString("tempF1"));
				bean.setHighTemperature(1, obj.getString("tempF2"));
				bean.setHighTemperature(2, obj.getString("tempF3"));
				bean.setHighTemperature(3, obj.getString("tempF4"));
				bean.setHighTemperature(4, obj.getString("tempF5"));
				bean.setHighTemperature(5, obj.getString("tempF6"));
			}catch(JSONException e){}
			bean.setLowTemperature(0, obj.getString("weather1"));
			bean.setLowTemperature(1, obj.getString("weather2"));
			bean.setLowTemperature(2, obj.getString("weather3"));
			try{
				bean.setLowTemperature(3, obj.getString("weather4"));
				bean.setLowTemperature(4, obj.getString("weather5"));
				bean.setLowTemperature(5, obj.getString("weather6"));
			}catch(JSONException e){}
			
			// getInt also accepts numeric strings; any other value throws and nulls the bean.
			bean.setHourlyValue(0, obj.getInt("img1"));
			bean.setHourlyValue(1, obj.getInt("img2"));
			bean.setHourlyValue(2, obj.getInt("img3"));
			bean.setHourlyValue(3, obj.getInt("img4"));
			bean.setHourlyValue(4, obj.getInt("img5"));
			bean.setHourlyValue(5, obj.getInt("img6"));
			try{
				bean.setHourlyValue(6, obj.getInt("img7"));
				bean.setHourlyValue(7, obj.getInt("img8"));
				bean.setHourlyValue(8, obj.getInt("img9"));
				bean.setHourlyValue(9, obj.getInt("img10"));
				bean.setHourlyValue(10, obj.getInt("img11"));
				bean.setHourlyValue(11, obj.getInt("img12"));
				// img_single is read only when img7 to img12 all exist, because it shares their
				// try block. img_title_single below depends on img_title7-12 in the same way.
				bean.setAirQuality(obj.getInt("img_single"));
			}catch(JSONException e){}
			bean.setHourlyLabel(0, obj.getString("img_title1"));
			bean.setHourlyLabel(1, obj.getString("img_title2"));
			bean.setHourlyLabel(2, obj.getString("img_title3"));
			bean.setHourlyLabel(3, obj.getString("img_title4"));
			bean.setHourlyLabel(4, obj.getString("img_title5"));
			bean.setHourlyLabel(5, obj.getString("img_title6"));
			try{
				bean.setHourlyLabel(6,obj.getString("img_title7"));
				bean.setHourlyLabel(7, obj.getString("img_title8"));
				bean.setHourlyLabel(8, obj.getString("img_title9"));
				bean.setHourlyLabel(9, obj.getString("img_title10"));
				bean.setHourlyLabel(10, obj.getString("img_title11"));
				bean.setHourlyLabel(11, obj.getString("img_title12"));
				bean.setAlert(obj.getString("img_title_single"));
			}catch(JSONException e){}
			
			bean.setDayWind(0, obj.getString("wind1"));
			bean.setDayWind(1, obj.getString("wind2"));
			bean.setDayWind(2, obj.getString("wind3"));
			try{
				bean.setDayWind(3, obj.getString("wind4"));
				bean.setDayWind(4, obj.getString("wind5"));
				bean.setDayWind(5, obj.getString("wind6"));
			}catch(JSONException e){}
			
			// fx1 and fx2 are optional together. A missing fx1 also skips fx2, while a missing fx2
			// still keeps fx1.
			try{
				bean.setUvIndex(obj.getString("fx1"));
				bean.setHumidity(obj.getString("fx2"));
			}catch(JSONException e){}
			bean.setNightWind(0, obj.getString("fl1"));
			bean.setNightWind(1, obj.getString("fl2"));
			bean.setNightWind(2, obj.getString("fl3"));
			try{
				bean.setNightWind(3, obj.getString("fl4"));
				bean.setNightWind(4, obj.getString("fl5"));
				bean.setNightWind(5, obj.getString("fl6"));
			}catch(JSONException e){}
			
			// The index keys are read in separate groups, each in its own try, so a missing key
			// only affects the rest of its own group.
			try {
				bean.setWindDirection(obj.getString("index"));
				bean.setPressure(obj.getString("index_d"));
			} catch (JSONException e) {
				
			}
			try {
				bean.setVisibility(obj.getString("index48"));
				bean.setFeelsLike(obj.getString("index48_d"));
			} catch (JSONException e) {
				
			}
			try {
				bean.setDewPoint(obj.getString("index_uv"));
				bean.setCloudiness(obj.getString("index48_uv"));
			} catch (JSONException e) {
				
			}
			// For example, if index_tr is absent, index_xc is already set and index_co is skipped.
			try {
				bean.setPrecipitation(obj.getString("index_xc"));
				bean.setGust(obj.getString("index_tr"));
				bean.setMoonPhase(obj.getString("index_co"));
			} catch (JSONException e) {
				
			}
			
			try {
				bean.setDayIcon(0, obj.getString("st1"));
				bean.setDayIcon(1, obj.getString("st2"));
				bean.setDayIcon(2, obj.getString("st3"));
				bean.setDayIcon(3, obj.getString("st4"));
				bean.setDayIcon(4, obj.getString("st5"));
				bean.setDayIcon(5, obj.getString("st6"));
			} catch (JSONException e) {
				
			}
			
			// The last three keys each have their own try, so each one is read whatever the others
			// hold.
			try {
				bean.setLifeIndex(obj.getString("index_cl"));
			}catch(JSONException e) {
				
			}
			
			try {
				bean.setComfort(obj.getString("index_ls"));
			} catch(JSONException e) {
				
			}
			
			try {
				bean.setAdvice(obj.getString("index_ag"));
			} catch(JSONException e) {
				
			}
		} catch (JSONException e) {
			// Reaching here drops any fields already set, because the bean is replaced by null.
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}

	/**
	 * Never returns null; a null argument gives an empty list. Text from the first '(' on is
	 * dropped, so "A(B)" becomes "A".
	 */
	public static List parseCity(g soapResult) {
		if (debugFlag) Log.v("Weather", "parseCity()");
		
		List cityList = new ArrayList();
		
		//拆分soapResult中的城市，添加到列表中
		if(soapResult != null) {
			int count = soapResult.a();
			// Each element is turned into text with toString, and the list keeps the source order.
			for(int i=0; i<count; i++) {
				String cityStr = soapResult.a(i).toString();
				// Only the first '(' counts, so "A(B)(C)" becomes "A". A name that starts with '('
				// becomes an empty string, which is still added.
				int pos = cityStr.indexOf("(");
				//去除市带有(县)的文字
				if(pos!=-1) {
					cityStr = cityStr.substring(0, pos);
				}
				cityList.add(cityStr);
			}
			return cityList;
		}
		
		return cityList;
	}
	
	/**
	 * 拆分省份并添加到链表
	 */
	public static List parseProv(String soapResult) {
		if (debugFlag) Log.v("Weather", "parseProv(), " + soapResult);
		
		List provinceList = new ArrayList();
		//拆分省份字符串，添加到列表中
		if(!TextUtils.isEmpty(soapResult)) {
			//先将soapResult转化为string=...;
			int start = soapResult.indexOf("string=");
			// The slice runs from the first "string=" to the last ';', leaving that final ';' out.
			int end = soapResult.lastIndexOf(";");
			// If either marker is missing, or the last ';' comes before the first "string=", tmp
			// is empty. Split then gives one empty piece, which the emptiness check drops, so the
			// list stays empty.
			String tmp = (start != -1 && end >= start) ? soapResult.substring(start,end) : "";
			// Because tmp begins with "string=", the first piece is empty and gets dropped. For
			// example, "x string=A; string=B;" slices to "string=A; string=B", splits into "", "A;
			// " and "B", and yields A and B.
			String[] cities = tmp.split("string=");
			for(String city : cities) {
				// Every ';' is removed, not just a trailing one, so "A;B" would become "AB".
				city = city.replaceAll(";", "").trim();
				if(!TextUtils.isEmpty(city)) {
					provinceList.add(city);
				}
			}
		}
		
		return provinceList;
	}

}
