/*
 * Client side of the weather service's binder interface. Every method except asBinder writes the
 * interface token and its arguments into a Parcel, sends a numbered transaction to the remote
 * binder and reads the reply. Codes 1 to 22 pair one-to-one with those methods and must match the
 * codes the receiving side dispatches on. Each reply is checked with readException before any
 * value is read, so an exception recorded by the service is rethrown here. Bean results are
 * preceded by an int flag, where 0 means null.
 */
package com.mellenia.android.weather;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;

import java.util.List;

final class WeatherServiceProxy implements IWeatherService
{
	/**
	 * Binder of the service, possibly in another process; every transaction goes through it.
	 */
	private IBinder remote;
	
	WeatherServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final void registerCallback(IWeatherCallBack callback) throws RemoteException {
		// Parcels come from a shared pool through obtain and go back through recycle; a parcel
		// must not be used after it is recycled.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The interface token lets the receiving side check that the parcel is meant for this
			// interface before it reads any arguments.
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			// A null callback is sent as a null binder rather than skipped, so the service still
			// receives the call.
			if (callback == null) {
				data.writeStrongBinder(null);
			} else {
				data.writeStrongBinder(callback.asBinder());
			}
			// Flag 0 makes this a blocking two-way call: the thread waits until the service has
			// written the reply.
			this.remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Mirrors registerCallback under code 2; a null callback is likewise sent as a null binder.
	 */
	@Override
	public final void unregisterCallback(IWeatherCallBack callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			if (callback == null) {
				data.writeStrongBinder(null);
			} else {
				data.writeStrongBinder(callback.asBinder());
			}
			this.remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void scheduleUpdate(boolean update, long id, String name) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			// The boolean travels as an int, 1 for true and 0 for false; the long and the string
			// follow in exactly this order, which the reading side must repeat.
			data.writeInt(!update ? 0 : 1);
			data.writeLong(id);
			data.writeString(name);
			// transact throws RemoteException if the remote process has died, and the finally
			// block still recycles both parcels.
			this.remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final WeatherBean getWeather() throws RemoteException {
		// Stays null when the reply's flag says no bean was sent, and is returned as null in that
		// case.
		WeatherBean weatherBean = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(4, data, reply, 0);
			reply.readException();
			// A leading int of 0 means the service returned null; otherwise WeatherBean's CREATOR
			// rebuilds the bean from the rest of the reply.
			if (reply.readInt() != 0) {
				weatherBean = (WeatherBean) WeatherBean.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return weatherBean;
	}

	@Override
	public final WeatherWebBean getWeatherWeb() throws RemoteException {
		WeatherWebBean weatherWebBean = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(5, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				weatherWebBean = (WeatherWebBean) WeatherWebBean.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return weatherWebBean;
	}

	@Override
	public final RealTimeBean getRealTime() throws RemoteException {
		RealTimeBean realTimeBean = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(6, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				realTimeBean = (RealTimeBean) RealTimeBean.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return realTimeBean;
	}

	@Override
	public final PM25Bean getPM25() throws RemoteException {
		PM25Bean pm25Bean = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(7, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				// The PM2.5 bean uses the same flag-then-fields layout.
				pm25Bean = (PM25Bean) PM25Bean.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return pm25Bean;
	}

	@Override
	public final WarnAlarmBean getWarnAlarm() throws RemoteException {
		WarnAlarmBean warnAlarmBean = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(8, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				warnAlarmBean = (WarnAlarmBean) WarnAlarmBean.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return warnAlarmBean;
	}

	@Override
	public final CityDetailBean getCityDetail() throws RemoteException {
		CityDetailBean cityDetailBean = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(9, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				cityDetailBean = (CityDetailBean) CityDetailBean.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return cityDetailBean;
	}

	@Override
	public final void refresh() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			// Takes no arguments and returns nothing, yet still waits for the reply and checks it
			// for an exception.
			this.remote.transact(10, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final int getStatus() throws RemoteException {
		int i = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(11, data, reply, 0);
			reply.readException();
			// The status is the single int the service writes after the exception header.
			i = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return i;
	}

	@Override
	public final void clearCache() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			// Sends only the token; what gets cleared is decided on the service side.
			this.remote.transact(12, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final CityBean getCurrentCity() throws RemoteException {
		CityBean cityBean = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(13, data, reply, 0);
			reply.readException();
			// CityBean results, like the other beans, carry the presence flag before their fields.
			if (reply.readInt() != 0) {
				cityBean = (CityBean) CityBean.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return cityBean;
	}

	@Override
	public final CityBean getLocatedCity() throws RemoteException {
		CityBean cityBean = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(14, data, reply, 0);
			reply.readException();
			// Differs from getCurrentCity only in its code, 14.
			if (reply.readInt() != 0) {
				cityBean = (CityBean) CityBean.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return cityBean;
	}

	@Override
	public final CityBean getDefaultCity() throws RemoteException {
		CityBean cityBean = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(15, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				cityBean = (CityBean) CityBean.CREATOR.createFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return cityBean;
	}

	@Override
	public final int getCityCount() throws RemoteException {
		int i = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			this.remote.transact(16, data, reply, 0);
			reply.readException();
			// The count is the single int that follows the exception header.
			i = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return i;
	}

	@Override
	public final void updateCityList(List cityList, String directory, String zipFile) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			// The list goes through writeStringList, so its entries are taken as strings; the
			// directory and the zip name follow in that order.
			data.writeStringList(cityList);
			data.writeString(directory);
			data.writeString(zipFile);
			this.remote.transact(17, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setCurrentCity(String city) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			// The city string is the only argument after the token; a null string is written and
			// read back as null.
			data.writeString(city);
			this.remote.transact(18, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final boolean hasCity(String city) throws RemoteException {
		boolean result = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			data.writeString(city);
			this.remote.transact(19, data, reply, 0);
			reply.readException();
			// Any nonzero int in the reply counts as true; only 0 is false.
			int i = reply.readInt();
			if (i != 0) {
				result = true;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public final void setLocation(String directory, String fileName) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			data.writeString(directory);
			// The directory goes before the file name, the order in which the service side must
			// read them.
			data.writeString(fileName);
			this.remote.transact(20, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void removeCity(String city) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			data.writeString(city);
			// Sent the same way as setCurrentCity, under code 21.
			this.remote.transact(21, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final boolean isCityAdded(String city) throws RemoteException {
		boolean result = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.mellenia.android.weather.IWeatherService");
			data.writeString(city);
			this.remote.transact(22, data, reply, 0);
			reply.readException();
			// Same int-to-boolean rule as hasCity.
			int i = reply.readInt();
			if (i != 0) {
				result = true;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public final IBinder asBinder() {
		// Returns the remote binder itself rather than a local object, so identity checks compare
		// the underlying binder.
		return this.remote;
	}
}
