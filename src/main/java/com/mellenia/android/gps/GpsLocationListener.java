/*
 * Receives GPS location updates for a GpsStateListener. Each update is stored as the owner's
 * lastLocation, and its longitude and latitude go to the owner's callback when its time differs
 * from lastFixTime and a callback is set; provider and status events are ignored.
 */
package com.mellenia.android.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {
	final GpsStateListener owner;
	
	GpsLocationListener(final GpsStateListener gpsStateListener) {
		owner = gpsStateListener;
    }

	@Override
    public final void onLocationChanged(Location location) {
		owner.lastLocation = location;
		Location current = owner.lastLocation;
		if (current != null) {
			double altitude = current.getAltitude();
			float bearing = current.getBearing();
			double longitude = current.getLongitude();
			double latitude = current.getLatitude();
			float speed = current.getSpeed();
			long time = current.getTime();
			// start() sets lastFixTime from the cached GPS location, so a repeat delivery of that
			// same location is not reported again.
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
