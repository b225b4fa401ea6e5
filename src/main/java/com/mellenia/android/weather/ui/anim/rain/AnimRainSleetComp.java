/*
 * Sleet scene: start lays down 112 falling icons and 5..8 looping ones, and each tick adds another
 * 5..8.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimRainSleetComp extends AnimRainComp {
	
	public AnimRainSleetComp( Context ctx, RelativeLayout parent ) {
		super(ctx, parent);
	}

	private int iconIds[] = new int[] {
			2130837684,
			2130837684,
			2130837685,
			2130837686,
	};
	
	private int iconDurations[] = new int[] {
			18000,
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
		
    	this.addFallingIcons( 112, this.iconIds, this.iconDurations );
    	// nextInt(8) mod 4 gives 0..3; adding 5 gives 5..8.
    	this.addRepeatingIcons( 8, 5, this.iconIds, this.iconDurations );
    	
    	this.scheduleTick();
	}
	
	@Override
	public final void addRainFrame() {
		this.addRepeatingIcons( 8, 5, this.iconIds, this.iconDurations );
	}
}
