/*
 * Receives the NMEA sentences registered by GpsStateListener.start(); it holds its owner but
 * discards every sentence.
 */
package com.mellenia.android.gps;

import android.location.GpsStatus;

final class NmeaListenerImpl implements GpsStatus.NmeaListener {
	final GpsStateListener owner;
	
	NmeaListenerImpl(final GpsStateListener gpsStateListener) {
		owner = gpsStateListener;
    }

	@Override
    public final void onNmeaReceived(long timestamp, String nmea) {
    }
}
