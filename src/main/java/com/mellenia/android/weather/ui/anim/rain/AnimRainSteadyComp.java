/*
 * Steady-rain scene: start lays down 176 falling icons and 7..12 looping ones, and each tick adds
 * another 7..12.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimRainSteadyComp extends AnimRainComp {
	
	public AnimRainSteadyComp( Context ctx, RelativeLayout parent ) {
		super(ctx, parent);
	}

	private int iconIds[] = new int[] {
			2130837683,
			2130837687,
			2130837687,
			2130837684,
	};
	
	private int iconDurations[] = new int[] {
			12000,
			15000,
			15000,
			18000,
	};

	@Override
	public final void init() {
		super.init();
		
		this.delayMs = 800;
		// 18000 / 800 = 22 after integer division, so 23 ticks run.
		this.cycleCount = this.iconDurations[ this.iconDurations.length - 1 ] / this.delayMs;
	}
	
	@Override
	public final void start() {
		super.start();
		
    	this.addFallingIcons( 176, this.iconIds, this.iconDurations );
    	// nextInt(12) mod 6 gives 0..5; adding 7 gives 7..12.
    	this.addRepeatingIcons( 12, 7, this.iconIds, this.iconDurations );
    	
    	this.scheduleTick();
	}
	
	@Override
	public final void addRainFrame() {
		this.addRepeatingIcons( 12, 7, this.iconIds, this.iconDurations );
	}
}
