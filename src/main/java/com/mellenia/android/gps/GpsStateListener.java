/*
 * Tracks the device position by registering with the platform LocationManager for GPS and network
 * updates, GPS status events and NMEA sentences, and reports new positions through a
 * LocationCallback. start() and stop() register and unregister these listeners as a pair, and a
 * started flag makes repeated calls do nothing. The three helper listener classes hold this object
 * and share its package-private fields callback, lastLocation and lastFixTime.
 */
package com.mellenia.android.gps;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.GpsStatus.NmeaListener;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.util.Iterator;

public class GpsStateListener implements GpsStatus.Listener {
	/**
	 * Capacity of the satellites array; the status loop stops filling it at this count.
	 */
	private static final int		GPS_MAX_NUM_STAR = 16;
	LocationCallback				callback = null;
	private GpsSatellite[]			satellites = null;
	private LocationManager 		locationManager = null;
    private GpsStatus 				gpsStatus = null;
	Location 						lastLocation = null;
	private boolean 				started = false;
	long 							lastFixTime = 0;
	private NmeaListener			nmeaListener = new NmeaListenerImpl(this);
	private final LocationListener	gpsListener = new GpsLocationListener(this);
	private final LocationListener	networkListener = new NetworkLocationListener(this);
	
	public GpsStateListener(Context context, LocationCallback c) {
		callback = c;
		satellites = new GpsSatellite[GPS_MAX_NUM_STAR];
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	public final void start() {
		if (started == false) {
			lastFixTime = 0;
			try {
				// GPS updates are required. If the request is refused or there is no GPS provider,
				// start returns before setting started, so nothing else is registered and a later
				// start() tries again.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
			} catch (SecurityException e) {
				Log.e("GpsStateListener", "failed to request gps location update");
				e.printStackTrace();
				return;
			} catch (IllegalArgumentException e) {
				Log.e("GpsStateListener", "gps provider does not exist");
				e.printStackTrace();
				return;
			}
			try {
				// Network updates are optional; a failure here is ignored and start goes on with
				// GPS only.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			}
			locationManager.addGpsStatusListener(this);
			try {
				locationManager.addNmeaListener(nmeaListener);
			} catch (SecurityException e) {
			} catch (RuntimeException e) {
			}
			// Seeds lastFixTime from the cached GPS location so the listeners skip an update
			// carrying that same time.
			Location lastway = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastway != null) {
				lastFixTime = lastway.getTime();
			}
			started = true;
		}
	}
	
	public final void stop() {
		// Undoes the registrations made by start(), swallowing NMEA removal errors as start
		// swallows NMEA add errors.
		if (started == true) {
			try {
				locationManager.removeNmeaListener(nmeaListener);
			} catch (SecurityException e) {
			} catch (RuntimeException e) {
			}
			locationManager.removeGpsStatusListener(this);
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
			started = false;
		}
	}

	@Override
	public void onGpsStatusChanged(int event) {
		// The status is read again on each event; passing null makes the platform allocate a new
		// GpsStatus.
		gpsStatus = locationManager.getGpsStatus(null);
		switch (event) {
        case GpsStatus.GPS_EVENT_STARTED:
        	break;
        case GpsStatus.GPS_EVENT_STOPPED:
        	break;
        case GpsStatus.GPS_EVENT_FIRST_FIX:
        	int i = gpsStatus.getTimeToFirstFix();
        	break;
        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
        	if (gpsStatus != null) {
	        	Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
	        	int count = 0;
	        	// Keeps at most GPS_MAX_NUM_STAR satellites with PRN below 100. For example, if 20
	        	// are reported and 3 have PRN 100 or more, the first 16 of the other 17 are kept;
	        	// slots beyond count keep entries from earlier events.
	        	while (iters.hasNext() && count < GPS_MAX_NUM_STAR) {
	        		GpsSatellite gpsSatellite = iters.next();
	        		if (gpsSatellite != null) {
	        			if (gpsSatellite.getPrn() < 100) {
	        				satellites[count] = gpsSatellite;
		        			satellites[count].usedInFix();
		            		count++;
	        			}
	        		}
	        	}
	        	break;
        	}
        }
	}
}
