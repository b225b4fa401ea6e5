/*
 * Drives the rain timer: each what-0 message calls addRainFrame and posts the next one after
 * delayMs, carrying a counter in arg1.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.os.Handler;
import android.os.Message;

final class AnimRainCompHandler extends Handler {
	final AnimRainComp comp;
	
	AnimRainCompHandler( AnimRainComp comp ) {
		super();
		
		this.comp = comp;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		switch( msg.what ) {
		case 0:
			{
		        // The counter runs from 0 through cycleCount inclusive, so one chain makes
		        // cycleCount + 1 frames.
		        if( msg.arg1 <= this.comp.cycleCount )
		        {
		        	this.comp.addRainFrame();
		        	
			    	Message m = this.comp.handler.obtainMessage();
			    	
			    	msg.arg1++;
			    	
			    	m.arg1 = msg.arg1;
			    	m.what = 0;
			    	
			    	this.comp.handler.sendMessageDelayed( m, this.comp.delayMs );
		        }
			}
			break;
		}
	}
}
