/*
 * Light-rain scene: start lays down 176 falling icons and 6..11 looping ones, and each tick adds
 * another 6..11.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimRainLightComp extends AnimRainComp {
	
	public AnimRainLightComp( Context ctx, RelativeLayout parent ) {
		super(ctx, parent);
	}

	private int iconIds[] = new int[] {
			2130837687,
			2130837687,
			2130837684,
			2130837685,
	};
	
	private int iconDurations[] = new int[] {
			15000,
			15000,
			18000,
			21000,
	};

	@Override
	public final void init() {
		super.init();
		
		this.delayMs = 900;
		// 21000 / 900 = 23 after integer division, so 24 ticks run.
		this.cycleCount = this.iconDurations[ this.iconDurations.length - 1 ] / this.delayMs;
	}
	
	@Override
	public final void start() {
		super.start();
		
    	this.addFallingIcons( 176, this.iconIds, this.iconDurations );
    	// nextInt(11) mod 6 gives 0..5; adding 6 gives 6..11.
    	this.addRepeatingIcons( 11, 6, this.iconIds, this.iconDurations );
    	
    	this.scheduleTick();
	}
	
	@Override
	public final void addRainFrame() {
		this.addRepeatingIcons( 11, 6, this.iconIds, this.iconDurations );
	}
}
