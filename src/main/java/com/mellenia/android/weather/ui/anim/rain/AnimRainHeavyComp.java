/*
 * Heavy-rain scene: start lays down 192 falling icons and 6..12 looping ones, and each tick adds
 * another 6..12.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimRainHeavyComp extends AnimRainComp {
	
	public AnimRainHeavyComp( Context ctx, RelativeLayout parent ) {
		super(ctx, parent);
	}

	private int iconIds[] = new int[] {
			2130837687,
			2130837684,
			2130837685,
			2130837686,
	};
	
	private int iconDurations[] = new int[] {
			15000,
			18000,
			21000,
			24000,
	};

	@Override
	public final void init() {
		super.init();
		
		this.delayMs = 900;
		// 24000 / 900 = 26 after integer division, so 27 ticks run.
		this.cycleCount = this.iconDurations[ this.iconDurations.length - 1 ] / this.delayMs;
	}
	
	@Override
	public final void start() {
		super.start();
		
    	this.addFallingIcons( 192, this.iconIds, this.iconDurations );
    	// nextInt(12) mod 7 gives 0..6; adding 6 gives 6..12.
    	this.addRepeatingIcons( 12, 6, this.iconIds, this.iconDurations );
    	
    	this.scheduleTick();
	}
	
	@Override
	public final void addRainFrame() {
		this.addRepeatingIcons( 12, 6, this.iconIds, this.iconDurations );
	}
}
