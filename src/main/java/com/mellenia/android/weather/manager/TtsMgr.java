/*
 * Drives a speech engine that reads weather aloud. initTts loads the engine from a resource file
 * under weatherDir when present, records the result in ready, and registers a receiver for media
 * eject and mount broadcasts. playTts uses the engine only while ready is true. initTtsIfNeeded
 * retries loading without registering anything, and destroy unregisters the receiver and releases
 * the engine. initTts must run before destroy, because unregisterReceiver throws
 * IllegalArgumentException for a receiver that was never registered.
 */
package com.mellenia.android.weather.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.iflytek.tts.TtsService.Tts;

import java.io.File;
import java.util.Date;

//==============================================================================
/** 语音管理器 */
public class TtsMgr implements WeatherUtils.Defs
{
	// Weather TTS Media
	private Context context = null;
	boolean ready = false;
	private BroadcastReceiver receiver = new TtsMediaReceiver(this);

	public TtsMgr(Context context)
	{
        this.context = context;
	}
	
	/** 初始化*/
	public final void initTts()
	{
		boolean visit = WeatherConfig.Instance().getTtsVoice() == 1;
		String path = weatherDir + "/Resource.irf";
		File file = new File(path);
		// The file must exist and be longer than one byte, otherwise the engine stays unloaded and
		// ready is false.
		if (file.isFile() && file.length() > 1)
		{
	        Tts.JniCreate(path);
	        Tts.JniSetParam(256, 0);
	        // A voice setting of 1 selects the first of the two parameter values, and any other
	        // setting selects the second.
	        Tts.JniSetParam(1280, visit ? 0x000033 : 0x000003);
	        ready = true;
		}
		else
		{
			ready = false;
		}

        // 注册广播
        IntentFilter iFilter = new IntentFilter();  
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);  
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);  
        iFilter.addDataScheme("file");  
        // Registered whether or not the engine loaded, so the receiver is active even while ready
        // is false.
        context.registerReceiver(receiver, iFilter);
	}

	/** 语音播报天气 */
	public final void  playTts(boolean playTts, WeatherBean weatherBean)
	{
		if (debugFlag) Log.v("Weather", "playTts()");
		if (playTts && ready)
		{
	        // Pending speech is cleared before anything new is queued.
	        Tts.ClearAndStopTts(ready);
	        if (WeatherConfig.Instance().isPlayTts())
	        {
	    		// 语音提示天气
	        	Date nowd = new Date();
	    		long datetime = DateUtils.stringToLong(weatherBean!=null?weatherBean.getDate():"");
	    		long last = new Date(nowd.getYear(), nowd.getMonth(), nowd.getDate()).getTime();
	    		if (datetime != 0)
	    		{
	    			int dayIndex = weatherBean.getDayIndex();
	    			// The spoken date is the bean's base date shifted by dayIndex days. For
	    			// example, dayIndex 1 reads the following day.
	    			long getTime = datetime + (dayIndex * 86400000);
	                String date1 = DateUtils.longToString(getTime, "yyyy年MM月dd日");
	                if (!TextUtils.isEmpty(date1))
	                {
	                    Tts.startReadThread(context, date1);
		    			// Compares the base date, not the shifted date, with today's midnight. Any
		    			// other base date, earlier ones included, uses the second template.
		    			if (datetime == last)
		    			{
		                    Tts.startReadThread(context, String.format(context.getString(R.string.app_alert_form_today), weatherBean.getCityName()));
		    			}
		    			else
		    			{
		                    Tts.startReadThread(context, String.format(context.getString(R.string.app_alert_form_tomorrow), weatherBean.getCityName()));
		    			}
	                    Tts.startReadThread(context, weatherBean.getLowTemperature(dayIndex));
	                    Tts.startReadThread(context, weatherBean.getDayDescription(dayIndex));
	                    Tts.startReadThread(context, weatherBean.getDayWind(dayIndex));
	                }
	            }
	        }
		}
	}
	
	/** 如未初始化则初始化语音 */
	public final void initTtsIfNeeded()
	{
		boolean visit = WeatherConfig.Instance().getTtsVoice() == 1;
		String path = weatherDir + "/Resource.irf";
		File file = new File(path);
		// Does nothing when the engine is already loaded, and unlike initTts it never registers
		// the receiver.
		if (!ready)
		{
			if (file.isFile() && file.length() > 1)
			{
		        Tts.JniCreate(path);
		        Tts.JniSetParam(256, 0);
		        Tts.JniSetParam(1280, visit ? 0x000033 : 0x000003);
		        ready = true;
			}
		}
	}

	/** 注销广播并释放语音 */
	public final void destroy()
	{
        context.unregisterReceiver(receiver);  
		if (ready)
		{
			// Cleared first, so stopTts and playTts stop using the engine.
			ready = false;
	        Tts.stopWorker();
	        Tts.JniDestory();  
		}
	}

	/** 停止播放语音 */
	public final void stopTts()
	{
        // Passes the current flag, so after destroy the engine call receives false.
        Tts.ClearAndStopTts(ready);  
	}
}
