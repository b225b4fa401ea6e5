package com.mellenia.android.weather.ui.handler;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/***
 * A swipe touch listener, it will detect the swipe action to popup call back.
 */
public final class SwipeTouchListener implements View.OnTouchListener {

	// ==========================================================================
	// Private member variable.
	// ==========================================================================

	// The context of the current interface.
	private Context context = null;

	// The point of the touch action down.
	private Point downPoint = new Point();

	// The listener to listen.
	private SwipeListener listener = null;

	// ==========================================================================
	// Implements the methods of constructor.
	// ==========================================================================

	/***
	 * Constructor.
	 * @param context
	 * 		The context of the current interface.
	 * @param listener
	 * 		The listener of the swipe action.
	 */
	public SwipeTouchListener(Context context, SwipeListener listener) {
		this.context = context;
		this.listener = listener;
	}

	// ==========================================================================
	// Implements the methods of public use.
	// ==========================================================================

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint = new Point(
					(int) event.getX(),
					(int) event.getY()
			);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();
			Point upPoint = new Point(
					(int) event.getX(),
					(int) event.getY()
			);

			int distanceX = downPoint.x - upPoint.x;
			int distanceY = downPoint.y - upPoint.y;
			// Fires only when the movement is mainly horizontal and longer than a fifth of the
			// screen width. On a 1080 px wide screen, that means over 216 px.
			if (Math.abs(distanceX) > Math.abs(distanceY)
					&& Math.abs(distanceX) > dm.widthPixels / 5) {
				// A larger up x than down x means the finger moved right.
				if (upPoint.x - downPoint.x > 0) {  // Swipe right.
					listener.onSwipeRight();
				} else { // Swipe left.
					listener.onSwipeLeft();
				}
			}
		}

		// Returning true consumes every touch event, so the view's own click handling never
		// receives them.
		return true;
	}
}
