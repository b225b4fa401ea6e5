/*
 * Applies progress messages from the province and continent downloads to the activity's
 * pending-request maps and shows a toast after each completed request.
 */
package com.mellenia.android.weather.test;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

final class ProvCityHandler extends Handler
{
	final WProvCityActivity activity;
	ProvCityHandler(WProvCityActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		switch(msg.what)
		{
		case 0:
			// Replaces the pending province map; it has to arrive before the what 1 messages for
			// them to be counted down.
			activity.provinceMap = (Map<String, String>)msg.obj;
			break;
		case 1:
			String key = (String)msg.obj;
			// Removal messages are dropped while no map is set; an emptied map gives the long
			// completion toast, otherwise a short toast shows the remaining count.
			if(activity.provinceMap!=null)
			{
				activity.provinceMap.remove(key);
				if(activity.provinceMap.isEmpty())
				{
					Toast.makeText(activity.getApplicationContext(), "请求城市已经结束", Toast.LENGTH_LONG).show();
				}else
				{
					Toast.makeText(activity.getApplicationContext(), String.format("当前还有%d未处理",activity.provinceMap.size()), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 3:
			key = (String)msg.obj;
			// Same countdown over the continent request map.
			if(activity.continentUrls!=null)
			{
				activity.continentUrls.remove(key);
				if(activity.continentUrls.isEmpty())
				{
					Toast.makeText(activity.getApplicationContext(), "请求城市已经结束", Toast.LENGTH_LONG).show();
				}else
				{
					Toast.makeText(activity.getApplicationContext(), String.format("当前还有%d未处理",activity.continentUrls.size()), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
