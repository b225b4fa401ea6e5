/*
 * Fills the province and city tables from remote pages. onCreate inserts one province row per
 * continent name. For each insert that returns a uri, it requests that continent's page with
 * requestCallback and tags the request with the new row id and name. The parse methods cut a
 * marked section out of a page by plain string search and split each link into target and text.
 * They take the target's numeric file name as the city id and insert a CityBean under the given
 * row id, unless a matching city is already stored.
 */
package com.mellenia.android.weather.test;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.ProvBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

import java.util.HashMap;
import java.util.Map;

public class WProvCityActivity extends BaseActivity 
{
	/**
	 * Index i is inserted in onCreate and paired there with the i-th page requested.
	 */
	private String[] continents = { "亚洲", "非洲", "北美洲", "南美洲", "欧洲", "大洋洲" };
	
	Map provinceMap = null;
	/**
	 * Maps each continent name to its page path relative to the site. It is filled in onCreate
	 * only for continents whose insert returned a uri.
	 */
	Map continentUrls = null;
	
	/**
	 * Shared by all six requests in onCreate.
	 */
	DownloadCallback requestCallback = new ProvCityListener(this);
	
	Handler handler = new ProvCityHandler(this);
	
	// Maps each province name of the page header to its link.
	Map parseProvinceUrls(String data)
	{
		// Never null: parseProv returns an empty map when the data or its markers are missing.
		return parseProv(data);
	}
	
	// Reads the city links of one province page and stores the cities not yet in the database.
	void parseCityList(long provId, String provName, String data)
	{
		Log.v("WProvCityActivity", "parseCity()");
		if(TextUtils.isEmpty(data)) return;
		
		// The city links lie between the conMidtab div and the bottomFooter div. 23 is the length
		// of the opening marker, so the kept text starts right after it.
		int start = data.indexOf("<div class=\"conMidtab\">");
		if(start <= 0) return;
		
		int end = data.indexOf("<div class=\"bottomFooter\">", start + 23);
		if(end <= 0) return;
		
		data = data.substring(start + 23, end);
		if(TextUtils.isEmpty(data)) return;
		
		// end carries the position of the previous link's closing tag, so each search resumes
		// after it and a skipped link never stalls the loop.
		start = 0;
		end = 0;
		
		while(true)
		{
			start = data.indexOf("<a href=", end);
			if(start <= 0) break;
			
			end = data.indexOf("</a>", start + 8);
			if(end <= 0) break;
			
			// 8 skips the "<a href=" marker. For the text "a/12.shtml" target="_blank">X, the
			// split gives the quoted target as the first part and X as the second.
			String temp = data.substring(start + 8, end);
			if(TextUtils.isEmpty(temp)) continue;
			
			String[] token = temp.split("target=\"_blank\">");
			if(token == null || token.length < 2) continue;
			
			String name = token[1].trim();
			// Trimming and dropping the quotes turns the first part into a/12.shtml.
			String href = token[0].trim().replaceAll("\"", "");
			// Links whose text equals this escaped constant are skipped.
			if("\u8be6\u60c5".equals(name)) continue;
			
			Log.v("WProvCityActivity", "hraf: " + temp);
			Log.v("WProvCityActivity", "name: " + name + ", " + href);
			if(TextUtils.isEmpty(href)) continue;
			
			// The id is the file name between the last slash and the last dot: for a/12.shtml,
			// slash is 1 and dot is 4, giving "12".
			int slash = href.lastIndexOf("/");
			int dot = href.lastIndexOf(".");
			if(slash == -1 || dot == -1 || dot <= slash) continue;
			
			String cityId = href.substring(slash + 1, dot);
			Log.v("WProvCityActivity", "cityId: " + cityId + ", provId: " + provId + ", provName: " + provName);
			
			// A non-numeric id makes parseLong throw NumberFormatException, which is not caught
			// here and ends the parse.
			long cityCode = WeatherUtils.decodeCityCode(Long.parseLong(cityId));
			String where = DBMgr.Instance().getCityMgr().getWhere(cityCode, name);
			// The city is inserted only when the where clause built from code and name matches no
			// row, so parsing the same page again adds nothing.
			if(DBMgr.Instance().getCityMgr().queryOne(getApplicationContext(), where) == null)
			{
				// The city is stored under provId, the row passed in by the caller.
				CityBean cityBean = new CityBean(provId, name, cityCode);
				DBMgr.Instance().getCityMgr().insert2(getApplicationContext(), cityBean);
			}
		}
	}
	
	// Reads the per-country city tables of one continent page and stores the cities
	// not yet in the database, named "city(country)".
	void parseContinentCityList(long provId, String provName, String data)
	{
		Log.v("WProvCityActivity", "parseWCity()");
		if(TextUtils.isEmpty(data)) return;
		
		int start = data.indexOf("<div class=\"conMidtab\">");
		if(start <= 0) return;
		
		int end = data.indexOf("<div class=\"bottomFooter\">", start + 23);
		if(end <= 0) return;
		
		// Uses the same section bounds and marker offset as parseCityList.
		data = data.substring(start + 23, end);
		if(TextUtils.isEmpty(data)) return;
		
		start = 0;
		end = 0;
		
		while(true)
		{
			// Each country block runs from one "<table" to the next, or to the end of the data for
			// the last one. end then becomes the start of the next search.
			start = data.indexOf("<table", end);
			if(start <= 0) break;
			
			end = data.indexOf("<table", start + 6);
			if(end <= 0) end = data.length();
			
			String table = data.substring(start, end);
			
			// The country name is the text after rowsPan"> (9 characters) up to the next closing
			// td. Tables without it are skipped, while end still advances to the next table.
			int countryStart = table.indexOf("rowsPan\">");
			if(countryStart <= 0) continue;
			
			int countryEnd = table.indexOf("</td>", countryStart + 9);
			if(countryEnd <= 0) continue;
			
			String countryName = table.substring(countryStart + 9, countryEnd);
			
			// Link positions restart at 0 inside each table.
			int linkStart = 0;
			int linkEnd = 0;
			while(true)
			{
				linkStart = table.indexOf("<a href=", linkEnd);
				if(linkStart <= 0) break;
				
				linkEnd = table.indexOf("</a>", linkStart + 8);
				if(linkEnd <= 0) break;
				
				String temp = table.substring(linkStart + 8, linkEnd);
				if(TextUtils.isEmpty(temp)) continue;
				
				String[] token = temp.split("target=\"_blank\">");
				if(token == null || token.length < 2) continue;
				
				String name = token[1].trim();
				String href = token[0].trim().replaceAll("\"", "");
				if("\u8be6\u60c5".equals(name)) continue;
				
				String cityName = name + "(" + countryName + ")";
				if(TextUtils.isEmpty(href)) continue;
				
				int slash = href.lastIndexOf("/");
				int dot = href.lastIndexOf(".");
				if(slash == -1 || dot == -1 || dot <= slash) continue;
				
				String cityId = href.substring(slash + 1, dot);
				Log.v("WProvCityActivity", "coutryName: " + countryName + ", provId: " + provId 
						+ ", provName: " + provName + ", cityId: " + cityId + ", name: " + cityName);
				
				long cityCode = WeatherUtils.decodeCityCode(Long.parseLong(cityId));
				// The duplicate check uses the composed name, so the same link text under two
				// countries yields two separate rows.
				String where = DBMgr.Instance().getCityMgr().getWhere(cityCode, cityName);
				if(DBMgr.Instance().getCityMgr().queryOne(getApplicationContext(), where) == null)
				{
					CityBean cityBean = new CityBean(provId, cityName, cityCode);
					DBMgr.Instance().getCityMgr().insert2(getApplicationContext(), cityBean);
				}
			}
		}
	}
	
	private static Map parseProv(String data) 
	{
		Log.v("WProvCityActivity", "parseProv()");
		// Keys are trimmed link texts, and values are targets with their quotes removed. A
		// repeated text keeps the last target.
		Map<String, String> map = new HashMap<String, String>();
		if(TextUtils.isEmpty(data)) return map;
		
		// The links lie in the lqcontentBoxheader div and end at its first closing div. 32 is the
		// length of the opening marker.
		int start = data.indexOf("<div class=\"lqcontentBoxheader\">");
		if(start <= 0) return map;
		
		int end = data.indexOf("</div>", start + 32);
		if(end <= 0) return map;
		
		data = data.substring(start + 32, end);
		if(TextUtils.isEmpty(data)) return map;
		
		start = 0;
		end = 0;
		
		while(true) 
		{
			start = data.indexOf("<a href=", end);
			if(start <= 0) break;
			
			end = data.indexOf("</a>", start + 8);
			if(end <= 0) break;
			
			String temp = data.substring(start + 8, end);
			
			if(TextUtils.isEmpty(data)) continue;
			String[] token = temp.split("target=\"_blank\">");
			if(token == null || token.length < 2) continue;
			
			map.put(token[1].trim(), token[0].trim().replaceAll("\"", ""));
		}
		
		return map;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weather_sub_title_list);
		
		WeatherConfig.initPrefer(this);
		
		// Hides the row view, then sets the back button image and the title for this screen.
		View rowView = findViewById(R.id.row);
		rowView.setVisibility(View.GONE);
		
		rowView = findViewById(R.id.back);
		rowView.setBackgroundResource(R.drawable.ic_back_btn);
		
		TextView titleView = (TextView)findViewById(R.id.title);
		titleView.setText(getString(R.string.wsubtitle_ui_prov_city));
		
		rowView = findViewById(2131427328);
		SkinManager.setSkinTitle(rowView);
		
		// Recreated on each onCreate, so it holds only the continents inserted in this run.
		continentUrls = new HashMap<String, String>();
		
		// One bean is reused for all six inserts and renamed before each one.
		ProvBean provBean = new ProvBean(continents[0]);
		// A null uri skips that continent's request below.
		Uri uri1 = DBMgr.Instance().getProvMgr().insert2(getApplicationContext(), provBean);
		
		provBean.setName(continents[1]);
		Uri uri2 = DBMgr.Instance().getProvMgr().insert2(getApplicationContext(), provBean);
		
		provBean.setName(continents[2]);
		Uri uri3 = DBMgr.Instance().getProvMgr().insert2(getApplicationContext(), provBean);
		
		provBean.setName(continents[3]);
		Uri uri4 = DBMgr.Instance().getProvMgr().insert2(getApplicationContext(), provBean);
		
		provBean.setName(continents[4]);
		Uri uri5 = DBMgr.Instance().getProvMgr().insert2(getApplicationContext(), provBean);
		
		provBean.setName(continents[5]);
		Uri uri6 = DBMgr.Instance().getProvMgr().insert2(getApplicationContext(), provBean);
		if(uri1 != null)
		{
			// parseId takes the new row id from the uri. The tag carries that id and the continent
			// name to requestCallback, and the path is recorded in continentUrls.
			long more1 = ContentUris.parseId(uri1);
			continentUrls.put(continents[0], "textFC/asia.shtml");
			CityRequestTag tag1 = new CityRequestTag(this);
			tag1.cityId = more1;
			tag1.cityKey = continents[0];
			// Requests the continent page with GET. The other five blocks repeat this with the
			// next index and page.
			HttpAsyncReqRunner.request(getApplicationContext(), "http://www.weather.com.cn/textFC/asia.shtml", 
					"GET", 3, tag1, null, requestCallback);
		}
		
		if(uri2 != null)
		{
			long more2 = ContentUris.parseId(uri2);
			continentUrls.put(continents[1], "textFC/africa.shtml");
			CityRequestTag tag2 = new CityRequestTag(this);
			tag2.cityId = more2;
			tag2.cityKey = continents[1];
			HttpAsyncReqRunner.request(getApplicationContext(), "http://www.weather.com.cn/textFC/africa.shtml", 
					"GET", 3, tag2, null, requestCallback);
		}
		
		if(uri3 != null)
		{
			long more3 = ContentUris.parseId(uri3);
			continentUrls.put(continents[2], "textFC/northamerica.shtml");
			CityRequestTag tag3 = new CityRequestTag(this);
			tag3.cityId = more3;
			tag3.cityKey = continents[2];
			HttpAsyncReqRunner.request(getApplicationContext(), "http://www.weather.com.cn/textFC/northamerica.shtml", 
					"GET", 3, tag3, null, requestCallback);
		}
		
		if(uri4 != null)
		{
			long more4 = ContentUris.parseId(uri4);
			continentUrls.put(continents[3], "textFC/southamerica.shtml");
			CityRequestTag tag4 = new CityRequestTag(this);
			tag4.cityId = more4;
			tag4.cityKey = continents[3];
			HttpAsyncReqRunner.request(getApplicationContext(), "http://www.weather.com.cn/textFC/southamerica.shtml", 
					"GET", 3, tag4, null, requestCallback);
		}
		
		if(uri5 != null)
		{
			long more5 = ContentUris.parseId(uri5);
			continentUrls.put(continents[4], "textFC/europe.shtml");
			CityRequestTag tag5 = new CityRequestTag(this);
			tag5.cityId = more5;
			tag5.cityKey = continents[4];
			HttpAsyncReqRunner.request(getApplicationContext(), "http://www.weather.com.cn/textFC/europe.shtml", 
					"GET", 3, tag5, null, requestCallback);
		}
		
		if(uri6 != null)
		{
			long more6 = ContentUris.parseId(uri6);
			continentUrls.put(continents[5], "textFC/oceania.shtml");
			CityRequestTag tag6 = new CityRequestTag(this);
			tag6.cityId = more6;
			tag6.cityKey = continents[5];
			HttpAsyncReqRunner.request(getApplicationContext(), "http://www.weather.com.cn/textFC/oceania.shtml", 
					"GET", 3, tag6, null, requestCallback);
		}
	}
}
