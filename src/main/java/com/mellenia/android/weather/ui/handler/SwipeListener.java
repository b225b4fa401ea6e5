package com.mellenia.android.weather.ui.handler;

/***
 * A swipe listener to detect the swipe action.
 */
public interface SwipeListener {
	/***
	 * The swipe right action.
	 */
	public void onSwipeRight();

	/***
	 * The swipe left action.
	 */
	public void onSwipeLeft();
}
