/*
 * Runs selector.selectNearestItem on a new thread, off the caller's thread.
 */
package com.mellenia.android.base;

final class ScrollSelectThread extends Thread {
	
	final VerticalScrollAutoSelector selector;
	
	ScrollSelectThread(VerticalScrollAutoSelector selector) {
		super();
		this.selector = selector;
	}
	
	@Override
	public final void run() {
		selector.selectNearestItem();
	}
}
