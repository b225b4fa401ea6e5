/*
 * Runs AnimRainThunderStormComp's lightning cycle: ANIMATE_LIGHTNING starts a strike, and
 * ANIMATE_LIGHTNING_CLEANUP takes the current lightning view out of container3 and clears the
 * field.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.os.Handler;
import android.os.Message;

final class AnimRainThunderStormCompHandler extends Handler {
	final AnimRainThunderStormComp comp;

	AnimRainThunderStormCompHandler( AnimRainThunderStormComp comp ) {
		super();
		
		this.comp = comp;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		switch( msg.what ) {
		case AnimRainThunderStormComp.ANIMATE_LIGHTNING:
			this.comp.spawnLightning();
			break;
		case AnimRainThunderStormComp.ANIMATE_LIGHTNING_CLEANUP:
			{
				// Skips removal when no view is tracked.
				if( this.comp.lightningView != null ) {
				
					this.comp.container3.removeView( this.comp.lightningView );
					
					this.comp.lightningView = null;
				}
			}
			break;
		}
	}
}
