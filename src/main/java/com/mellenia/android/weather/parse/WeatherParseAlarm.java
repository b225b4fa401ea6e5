/*
 * Turns a warning-alarm response into a WarnAlarmBean holding a list of WarnAlarmItem rows and a
 * fetch time. parse hands the raw text to toWarnAlarm, which drops everything up to "alarminfo=",
 * reads the JSON "data" array and builds one item per row. Each row's display title is cut out of
 * its title text, and a key is taken from the subtitle. That key picks a skin icon id through
 * SkinManager and a readable label through getWarnAlarn. Any JSONException makes the whole result
 * null.
 */
package com.mellenia.android.weather.parse;

import android.content.Context;
import android.text.TextUtils;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherParseAlarm implements WeatherParser {

	/***
	 * 截取alarminfo=之后的内容
	 */
	public static String getAlarmInfo(String param)
	{
		String returnStr = null;
		if(TextUtils.isEmpty(param)){
			return returnStr;
		}
		// The offset 10 is the length of "alarminfo=". Input without the marker is returned
		// unchanged.
		int startIndex = param.indexOf("alarminfo=");
		if(startIndex != -1) {
			param = param.substring(startIndex + 10);
		}
		returnStr = param;
		return returnStr;
	}
	
	/**
	 * 将预警关键字转化为预警描述
	 */
	private static String getWarnAlarn(Context context, String keyStr)
	{
		if(context == null || TextUtils.isEmpty(keyStr)) {
			return "";
		}
		// Appends at most one prefix and one ending, then always the suffix. startKeys must line
		// up index by index with startTo, and endKeys with enTo. If no key matches, only the
		// suffix is returned.
		StringBuffer sb = new StringBuffer();
		String suffix = context.getString(R.string.warnsuffix);
		String[] endKeys = context.getResources().getStringArray(R.array.warningendstr);
		String[]  enTo = context.getResources().getStringArray(R.array.warningend);
		String[]	startKeys		=	context.getResources().getStringArray(R.array.warningstartstr);
		String[]	startTo			=	context.getResources().getStringArray(R.array.warningstart);

		int len = startKeys.length;
		for(int i = 0; i < len; i++) {
			if(keyStr.startsWith(startKeys[i])) {
				sb.append(startTo[i]);
				break;
			}
		}
		
		len = endKeys.length;
		for(int i = 0; i < len; i++) {
			if(keyStr.endsWith(endKeys[i])) {
				sb.append(enTo[i]);
				break;
			}
		}
		sb.append(suffix);
		return sb.toString();
	}
	
	/**
	 * 将预警数据解析为预警历史列表
	 */
	private static WarnAlarmBean toWarnAlarm(Context context, String param) {
		if(TextUtils.isEmpty(param)) {
			return null;
		}
		WarnAlarmBean			wa					= new WarnAlarmBean();
		List<WarnAlarmItem>		list				= new ArrayList<WarnAlarmItem>();
		try {
			int startIndex = param.indexOf("alarminfo=");
			if(startIndex != -1) {
				param = param.substring(startIndex + 10);
			}
			JSONObject				json				= new JSONObject(param);
			// The value is not used, but a missing "count" field throws and so makes the whole
			// parse return null.
			json.getInt("count");
			JSONArray				alarmAry		= json.getJSONArray("data");
			int count = alarmAry.length();
			for(int i = 0; i < count; i++) {
				WarnAlarmItem		item	= new WarnAlarmItem();
				JSONArray			ary		= alarmAry.getJSONArray(i);
				// Rows with fewer than two entries still add an empty item, so list positions stay
				// aligned with the JSON rows.
				if(ary.length() < 2) {
					list.add(item);
					continue;
				}
				String				title			= (String) ary.get(0); 
				String				subtitle		= (String) ary.get(1);
				StringBuffer		showTitle		= new StringBuffer();
				// Titles that contain the warnmsg text are shortened to the part after warntitle,
				// falling back to the part after theinformation, then to the whole title. A
				// trailing final character is dropped when the text ends with warnmsg.
				if(title.contains(context.getString(R.string.warnmsg))) {
					String				first			= context.getString(R.string.warntitle);
					String				inMsg;
					int					index			= title.indexOf(first);
					if(index != -1) {
						inMsg = title.substring(index + first.length());
					} else {
						inMsg = null;
					}
					if(TextUtils.isEmpty(inMsg)) {
						String				second		= context.getString(R.string.theinformation);
						index = title.indexOf(second);
						if(index != -1) {
							inMsg = title.substring(index + second.length());
						}
					}
					if(inMsg == null) {
						inMsg = title;
					}
					if(inMsg.endsWith(context.getString(R.string.warnmsg))) {
						showTitle.append(inMsg.substring(0, inMsg.length() - 1));
					} else {
						showTitle.append(inMsg);
					}
				} else {
					showTitle.append(title);
				}
				int				resId			= 0;
				if(!TextUtils.isEmpty(subtitle)){
					// The key is the text between the last '-' and the last '.'. For example,
					// "abc-def.png" gives "def", which picks the icon and the appended label.
					int				left			= subtitle.lastIndexOf("-");
					int				right			= subtitle.lastIndexOf(".");
					if(left != -1 && left != -1 && left < right) {
						String			key				= subtitle.substring(left + 1, right);
						resId = SkinManager.getWarnAlarmId(key);
						showTitle.append(getWarnAlarn(context,key));
					}
				}
				item = new WarnAlarmItem(title, subtitle, showTitle.toString(), resId);
				list.add(item);
			}
			Date			curTime		=	new Date(System.currentTimeMillis());
			// Truncates the current time to the start of its hour; for example, 14:37:12 becomes
			// 14:00:00. This is the fallback fetch time.
			long			staTime		=	new Date(curTime.getYear(), curTime.getMonth(), curTime.getDate(), curTime.getHours(), 0, 0).getTime();
			long			curStaTime	=	staTime;
			if(list.size() > 0) {
				WarnAlarmItem		item	= list.get(0);
				String				title		= item.getSubtitle();
				if(!TextUtils.isEmpty(title)) {
					// Only the first item's subtitle is used. Its second '-'-separated part is
					// read as a yyyyMMddHHmmss stamp, and a result of 0 falls back to the start of
					// the current hour.
					String[]			tmps		= title.split("-");
					if(tmps != null&&tmps.length > 2) {
						staTime					= DateUtils.strYmdHmToLong(tmps[1], "yyyyMMddHHmmss");
						if(staTime == 0) {
							staTime = curStaTime;
						}
					}
				}
			}
			wa.setFetchTime(staTime);
			wa.setAlarms(list);
		} catch (JSONException e) {
			e.printStackTrace();
			wa = null;
		}
		return wa;
	}

	@Override
	public final DbBaseBean parse(Context context,String data) {
		return toWarnAlarm(context, data);
	}

}
