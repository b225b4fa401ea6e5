/*
 * Shower scene: start seeds 176 falling icons and 7..12 looping ones from the alt arrays, and each
 * tick adds 8..15 from the main arrays.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimRainShowerComp extends AnimRainComp {
	
	public AnimRainShowerComp( Context ctx, RelativeLayout parent ) {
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

	private int altIconIds[] = new int[] {
			2130837687,
			2130837684,
			2130837685,
			2130837686,
	};
	
	private int altIconDurations[] = new int[] {
			15000,
			18000,
			21000,
			24000,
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
		
    	this.addFallingIcons( 176, this.altIconIds, this.altIconDurations );
    	this.addRepeatingIcons( 12, 7, this.altIconIds, this.altIconDurations );
    	
    	this.scheduleTick();
	}
	
	@Override
	public final void addRainFrame() {
		// nextInt(15) mod 8 gives 0..7; adding 8 gives 8..15.
		this.addRepeatingIcons( 15, 8, this.iconIds, this.iconDurations );
	}
}
