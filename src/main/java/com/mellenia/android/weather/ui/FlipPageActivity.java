/*
 * Base activity that pages a header ViewFlipper by horizontal flings and reports each fling-driven
 * page change to onPageChanged. The logical page index runs one ahead of the flipper: moving
 * between pages 0 and 1 changes currentPage without flipping, so those two pages share one flipper
 * child. initFlipper must run before any touch event, since onTouchEvent and onFling use the
 * detector and flipper it creates.
 */
package com.mellenia.android.weather.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.weather.R;

public abstract class FlipPageActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector = null;
	private ViewFlipper flipper = null;
	
	protected int pageCount = 3;
	protected int currentPage = 0;
	
	protected abstract void onPageChanged(int newPage);
		
	public final void initFlipper() {
		flipper = (ViewFlipper)findViewById(R.id.weather_leavescrop_header);
		gestureDetector = new GestureDetector(this);
	}

	/**
	 * Steps one page at a time toward pageIndex, using whatever animations the flipper last had,
	 * and does not call onPageChanged. Example: going from 0 to 2, step 1 only counts and step 2
	 * flips once, ending at currentPage 2.
	 */
	protected final void showPage(int pageIndex) {
		if (pageIndex != currentPage) {
			if (currentPage < pageIndex) {
				for (int i = currentPage + 1; i <= pageIndex; i++) {
					if (i > 1) {
						flipper.showNext();
					}
					currentPage++;
				}
			} else if (currentPage > pageIndex) {
				for (int i = currentPage - 1; i >= pageIndex; i--) {
					if (i > 0) {
						flipper.showPrevious();
					}
					currentPage--;
				}
			}
		}
	}
	
	// ----------------------------------------------------------
	public boolean onDown(MotionEvent e) {
		return false;
	}	
	
	// ----------------------------------------------------------
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A leftward fling of more than 5 pixels moves forward; currentPage may reach pageCount
		// itself, since the check happens before the increment.
		if (e1.getX() - e2.getX() > 5) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));

			if (currentPage < pageCount) {
				if (currentPage > 0) {
					flipper.showNext();	
				}
				currentPage++;
				onPageChanged(currentPage);
			}
		} else if (e1.getX() - e2.getX() < -5) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
			
			if (currentPage > 0) {
				if (currentPage > 1) {
					flipper.showPrevious();
				}
				currentPage--;
				onPageChanged(currentPage);
			}
		}
		
		// Returning true claims every fling, even one under the 5-pixel threshold.
		return true;
	}

	// ----------------------------------------------------------
	public void onLongPress(MotionEvent e) {
	}

	// ----------------------------------------------------------
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	// ----------------------------------------------------------
	public void onShowPress(MotionEvent e) {
	}

	// ----------------------------------------------------------
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// ----------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
