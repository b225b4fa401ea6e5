/*
 * Declares a single no-argument signal asking the receiver to refresh.
 */
package com.mellenia.android.weather.callback;

public interface RefreshCallback {
	
	public void onRefresh();
	
}
