package com.mellenia.android.weather.test;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.ProvBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Runs on its own thread and reads "number=name" lines, storing a province at the start of each
 * block and a city for each line that follows.
 */
final class CityFileLoader  extends Thread
{
	private final String filePath;
	private final Context context;
	
	CityFileLoader(String filePath,Context context)
	{
		this.filePath = filePath;
		this.context = context;
	}
	
	@Override
	public final void run()
	{
		BufferedReader reader = null;
		
		try
		{
			String line = null;
			String preLine = null;

			reader = new BufferedReader(new FileReader(filePath));
			
			String datas[] = null;
			// Id of the last inserted province; -1 means no valid province, so city lines are
			// skipped until one inserts.
			long id = -1;
			for(;;)
			{
				line = reader.readLine();
				
				if(line==null)
				{
					break;
				}
				
				if(!TextUtils.isEmpty(line))
				{
					// Only the first two parts of "a=b" are used, and lines without "=" are
					// skipped but still count as the previous line.
					datas = line.split("=");
					if(datas!=null&&datas.length>=2)
					{
						// The first line after an empty line names a province, the following lines are its cities
						if(TextUtils.isEmpty(preLine))
						{
							ProvBean bean = new ProvBean(datas[1]);
							Uri uri = DBMgr.Instance().getProvMgr().insert2(context, bean);
							
							if(uri!=null)
							{
								id = ContentUris.parseId(uri);
							}else
							{
								// A failed province insert resets to -1 so its cities are not
								// attached to the previous province.
								id = -1;
							}
							
							Log.v("WFileCityManager", "prov : " + id + ", " + datas[0] + ", " + datas[1]);
						}
						
						// The province line itself is also stored as a city under its own id.
						if(id!=-1)
						{
							// A non-numeric first part throws NumberFormatException, which the
							// generic catch takes, ending the whole load. The file holds the real
							// city id; the table keeps it encoded, as the readers decode it.
							CityBean bean = new CityBean(id, datas[1],WeatherUtils.decodeCityCode(Long.valueOf(datas[0])));
							DBMgr.Instance().getCityMgr().insert2(context, bean);
							Log.v("WFileCityManager", "city : " + datas[0] + ", " + datas[1]);
						}
					}					
				}
				
				// The previous raw line, empty ones included, decides whether the next line starts
				// a province.
				preLine = line;
			}
		}catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}catch(IOException e)
		{
			e.printStackTrace();
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			if(reader!=null)
			{
				try
				{
					reader.close();
				}catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
