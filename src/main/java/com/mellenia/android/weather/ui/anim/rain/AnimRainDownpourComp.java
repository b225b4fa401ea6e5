/*
 * Downpour scene: start seeds the screen from the alt arrays, and each tick then adds 6..12
 * looping icons from the main arrays.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimRainDownpourComp extends AnimRainComp {
	
	public AnimRainDownpourComp( Context ctx, RelativeLayout parent ) {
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

	/**
	 * Entries 0 and 1 are identical, so that icon is picked half the time.
	 */
	private int altIconIds[] = new int[] {
		2130837684,
		2130837684,
		2130837685,
		2130837686,
	};
	
	private int altIconDurations[] = new int[] {
			18000,
			18000,
			21000,
			24000,
	};

	@Override
	public final void init() {
		super.init();
		
		this.delayMs = 900;
		// 24000 / 900 = 26 after integer division, giving 27 ticks about 900 ms apart.
		this.cycleCount = this.iconDurations[ this.iconDurations.length - 1 ] / this.delayMs;
	}
	
	@Override
	public final void start() {
		super.start();
		
    	this.addFallingIcons( 128, this.altIconIds, this.altIconDurations );
    	// nextInt(8) mod 4 gives 0..3, plus 5 gives 5..8 icons.
    	this.addRepeatingIcons( 8, 5, this.altIconIds, this.altIconDurations );
    	
    	this.scheduleTick();
	}
	
	@Override
	public final void addRainFrame() {
		this.addRepeatingIcons( 12, 6, this.iconIds, this.iconDurations );
	}
}
