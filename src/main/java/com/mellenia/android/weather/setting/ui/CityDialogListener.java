package com.mellenia.android.weather.setting.ui;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.mellenia.android.weather.provider.dbmgr.DBMgr;

/**
 * Confirmation of the remove dialog: the ticked cities and their data are deleted.
 */
final class CityDialogListener implements DialogInterface.OnClickListener
{
	final WeatherSettingCityUI ui;
	
	CityDialogListener(WeatherSettingCityUI ui)
	{
		this.ui = ui;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
		// The positive button reports 0 and then 1; only 0 removes.
		case 0:
			DBMgr.Instance().clearSelected(ui.getApplicationContext());
			try
			{
				ui.weatherService.clearCache();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			ui.queryCities(ui.cityAdapter.getQueryHelper(), true);
			ui.updateAboutButton();
			break;
		}
	}
}
