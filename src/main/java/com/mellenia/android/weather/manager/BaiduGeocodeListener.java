/*
 * Turns a position fix into a reverse-geocode HTTP GET whose reply goes to the owner's
 * httpListener with state 0, then stops the owner's gpsState.
 */
package com.mellenia.android.weather.manager;

import android.util.Log;

import com.mellenia.android.gps.LocationCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;

/**
 * 百度地址反解析回调类。
 */
final class BaiduGeocodeListener implements LocationCallback {

    //==============================================
    // Field.
    //==============================================
    
    // 外部封装类。
    final BaiduGpsListener owner;
    
    //==============================================
    // Constructor.
    //==============================================

    /**
     * 构造器。
     * 
     * @param owner
     */
    BaiduGeocodeListener(BaiduGpsListener owner) {
        this.owner = owner;
    }
    
    //==============================================
    // Override methods.
    //==============================================
    
	@Override
	public final void onLocationUpdate(double longitude, double latitude) {

	    if (BaiduGpsListener.DEBUG) Log.v("BaiduGpsListener", "onCompleteLongLat()");
	    
		// Latitude is written before longitude, the reverse of the parameter order.
		String req = String.format("http://api.map.baidu.com/geocoder?location=%s,%s&output=%s&key=%s",
		        String.valueOf(latitude), String.valueOf(longitude), "json", "YOUR_BAIDU_MAP_KEY");
		// State 0 is the tag BaiduCityListener.onComplete acts on; no request object is passed.
		HttpAsyncReqRunner.request(owner.context, req, "GET", 0, null, null, owner.httpListener);
		
		// Stopping happens right after the request is handed off, without waiting for its reply.
		owner.gpsState.stop();
	}
}
