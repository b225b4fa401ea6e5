/*
 * Animation listener that hides a view once its animation ends; the drifting images use it, and
 * after hiding they stay in their parent as GONE views.
 */
package com.mellenia.android.weather.ui.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class HideViewListener implements Animation.AnimationListener {

	private ViewGroup	parent	= null;

	private View		view	= null;

	public HideViewListener(ViewGroup parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// 无
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Both branches hide a still-visible view in the same way, so the parent reference does
		// not change the outcome.
		if (parent != null && view != null) {
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			}
		} else if (view != null) {
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			}
		}

		// Clearing the reference turns any later repeat callback on this listener into a no-op.
		view = null;

		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
}
