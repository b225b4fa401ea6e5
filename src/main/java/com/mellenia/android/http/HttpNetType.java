package com.mellenia.android.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

/**
 * How requests reach the network: 0 through the proxy the system reports, 1 mobile direct, 2
 * wifi.
 */
public final class HttpNetType {

	private final int type;

	private final String proxyHost;

	private final int proxyPort;

	private HttpNetType(final int type, final String proxyHost, final int proxyPort) {
		this.type = type;
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
	}

	/**
	 * The current way out, or null without an active network. The proxy type is given only
	 * together with its host.
	 */
	@SuppressWarnings("deprecation")
	public static HttpNetType getNetType(final Context context) {
		ConnectivityManager cm = context == null ? null
				: (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		String host = Proxy.getDefaultHost();
		if (!TextUtils.isEmpty(host)) {
			return new HttpNetType(0, host, Proxy.getDefaultPort());
		}
		return new HttpNetType(info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1, null, -1);
	}

	public final int getType() {
		return type;
	}

	public final String getProxyHost() {
		return proxyHost;
	}

	public final int getProxyPort() {
		return proxyPort;
	}
}
