/*
 * Receives network-provider location updates for a GpsStateListener and handles them the same way
 * as the GPS listener. It stores each update as lastLocation, then reports longitude and latitude
 * to the callback when the time differs from lastFixTime.
 */
package com.mellenia.android.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NetworkLocationListener implements LocationListener {
	final GpsStateListener owner;
	
	NetworkLocationListener(final GpsStateListener gpsStateListener) {
		owner = gpsStateListener;
    }

	@Override
    public final void onLocationChanged(Location location) {
		// A null update still overwrites lastLocation and leaves it null.
		owner.lastLocation = location;
		Location current = owner.lastLocation;
		if (current != null) {
			double altitude = current.getAltitude();
			float bearing = current.getBearing();
			double longitude = current.getLongitude();
			double latitude = current.getLatitude();
			float speed = current.getSpeed();
			long time = current.getTime();
			// Both listeners compare against the same lastFixTime, which comes from the cached GPS
			// location.
			if (owner.lastFixTime != time && owner.callback != null) {
				owner.callback.onLocationUpdate(longitude, latitude);
			}
		}
    }
	
	@Override
    public final void onProviderDisabled(String provider) {
    }

	@Override
    public final void onProviderEnabled(String provider) {
    }

	@Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
