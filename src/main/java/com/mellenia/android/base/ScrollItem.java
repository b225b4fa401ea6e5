package com.mellenia.android.base;

import android.view.View;

/**
 * ScrollPositionTask scans every item that handleTouchDown read from the root view.
 */
public abstract class ScrollItem {
	public abstract int getCount();

	public abstract int getFirstPosition();

	public abstract int getLastPosition();

	public abstract View getRootView();

}
