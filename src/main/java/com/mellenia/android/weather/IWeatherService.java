/*
 * Declares the weather service's remote operations and dispatches incoming transactions to them.
 * asInterface returns the in-process object directly and otherwise wraps the binder in
 * WeatherServiceProxy. onTransact checks the token once for codes 1 to 22, unpacks the arguments
 * in the order the caller must write them, calls the method, then writes the no-exception header
 * before any result. Parcelable results are prefixed with 1 or 0 so a null can be told from a
 * value, and booleans travel as ints. Adding or reordering a method needs matching changes to the
 * code numbers here and in the proxy.
 */
package com.mellenia.android.weather;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;

import java.util.List;

/**
 * Binder interface of WeatherService. WeatherServiceProxy is its proxy, WeatherServiceStub the
 * service side; transaction codes follow the order of the methods.
 */
public interface IWeatherService extends IInterface {
	public void registerCallback(IWeatherCallBack callback) throws RemoteException;

	public void unregisterCallback(IWeatherCallBack callback) throws RemoteException;

	public void scheduleUpdate(boolean update, long id, String name) throws RemoteException;

	public WeatherBean getWeather() throws RemoteException;

	public WeatherWebBean getWeatherWeb() throws RemoteException;

	public RealTimeBean getRealTime() throws RemoteException;

	public PM25Bean getPM25() throws RemoteException;

	public WarnAlarmBean getWarnAlarm() throws RemoteException;

	public CityDetailBean getCityDetail() throws RemoteException;

	public void refresh() throws RemoteException;

	public int getStatus() throws RemoteException;

	public void clearCache() throws RemoteException;

	public CityBean getCurrentCity() throws RemoteException;

	public CityBean getLocatedCity() throws RemoteException;

	public CityBean getDefaultCity() throws RemoteException;

	public int getCityCount() throws RemoteException;

	public void updateCityList(List cityList, String directory, String zipFile) throws RemoteException;

	public void setCurrentCity(String city) throws RemoteException;

	public boolean hasCity(String city) throws RemoteException;

	public void setLocation(String directory, String fileName) throws RemoteException;

	public void removeCity(String city) throws RemoteException;

	public boolean isCityAdded(String city) throws RemoteException;

	public static abstract class Stub extends Binder implements IWeatherService {
		/**
		 * The token every transaction must carry; also the name returned for
		 * INTERFACE_TRANSACTION.
		 */
		static final String DESCRIPTOR = "com.mellenia.android.weather.IWeatherService";

		public Stub() {
			// Attaching lets queryLocalInterface return this object to callers in the same
			// process.
			attachInterface(this, DESCRIPTOR);
		}

		public static IWeatherService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IWeatherService) {
				return (IWeatherService) iin;
			}
			return new WeatherServiceProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside 1 to 22 skip the token check and go to Binder's default handling.
			if ((code < 1) || (code > 22)) {
				return super.onTransact(code, data, reply, flags);
			}
			// Checked once here for every known code, so each case below can read its arguments
			// straight away.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
				case 1: {
					// The callback arrives as a binder; asInterface returns the local object or a
					// proxy, and null stays null.
					IWeatherCallBack callback = IWeatherCallBack.Stub.asInterface(data.readStrongBinder());
					registerCallback(callback);
					reply.writeNoException();
					return true;
				}
				case 2: {
					// For a remote listener this yields a new Proxy, a different object from the
					// one registerCallback received, though both wrap the listener's binder.
					IWeatherCallBack callback = IWeatherCallBack.Stub.asInterface(data.readStrongBinder());
					unregisterCallback(callback);
					reply.writeNoException();
					return true;
				}
				case 3: {
					// The boolean crosses as an int and any non-zero value reads as true; reads
					// must follow the write order int, long, string.
					boolean update = data.readInt() != 0;
					long id = data.readLong();
					String name = data.readString();
					scheduleUpdate(update, id, name);
					reply.writeNoException();
					return true;
				}
				case 4: {
					WeatherBean result4 = getWeather();
					// The exception header comes first so the caller's readException() runs before
					// it reads the result.
					reply.writeNoException();
					if (result4 != null) {
						// 1 marks a present bean followed by its fields; 0 stands for null with
						// nothing after it.
						reply.writeInt(1);
						// PARCELABLE_WRITE_RETURN_VALUE tells the bean it is being written as a
						// return value.
						result4.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 5: {
					WeatherWebBean result5 = getWeatherWeb();
					reply.writeNoException();
					if (result5 != null) {
						reply.writeInt(1);
						result5.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 6: {
					RealTimeBean result6 = getRealTime();
					reply.writeNoException();
					if (result6 != null) {
						reply.writeInt(1);
						result6.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 7: {
					PM25Bean result7 = getPM25();
					reply.writeNoException();
					if (result7 != null) {
						reply.writeInt(1);
						result7.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 8: {
					WarnAlarmBean result8 = getWarnAlarm();
					reply.writeNoException();
					if (result8 != null) {
						reply.writeInt(1);
						result8.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 9: {
					CityDetailBean result9 = getCityDetail();
					reply.writeNoException();
					if (result9 != null) {
						reply.writeInt(1);
						result9.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 10: {
					// Void methods reply with only the no-exception header.
					refresh();
					reply.writeNoException();
					return true;
				}
				case 11: {
					// Plain ints need no marker since they cannot be null.
					int result11 = getStatus();
					reply.writeNoException();
					reply.writeInt(result11);
					return true;
				}
				case 12: {
					clearCache();
					reply.writeNoException();
					return true;
				}
				case 13: {
					// The three city getters are answered the same way, with the 1/0 null marker
					// before the bean.
					CityBean result13 = getCurrentCity();
					reply.writeNoException();
					if (result13 != null) {
						reply.writeInt(1);
						result13.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 14: {
					CityBean result14 = getLocatedCity();
					reply.writeNoException();
					if (result14 != null) {
						reply.writeInt(1);
						result14.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 15: {
					CityBean result15 = getDefaultCity();
					reply.writeNoException();
					if (result15 != null) {
						reply.writeInt(1);
						result15.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 16: {
					int result16 = getCityCount();
					reply.writeNoException();
					reply.writeInt(result16);
					return true;
				}
				case 17: {
					// Read in the order list, directory, zip file; a list written as null arrives
					// as null.
					List cityList = data.createStringArrayList();
					String directory = data.readString();
					String zipFile = data.readString();
					updateCityList(cityList, directory, zipFile);
					reply.writeNoException();
					return true;
				}
				case 18: {
					// A null city written by the caller arrives as null and is handed on
					// unchanged.
					String city = data.readString();
					setCurrentCity(city);
					reply.writeNoException();
					return true;
				}
				case 19: {
					String city = data.readString();
					boolean result19 = hasCity(city);
					reply.writeNoException();
					// true travels as 1 and false as 0.
					reply.writeInt(result19 ? 1 : 0);
					return true;
				}
				case 20: {
					// Read in the order directory, then file name.
					String directory = data.readString();
					String fileName = data.readString();
					setLocation(directory, fileName);
					reply.writeNoException();
					return true;
				}
				case 21: {
					String city = data.readString();
					removeCity(city);
					reply.writeNoException();
					return true;
				}
				case 22: {
					String city = data.readString();
					boolean result22 = isCityAdded(city);
					reply.writeNoException();
					reply.writeInt(result22 ? 1 : 0);
					return true;
				}
			}
			// Not reached for the codes above, since each case returns.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
