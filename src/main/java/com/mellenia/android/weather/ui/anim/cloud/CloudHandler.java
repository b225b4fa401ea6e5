/*
 * Drives a cloud component's frame loop: each what-0 message calls update and reposts itself with
 * arg1 one higher after frameDelay. It stops once arg1 exceeds maxFrames, so for maxFrames 8
 * update runs 9 times.
 */
package com.mellenia.android.weather.ui.anim.cloud;

import android.os.Handler;
import android.os.Message;

final class CloudHandler extends Handler {

	final AnimCloudComp owner;

	CloudHandler(AnimCloudComp owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.arg1 <= owner.maxFrames) {
				owner.update();

				Message msg2 = owner.handler.obtainMessage();
				msg2.arg1 = msg.arg1 + 1;
				msg2.what = 0;
				owner.handler.sendMessageDelayed(msg2, owner.frameDelay);
			}
			break;
		}
	}
}
