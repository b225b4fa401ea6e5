/*
 * Fog component with no night icon and the same background for day and night: thirteen drifting
 * images at start, then two falling images per frame.
 */
package com.mellenia.android.weather.ui.anim.cloud;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.Date;

public final class FogComp extends AnimCloudComp {

	private int[] resIds 		= { 2130837678, 2130837679, 2130837680, };
	private int[] durations 	= { 238000, 238000, 238000, };

	public FogComp(Context context, RelativeLayout container, String lat, String lon, Date time) {
		super(context, container, "bg/bg0_fog_day.jpg", "bg/bg0_fog_day.jpg", lat, lon, time, false);
	}

	@Override
	public final void init() {
		super.init();

		frameDelay = 98000;
		// 238000 / 98000 = 2, so update runs 3 times, 98 seconds apart.
		maxFrames = durations[durations.length - 1] / frameDelay;
	}

	@Override
	public final void start() {
		super.start();

        addDriftingImages(13, resIds, durations);
        addFallingImages(2, 2, resIds, durations);
		scheduleFrame();
	}

	@Override
	public final void update() {
		addFallingImages(2, 2, resIds, durations);
	}
}
