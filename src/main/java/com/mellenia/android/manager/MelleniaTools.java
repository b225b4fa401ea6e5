/*
 * Static helpers that query the device for an identifier, the straight-line distance between two
 * coordinates, location provider state, the app's version name, Wi-Fi state and network
 * connectivity. getFlag combines the two identifier lookups: it prefers the telephony device ID
 * and falls back to ANDROID_ID.
 */
package com.mellenia.android.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 工具类
 */
public class MelleniaTools {

	public static String getAndroidId(Context context) {
		return Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceId(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns null when there is no telephony service or when it reports no device ID.
		if (tm != null && tm.getDeviceId() != null) {
			return tm.getDeviceId();
		}

		return null;
	}

	public static double getDistance(double lat1, double lon1, double lat2,
			double lon2) {
		// distanceBetween writes the distance in metres into results[0]; that float is widened to
		// double on return.
		float[] results = new float[1];
		Location.distanceBetween(lat1, lon1, lat2, lon2,
				results);
		return results[0];
	}

	public static String getFlag(Context context) {

		String flag = getDeviceId(context);

		// A null or empty device ID falls back to ANDROID_ID, which can itself be null.
		if (TextUtils.isEmpty(flag)) {
			flag = getAndroidId(context);
		}

		return flag;
	}

	public static boolean getGPSEnabled(Context context) {

		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		boolean enable = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// True if either the GPS or the network provider is on, so network-only location also
		// counts as enabled.
		enable |= locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return enable;
	}

	public static String getVersion(Context context) {

		// Stays empty when the package lookup fails.
		String appVersion = "";

		PackageManager manager = context.getPackageManager();

		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);

			appVersion = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appVersion;
	}

	public static boolean getWifiMode(Context context) {

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		return wifiManager.isWifiEnabled();
	}

	public static boolean hasNetwork(Context context) {
		boolean ret = false;

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {

			// Any interface in the CONNECTED state is enough; with no service, no info array or
			// nothing connected, the result is false.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return ret;
	}

}
