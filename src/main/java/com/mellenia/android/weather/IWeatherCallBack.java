/*
 * Defines the seven notifications a service sends to its listeners and the binder plumbing that
 * carries them. Stub receives a transaction, checks the interface token and runs the matching
 * method, while Proxy sends the token with a fixed code and waits for the reply. asInterface hands
 * back the local object when the binder lives in the same process, so calls skip parceling, and
 * wraps a remote binder in a Proxy otherwise. The codes 1 to 7 in onTransact and in Proxy must
 * match one for one.
 */
package com.mellenia.android.weather;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which WeatherService (WeatherCallbackNotifier) tells the screens that
 * data has changed. Transaction codes follow the order of the methods.
 */
public interface IWeatherCallBack extends IInterface {
	public void cbHideLoading() throws RemoteException;

	public void cbRefreshNetWork() throws RemoteException;

	public void cbRefreshWeather() throws RemoteException;

	public void cbRefreshWebWeather() throws RemoteException;

	public void cbRefreshPM25() throws RemoteException;

	public void cbRefreshWarnAlarm() throws RemoteException;

	public void cbRefreshCityInfo() throws RemoteException;

	public static abstract class Stub extends Binder implements IWeatherCallBack {
		static final String DESCRIPTOR = "com.mellenia.android.weather.IWeatherCallBack";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IWeatherCallBack asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds the object attached by the constructor only when the
			// binder is in this process.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IWeatherCallBack) {
				return (IWeatherCallBack) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Answers the framework's descriptor query without a token check.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case 1:
					// enforceInterface throws when the parcel's token names another interface.
					data.enforceInterface(DESCRIPTOR);
					cbHideLoading();
					reply.writeNoException();
					return true;
				case 2:
					data.enforceInterface(DESCRIPTOR);
					cbRefreshNetWork();
					reply.writeNoException();
					return true;
				case 3:
					data.enforceInterface(DESCRIPTOR);
					cbRefreshWeather();
					reply.writeNoException();
					return true;
				case 4:
					data.enforceInterface(DESCRIPTOR);
					cbRefreshWebWeather();
					reply.writeNoException();
					return true;
				case 5:
					data.enforceInterface(DESCRIPTOR);
					cbRefreshPM25();
					reply.writeNoException();
					return true;
				case 6:
					data.enforceInterface(DESCRIPTOR);
					cbRefreshWarnAlarm();
					reply.writeNoException();
					return true;
				case 7:
					data.enforceInterface(DESCRIPTOR);
					cbRefreshCityInfo();
					reply.writeNoException();
					return true;
			}
			// Other codes fall to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static final class Proxy implements IWeatherCallBack {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			private void call(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call synchronous: it blocks until the remote side has
					// replied.
					this.remote.transact(code, data, reply, 0);
					// Rethrows an exception the remote side wrote into the reply.
					reply.readException();
				} finally {
					// Both parcels go back to the pool even when the call throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void cbHideLoading() throws RemoteException {
				call(1);
			}

			@Override
			public void cbRefreshNetWork() throws RemoteException {
				call(2);
			}

			@Override
			public void cbRefreshWeather() throws RemoteException {
				call(3);
			}

			@Override
			public void cbRefreshWebWeather() throws RemoteException {
				call(4);
			}

			@Override
			public void cbRefreshPM25() throws RemoteException {
				call(5);
			}

			@Override
			public void cbRefreshWarnAlarm() throws RemoteException {
				call(6);
			}

			@Override
			public void cbRefreshCityInfo() throws RemoteException {
				call(7);
			}
		}
	}
}
