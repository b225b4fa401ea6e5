/*
 * Defers selector.selectItem(position) to whatever runs it; the position is fixed when
 * constructed.
 */
package com.mellenia.android.base;

final class ScrollSelectRunnable implements Runnable {
	
	final VerticalScrollAutoSelector selector;

	private final int position;
	
	ScrollSelectRunnable(VerticalScrollAutoSelector selector, int position) {
		this.selector = selector;
		this.position = position;
	}

	@Override
	public final void run() {
		selector.selectItem(position);
	}
}
