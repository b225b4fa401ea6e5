/*
 * Overcast component with one background for day and night and no night icon: six drifting images
 * at start, then one or two falling images per frame.
 */
package com.mellenia.android.weather.ui.anim.cloud;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.Date;

public final class OvercastComp extends AnimCloudComp {

	private int[] resIds 		= { 2130837674, 2130837682, 2130837681};
	private int[] durations 	= { 58000, 68000, 50000,};

	public OvercastComp(Context context, RelativeLayout container, String lat, String lon, Date time) {
		super(context, container, "bg/bg0_overcast_day.jpg", "bg/bg0_overcast_day.jpg", lat, lon, time, false);
	}

	@Override
	public final void init() {
		super.init();

		frameDelay = 6000;
		// 50000 / 6000 = 8, so update runs 9 times, six seconds apart; durations pair with resIds
		// by index.
		maxFrames = durations[durations.length - 1] / frameDelay;
	}

	@Override
	public final void start() {
		super.start();

        addDriftingImages(6, resIds, durations);
        addFallingImages(2, 1, resIds, durations);
		scheduleFrame();
	}

	@Override
	public final void update() {
		addFallingImages(2, 1, resIds, durations);
	}
}
