/*
 * Receives longitude first, then latitude, from the location listeners.
 */
package com.mellenia.android.gps;

public interface LocationCallback {
	public void onLocationUpdate(double lon, double lat);
}
