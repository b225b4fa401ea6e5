/*
 * A frozen-weather variant of the rain component that passes its own background to the parent. In
 * init it retunes the tick delay and cycle count. In start it adds icon batches built from four
 * icon ids and four durations, then schedules the first tick; each addRainFrame call adds another
 * repeating batch.
 */
package com.mellenia.android.weather.ui.anim.other;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.ui.anim.rain.AnimRainComp;

public final class AnimFrozenComp extends AnimRainComp
{
	private int[] iconIds = new int[] { 2130837687, 2130837684, 2130837685, 2130837686 };
	private int[] durations = new int[] { 15000, 18000, 21000, 24000 };

	public AnimFrozenComp(Context context, RelativeLayout container)
	{
		super(context, container, "bg/bg0_frozen_day.jpg");
	}

	@Override
	public final void init()
	{
		super.init();
		delayMs = 900;
		// Set after super.init, so these values replace any the parent assigned. In integer
		// division, 24000 / 900 gives 26 cycles.
		cycleCount = durations[durations.length - 1] / 900;
	}

	@Override
	public final void start()
	{
		super.start();

		addFallingIcons(176, iconIds, durations);
		addRepeatingIcons(13, 8, iconIds, durations);

		scheduleTick();
	}

	@Override
	public final void addRainFrame()
	{
		addRepeatingIcons(13, 8, iconIds, durations);
	}
}
