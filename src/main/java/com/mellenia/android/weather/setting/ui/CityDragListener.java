package com.mellenia.android.weather.setting.ui;

import android.database.Cursor;

import com.mellenia.android.base.DropListener;
import com.mellenia.android.weather.provider.dbmgr.DBCitySelMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a dropped city row: the list is ordered by date, so every row gets a new date in the new
 * order and the list is queried again.
 */
final class CityDragListener implements DropListener
{
	final WeatherSettingCityUI ui;
	
	CityDragListener(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onItemMoved(int from, int to)
	{
		Cursor cursor = ui.cursor;
		if(cursor == null || from == to) return;
		
		List<Long> ids = new ArrayList<Long>();
		int idColumn = cursor.getColumnIndexOrThrow("_id");
		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			ids.add(cursor.getLong(idColumn));
		}
		ids.add(to, ids.remove(from));
		
		long time = System.currentTimeMillis();
		for(int i = 0; i < ids.size(); i++)
		{
			DBCitySelMgr.updateTime(ui.getApplicationContext(), ids.get(i), time + i);
		}
		ui.queryCities(ui.cityAdapter.getQueryHelper(), true);
	}
}
