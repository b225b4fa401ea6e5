/*
 * Mist scene: start seeds 176 falling icons and 8..16 looping ones from the alt arrays, while each
 * tick adds 8..16 more from the main arrays.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AnimRainMistComp extends AnimRainComp {
	public AnimRainMistComp( Context ctx, RelativeLayout parent ) {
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

	private int altIconIds[] = new int[] {
			2130837687,
			2130837687,
			2130837684,
			2130837685,
	};
	
	private int altIconDurations[] = new int[] {
			15000,
			15000,
			18000,
			21000,
	};

	@Override
	public final void init() {
		super.init();
		
		this.delayMs = 900;
		// The tick count comes from the main arrays: 18000 / 900 = 20, so 21 ticks run.
		this.cycleCount = this.iconDurations[ this.iconDurations.length - 1 ] / this.delayMs;
	}
	
	@Override
	public final void start() {
		super.start();
		
    	this.addFallingIcons( 176, this.altIconIds, this.altIconDurations );
    	// nextInt(16) mod 9 gives 0..8; adding 8 gives 8..16.
    	this.addRepeatingIcons( 16, 8, this.altIconIds, this.altIconDurations );
    	
    	this.scheduleTick();
	}
	
	@Override
	public final void addRainFrame() {
		this.addRepeatingIcons( 16, 8, this.iconIds, this.iconDurations );
	}
}
