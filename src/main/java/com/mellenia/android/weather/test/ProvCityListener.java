/*
 * Handles finished downloads for the province and city crawl, switching on the integer request
 * type passed as req. A type 0 response, the province index, stores each province, publishes the
 * pending set to the activity's handler and issues one type 1 request per province carrying a
 * CityRequestTag. Type 1 and type 3 responses first tell the handler that key is done, then hand
 * the body to the activity's parser with the tagged id.
 */
package com.mellenia.android.weather.test;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Message;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.weather.provider.dbbean.ProvBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

import java.util.HashMap;
import java.util.Map;

final class ProvCityListener implements DownloadCallback
{
	final WProvCityActivity activity;
	ProvCityListener(WProvCityActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCancel()
	{
	
	}
	@Override
	public final void onStart()
	{
		
	}

	@Override
	public final void onComplete(Object req, Object tag, String input)
	{
		CityRequestTag ctag = null;
		switch((Integer)req)
		{
		case 0:
			Map<String, String> urls = activity.parseProvinceUrls(input);
			
			// A separate copy goes to the handler, which removes entries as responses arrive, so
			// urls itself stays intact for the loop below.
			Map<String,String> urls2 = new HashMap<String, String>();
			
			for(Map.Entry<String, String> entry:urls.entrySet())
			{
				urls2.put(entry.getKey(), entry.getValue());
			}
			
			Message message = activity.handler.obtainMessage();
			message.obj = urls2;
			message.what = 0;
			// Sent before any request is issued so the handler holds the map before the first what
			// 1 removal is queued.
			activity.handler.sendMessage(message);
			
			for(Map.Entry<String, String> entry:urls.entrySet())
			{
				String name = entry.getKey();
				String url = entry.getValue();
				
				ProvBean provBean = new ProvBean(name);
				Uri uri = DBMgr.Instance().getProvMgr().insert2(activity.getApplicationContext(), provBean);
				
				long id;
				if(uri!=null)
				{
					id = ContentUris.parseId(uri);
				}else
				{
					// A failed insert leaves id at -1, which is still sent in the tag and later
					// passed to parseCityList.
					id = -1;
				}
				
				ctag = new CityRequestTag(activity);
				ctag.cityId = id;
				ctag.cityKey = name;
				
				HttpAsyncReqRunner.request(activity.getApplicationContext(), "http://www.weather.com.cn/" + url, "GET", 1, ctag, null, activity.requestCallback);
				
				try
				{
					// Spaces the requests 300 ms apart; an interrupt is only printed and the loop
					// goes on.
					Thread.sleep(300);
				} catch (InterruptedException e)
				{
                    e.printStackTrace();
				}
			}
			
			break;

		case 1:
			ctag = (CityRequestTag)tag;
			message = activity.handler.obtainMessage();
			message.obj = ctag.cityKey;
			message.what = 1;
			activity.handler.sendMessage(message);
			
			activity.parseCityList(ctag.cityId,ctag.cityKey,input);
			break;
		case 3:
			ctag = (CityRequestTag)tag;
			message = activity.handler.obtainMessage();
			message.obj = ctag.cityKey;
			message.what = 3;
			activity.handler.sendMessage(message);
			
			activity.parseContinentCityList(ctag.cityId,ctag.cityKey,input);
			break;
		default:
			break;
		}
	}
}
