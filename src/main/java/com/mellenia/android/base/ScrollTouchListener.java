/*
 * Touch listener that, while the selector's adapter holds items, records the scroll view's offset
 * on finger down. On release or cancel it starts a fresh ScrollPositionTask with that offset. It
 * reads and writes the selector's adapter, scrollPoint, scrollView and scrollTask fields directly.
 */
package com.mellenia.android.base;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
	
	final VerticalScrollAutoSelector selector;
	
	private ScrollTouchListener(final VerticalScrollAutoSelector selector) {
		this.selector = selector;
	}
	
	/**
	 * The byte argument is unused; it only gives package code a way to reach the private
	 * constructor.
	 */
	ScrollTouchListener(final VerticalScrollAutoSelector selector, byte ignored) {
		this(selector);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// With no adapter, or an adapter with zero items, every touch is ignored.
		if(this.selector.adapter != null && this.selector.adapter.getCount() > 0) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					this.selector.handleTouchDown();
					this.selector.scrollPoint.x = this.selector.scrollView.getScrollX();
					this.selector.scrollPoint.y = this.selector.scrollView.getScrollY();
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					if (this.selector.scrollTask == null) {
						this.selector.scrollTask = new ScrollPositionTask(this.selector);
						this.selector.scrollTask.execute(new Point[] { this.selector.scrollPoint });
					} else {
						// Cancelling the running task first means only the newest release drives a
						// position task.
						this.selector.scrollTask.cancel(true);
						this.selector.scrollTask = new ScrollPositionTask(this.selector);
						this.selector.scrollTask.execute(new Point[] { this.selector.scrollPoint });
					}
					break;
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
