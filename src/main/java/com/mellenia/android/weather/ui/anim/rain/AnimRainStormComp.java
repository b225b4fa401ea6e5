/*
 * Storm scene drawing from ten icons: start lays down 224 falling icons and 5..8 looping ones, and
 * each tick adds another 5..8.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimRainStormComp extends AnimRainComp {
	
	public AnimRainStormComp( Context ctx, RelativeLayout parent ) {
		super(ctx, parent);
	}

	/**
	 * Repeated entries weight the pick, as the index is chosen uniformly.
	 */
	private int iconIds[] = new int[] {
			2130837687,
			2130837687,
			2130837684,
			2130837684,
			2130837685,
			2130837691,
			2130837690,
			2130837690,
			2130837689,
			2130837693,
	};
	
	private int iconDurations[] = new int[] {
			15000,
			15000,
			18000,
			18000,
			21000,
			18000,
			21000,
			21000,
			24000,
			27000,
	};

	@Override
	public final void init() {
		super.init();
		
		this.delayMs = 900;
		// 27000 / 900 = 30, so 31 ticks run.
		this.cycleCount = this.iconDurations[ this.iconDurations.length - 1 ] / this.delayMs;
	}
	
	@Override
	public final void start() {
		super.start();
		
    	this.addFallingIcons( 224, this.iconIds, this.iconDurations );
    	// nextInt(8) mod 4 gives 0..3; adding 5 gives 5..8.
    	this.addRepeatingIcons( 8, 5, this.iconIds, this.iconDurations );
    	
    	this.scheduleTick();
	}
	
	@Override
	public final void addRainFrame() {
		this.addRepeatingIcons( 8, 5, this.iconIds, this.iconDurations );
	}
}
