/*
 * Scrapes PM2.5 city names and page keys from a downloaded HTML page and stores each pair through
 * the PM25 city manager, using the owning manager's context. Only onComplete does work; start and
 * cancel are ignored. The page is first cut down to the region between two fixed text markers,
 * then scanned anchor by anchor.
 */
package com.mellenia.android.weather.test;

import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

final class PM25CityListener implements DownloadCallback
{
	final WPM25Manager manager;
	
	PM25CityListener(WPM25Manager manager)
	{
		this.manager = manager;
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
		int startIndex = -1;
		int endIndex = -1;
		final String text = "全国PM2.5及空气质量指数";
		// If either marker is missing, nothing is parsed or stored.
		startIndex = input.indexOf(text);
		if(startIndex!=-1)
		{
			endIndex = input.indexOf("PM2.5相关知识",startIndex);
			
			if(endIndex!=-1)
			{
				if(WPM25Manager.debug)
				{
					Log.v("WPM25Manager","onComplete(), " + startIndex + ", " + endIndex);
				}
				// Offsets below are relative to this cut-down section, so the scan restarts at
				// zero.
				input = input.substring(startIndex,endIndex);
				
				startIndex = 0;
				endIndex = -1;
				
				final String cityFlag = "<a href=\"city/";
				final String cityEndFlag = "</strong>";
				
				String value;
				
				for(;;)
				{
					startIndex = input.indexOf(cityFlag,startIndex);
					
					if(startIndex==-1)
					{
						break;
					}
					
					endIndex = input.indexOf(cityEndFlag,startIndex);
					
					if(endIndex==-1)
					{
						break;
					}
					
					// Each segment runs from the anchor start up to but excluding the closing
					// strong tag, e.g. <a href="city/abc.html"><strong>Name; the next search
					// begins at that closing tag, so the same anchor is not found twice.
					value = input.substring(startIndex,endIndex);
					
					// continue searching after the current city entry
					startIndex = endIndex;
					
					if(WPM25Manager.debug)
					{
						Log.v("WPM25Manager","onComplete(), " + value);
					}
					
					if(TextUtils.isEmpty(value))
					{
						continue;
					}
					
					final String key_startFlag = "<a href=\"city/";
					final String key_endFlag = ".html";
					
					int keyEnd = value.indexOf(key_endFlag);
					String key = null;
					if(keyEnd!=-1)
					{
						// The segment always begins with the same anchor prefix, so skipping its
						// length leaves the key, abc in the example above.
						key = value.substring(key_startFlag.length(),keyEnd);
					}else
					{
						key = null;
					}
					
					final String name_startFlag = "<strong>";
										
					int nameStart = value.indexOf(name_startFlag);
					
					String name = null;
					
					if(nameStart!=-1)
					{
						nameStart += name_startFlag.length();
						// The name is everything after the opening strong tag, Name in the
						// example.
						name = value.substring(nameStart);
					}else
					{
						name = null;
					}

					// Either value is null when its marker is absent; the pair is still inserted.
					DBMgr.Instance().getPM25CityMgr().insert(manager.context, name, key);
					
					if(WPM25Manager.debug)
					{
						Log.v("WPM25Manager","onComplete(), " + name + ", " + key);
					}
				}
			}
		}
	}
}
