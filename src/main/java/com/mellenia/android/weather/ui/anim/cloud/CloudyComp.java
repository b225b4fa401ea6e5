/*
 * Cloudy component: at start it drifts six cloud images across the screen and adds two or three
 * falling ones, then adds two or three more on each frame. It uses the night resource set when the
 * base class decided it is night.
 */
package com.mellenia.android.weather.ui.anim.cloud;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.Date;

public final class CloudyComp extends AnimCloudComp {

	/**
	 * The night set differs from the day set only in its last entry; durations pair with both sets
	 * by index.
	 */
	private int[] dayResIds 	= { 2130837677, 2130837676, 2130837675, 2130837673};
    private int[] nightResIds 	= { 2130837677, 2130837676, 2130837675, 2130837677};
    private int[] durations 	= { 58000, 56000, 54000, 50000 };

	public CloudyComp(Context context, RelativeLayout container, String lat, String lon, Date time) {
		super(context, container,
              "bg/bg0_cloudy_day.jpg",
              "bg/bg0_cloudy_night.jpg", lat, lon, time, true);
	}

	@Override
	public final void init()
	{
		super.init();
		frameDelay = 6000;
		// 50000 / 6000 = 8, so update runs 9 times, six seconds apart.
		maxFrames = durations[durations.length - 1] / frameDelay;
	}

	@Override
	public final void start() {
		super.start();

        if(!isNight) {
            addDriftingImages(6, dayResIds, durations);
            addFallingImages(3, 2, dayResIds, durations);
        }
        else{
            addDriftingImages(6, nightResIds, durations);
            addFallingImages(3, 2, nightResIds, durations);
        }

		scheduleFrame();
	}

	@Override
	public final void update() {
        if(!isNight) {
            addFallingImages(3, 2, dayResIds, durations);
        }else{
            addFallingImages(3, 2, nightResIds, durations);
        }
	}
}
