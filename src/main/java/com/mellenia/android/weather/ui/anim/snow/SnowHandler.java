/*
 * Runs the refresh chain: a message with what 0 and arg1 at most comp.loopCount calls spawnFlakes,
 * then re-posts itself with arg1 plus one after comp.intervalMillis. The chain therefore ends
 * after loopCount + 1 rounds, or earlier if release removes the pending message.
 */
package com.mellenia.android.weather.ui.anim.snow;

import android.os.Handler;
import android.os.Message;

/**
 * 雪花消息
 */
final class SnowHandler extends Handler {
	final AnimSnowComp comp;

	SnowHandler(AnimSnowComp component) {
		this.comp = component;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 消息处理
		switch (msg.what) {
		case 0:
			if (msg.arg1 <= comp.loopCount) {
				comp.spawnFlakes();
				Message atom = comp.handler.obtainMessage();
				atom.arg1 = msg.arg1 + 1;
				atom.what = 0;
				comp.handler.sendMessageDelayed(atom, comp.intervalMillis);
			}
			break;
		}
	}
}
