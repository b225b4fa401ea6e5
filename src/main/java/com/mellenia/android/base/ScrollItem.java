package com.mellenia.android.base;

import android.view.View;

/**
 * ScrollPositionTask scans only the item indexes below getFirstPosition().
 */
public abstract class ScrollItem {
	public abstract int getCount();

	public abstract int getFirstPosition();

	public abstract int getLastPosition();

	public abstract View getRootView();

}
