/*
 * Runs the night sparkle cycle of AnimSunnyDayComp: every five seconds it moves to the next of the
 * six sparkle views and starts an endless eight-second animation on that view.
 */
package com.mellenia.android.weather.ui.anim.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class SunnyHandler extends Handler {

	final AnimSunnyDayComp owner;
	SunnyHandler(AnimSunnyDayComp owner){
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch(msg.what){

		case 2:{
		   // The index is raised before use, so the first view animated is index 1; the order runs
		   // 1 to 5, then 0, and around again.
		   owner.sparkleIndex ++;
			if(owner.sparkleIndex >= owner.sparkleViews.length){
				owner.sparkleIndex = 0;
			}

			Animation anim = AnimationUtils.loadAnimation(owner.context, 2130968585);
			anim.setDuration(8000);
			anim.setRepeatMode(Animation.RESTART);
			anim.setRepeatCount(Animation.INFINITE);

			owner.sparkleViews[owner.sparkleIndex].startAnimation(anim);
			// Reposts itself with no end; only release, by removing what-2 messages, stops the
			// cycle.
			owner.sparkleHandler.sendEmptyMessageDelayed(2, 5000);
			break;
		}
		}
	}
}
