/*
 * Runs AnimSandstormComp's jitter loop on the handler's Looper. Message 0 moves each of the
 * fifteen particles, then posts message 0 again with no delay, so the loop repeats until the
 * component's release removes it.
 */
package com.mellenia.android.weather.ui.anim.other;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

// Randomly jitters the sand particles and immediately schedules the next step.
final class SandstormHandler extends Handler
{
final private AnimSandstormComp	comp;
SandstormHandler(AnimSandstormComp comp) {
	this.comp = comp;
}
	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
			case 0:
				for (int i = 0; i < 15; i++) {
					// The cast holds only because start attaches every particle with
					// RelativeLayout.LayoutParams before sending the first message.
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) comp.particles[i].getLayoutParams();
					if (comp.randomX.nextBoolean()) {
						// Steps are 0 to 3 px sideways and 0 to 2 px vertically. Each branch
						// clamps only the side it moves toward: here the right edge and the
						// screen's midline.
						param.leftMargin += comp.randomX.nextInt(4);
						param.topMargin += comp.randomX.nextInt(3);
						if (param.leftMargin + comp.particleDrawable.getIntrinsicWidth() > comp.displayMetrics.widthPixels) {
							param.leftMargin = comp.displayMetrics.widthPixels - comp.particleDrawable.getIntrinsicWidth();
						}
						if (param.topMargin > comp.displayMetrics.heightPixels / 2) {
							param.topMargin = comp.displayMetrics.heightPixels / 2;
						}
					} else {
						param.leftMargin -= comp.randomX.nextInt(4);
						param.topMargin -= comp.randomX.nextInt(3);
						if (param.leftMargin < 0) {
							param.leftMargin = 0;
						}
						if (param.topMargin < 0) {
							param.topMargin = 0;
						}
					}

					// Setting the params again makes the view lay out at its new margins.
					comp.particles[i].setLayoutParams(param);
				}
				comp.handler4.sendEmptyMessage(0);
				break;
		}
	}
}
