/*
 * Pulls a city introduction out of an HTML page by plain string searching rather than a real
 * parser. Only the text between the "<!-- left -->" and "<!-- right -->" markers is searched.
 * Within it, the code finds in order an h1 title, a div body, a second h1 title and a second div
 * body, and each search starts where the previous tag ended. The four texts go into the
 * CityDetailBean's condition-text, wind-info, humidity and pressure fields. Any missing marker or
 * tag makes parse return null.
 */
package com.mellenia.android.weather.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;

/**
 * 解析城市介绍内容
 *
 */
public class WeatherParseCityIntro implements WeatherParser {

	/**
	 * The flag is false, so the verbose Log.v calls below never run.
	 */
	private final static Boolean LOG_ENABLED = false;
	
	/**
	 * 解析城市介绍内容
	 */
	@Override
	public final DbBaseBean parse(Context context,String data) {
		if(TextUtils.isEmpty(data)) return null;
		
		String IntroTitle;
		String IntroContent;
		String ClimateTitle;
		String ClimateContent;
		
		CityDetailBean cityBean = new CityDetailBean();
		
		int leftIndex;
		int rightIndex;
		String leftStr;
		
		int start;
		int end;
	    	String t;
	    	
	    	leftIndex = data.indexOf("<!-- left -->");
		if(leftIndex==-1) return null;
		// The search starts at the left marker, so the right marker only counts if it comes after
		// it.
		rightIndex = data.indexOf("<!-- right -->", leftIndex);
		if(rightIndex==-1) return null;
		// The offset 13 is the length of "<!-- left -->".
		leftStr = data.substring(leftIndex + 13,rightIndex);
		
		//左边IntroTitle
		start = leftStr.indexOf("<h1>");
		if(start==-1) return null;
		end = leftStr.indexOf("</h1>", start);
		if(end==-1) return null;
		// The offset 4 skips "<h1>". Trimming removes the whitespace around the heading text.
		IntroTitle = leftStr.substring(start + 4, end);
		
		if(IntroTitle!=null){
			IntroTitle = IntroTitle.trim();
		}
		cityBean.setConditionText(IntroTitle);
		if(LOG_ENABLED) Log.v("WeatherParseCityIntro", "getCityIntro(), IntroTitle: " + cityBean.getConditionText());
		
		//左边IntroContent
		start = leftStr.indexOf("<div",end);
		if(start==-1) return null;
		end = leftStr.indexOf("</div>", start);
		if(end==-1) return null;

		// +4 skips only "<div", leaving its attributes. The text up to the first '>' after class="
		// (or from the start) is cut off, then &nbsp; is removed and the result trimmed.
		IntroContent = leftStr.substring(start + 4, end);
		t = IntroContent;
		if(t!=null){
			int pos=t.indexOf("class=\"");
			if(pos<0)pos=0;
			pos=t.indexOf(">",pos<0?0:pos);
			if(pos>0)t=t.substring(pos+1);
			if(t!=null) t = t.replaceAll("&nbsp;", "").trim();
			IntroContent = t;
		}
		cityBean.setWindInfo(IntroContent);
		if(LOG_ENABLED) Log.v("WeatherParseCityIntro", "getCityIntro(), IntroContent: " + cityBean.getWindInfo());
		
		//左边ClimateTitle
		start = leftStr.indexOf("<h1>",end);
		if(start==-1) return null;
		end = leftStr.indexOf("</h1>", start);
		if(end==-1) return null;
		ClimateTitle = leftStr.substring(start + 4, end);
		if(ClimateTitle!=null){
			ClimateTitle=ClimateTitle.trim();
		}
		cityBean.setHumidity(ClimateTitle);
		if(LOG_ENABLED) Log.v("WeatherParseCityIntro", "getCityIntro(), ClimateTitle: " + cityBean.getHumidity());
		
		//左边ClimateContent
		start = leftStr.indexOf("<div",end);
		if(start==-1) return null;
		end = leftStr.indexOf("</div>", start);
		if(end==-1) return null;
		// The same tag-stripping as for the introduction body is applied here, and the result is
		// stored in the pressure field.
		ClimateContent = leftStr.substring(start + 4, end);
		t = ClimateContent;
		if(t!=null){
			int pos=t.indexOf("class=\"");
			if(pos<0)pos=0;
			pos=t.indexOf(">",pos<0?0:pos);
			if(pos>0)t=t.substring(pos+1);
			if(t!=null) t = t.replaceAll("&nbsp;", "").trim();
			ClimateContent = t;
		}
		cityBean.setPressure(ClimateContent);
		if(LOG_ENABLED) Log.v("WeatherParseCityIntro", "getCityIntro(), ClimateContent: " + cityBean.getPressure());
		return cityBean;
	}
}
