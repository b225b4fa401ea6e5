/*
 * Drizzle scene: start fills the screen with 192 falling icons and 9..13 looping ones, and each
 * tick adds another 9..13.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimRainDrizzleComp extends AnimRainComp {
	
	public AnimRainDrizzleComp( Context ctx, RelativeLayout parent ) {
		super(ctx, parent);
	}

	private int iconIds[] = new int[] {
			2130837683,
			2130837683,
			2130837687,
			2130837687,
	};
	
	private int iconDurations[] = new int[] {
			12000,
			12000,
			15000,
			15000,
	};

	@Override
	public final void init() {
		super.init();
		
		this.delayMs = 800;
		// 15000 / 800 = 18 after integer division, so 19 ticks run.
		this.cycleCount = this.iconDurations[ this.iconDurations.length - 1 ] / this.delayMs;
	}
	
	@Override
	public final void start() {
		super.start();
		
    	this.addFallingIcons( 192, this.iconIds, this.iconDurations );
    	// nextInt(13) mod 5 gives 0..4; adding 9 gives 9..13.
    	this.addRepeatingIcons( 13, 9, this.iconIds, this.iconDurations );
    	
    	this.scheduleTick();
	}
	
	@Override
	public final void addRainFrame() {
		this.addRepeatingIcons( 13, 9, this.iconIds, this.iconDurations );
	}
}
