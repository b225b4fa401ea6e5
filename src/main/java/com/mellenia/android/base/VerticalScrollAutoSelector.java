package com.mellenia.android.base;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动停止后自动选中最近的条目: snaps a vertical ScrollView to the item nearest its scroll position.
 * The items are the children of the ScrollItem's root view.
 */
public class VerticalScrollAutoSelector {

	ScrollView scrollView = null;
	ScrollItem scrollItem = null;
	ScrollItem adapter = null;
	ScrollListener scrollListener = null;
	List<View> itemViews = new ArrayList<View>();
	int[] itemOffsets = new int[0];
	int selectedPosition = 0;
	Point scrollPoint = new Point();
	ScrollPositionTask scrollTask = null;

	public VerticalScrollAutoSelector(ScrollView scrollView, ScrollItem item) {
		this.scrollView = scrollView;
		this.scrollItem = item;
		this.adapter = item;
		scrollView.setOnTouchListener(new ScrollTouchListener(this, (byte) 0));
	}

	public final ScrollItem getScrollItem() {
		return scrollItem;
	}

	/**
	 * Scrolls so the item's top is at the top of the view.
	 */
	public final void selectItem(int position) {
		if (position >= 0 && position < itemOffsets.length) {
			selectedPosition = position;
			scrollView.scrollTo(scrollView.getScrollX(), itemOffsets[position]);
		}
	}

	/**
	 * Finds the item whose top is closest to the scroll position and selects it on the UI thread.
	 */
	public final void selectNearestItem() {
		int scrollY = scrollView.getScrollY();
		int nearest = -1;
		for (int i = 0; i < itemOffsets.length; i++) {
			if (nearest == -1 || Math.abs(itemOffsets[i] - scrollY) < Math.abs(itemOffsets[nearest] - scrollY)) {
				nearest = i;
			}
		}
		if (nearest != -1) {
			scrollView.post(new ScrollSelectRunnable(this, nearest));
		}
	}

	/**
	 * A new touch stops a pending snap and reads the items' current offsets.
	 */
	public final void handleTouchDown() {
		if (scrollTask != null) {
			scrollTask.cancel(true);
		}
		itemViews.clear();
		ViewGroup root = (ViewGroup) scrollItem.getRootView();
		int count = Math.min(root.getChildCount(), scrollItem.getCount());
		itemOffsets = new int[count];
		for (int i = 0; i < count; i++) {
			View child = root.getChildAt(i);
			itemViews.add(child);
			itemOffsets[i] = child.getTop();
		}
	}
}
