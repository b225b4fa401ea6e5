/*
 * Adds a night-only particle layer over the cloud component's scene with a sand-storm background.
 * The parent gets null for both time strings and the date. In night mode, start scatters fifteen
 * particle views, starts the self-reposting JansaHandler, then adds a row of tiles drifting up and
 * right and one top-left image with XML-loaded animations. release stops the jitter loop.
 */
package com.mellenia.android.weather.ui.anim.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;
import com.mellenia.android.weather.ui.anim.cloud.AnimCloudComp;

public class AnimJansaComp extends AnimCloudComp {
	/**
	 * Read by JansaHandler, which uses its intrinsic width to keep particles inside the screen's
	 * right edge.
	 */
	Drawable particleDrawable = null;
	/**
	 * Fifteen views created once in the constructor and reused by every start; JansaHandler
	 * indexes the same fifteen slots.
	 */
	ImageView[] particles = null;

	public AnimJansaComp(Context context, RelativeLayout container) {
		super(context, container, "bg/bg0_sand_storm.jpg", "bg/bg0_sand_storm.jpg", null, null, null, false);
		particleDrawable = context.getResources().getDrawable(2130837656);
		
		particles = new ImageView[15];
		for (int i = 0; i < 15; i++) {
			particles[i] = new ImageView(context);
		}
	}

	@Override
	public final void update() {
	}

	@Override
	public final void release() {
		super.release();
		// Removing pending message 0 breaks the jitter loop; otherwise JansaHandler keeps
		// reposting it indefinitely.
		handler3.removeMessages(0);
	}

	@Override
	public final void init() {
		super.init();
		
	}

	@Override
	public final void start() {
		super.start();
		
		if (!AnimWeatherMgr.Instance().isNightMode()) {
			return;
		}

		// On 1080 x 1920, width is 810 and height is 480, so left lands in [135, 945) and top in
		// [240, 720). nextInt needs a positive bound, so heightPixels must be at least 2.
		int width = displayMetrics.widthPixels - displayMetrics.widthPixels / 4;
		int height = displayMetrics.heightPixels / 2 - displayMetrics.heightPixels / 4;

		for (int i = 0; i < 15; i++) {
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param.leftMargin = randomX.nextInt(width) + displayMetrics.widthPixels / 8;
			param.topMargin = randomX.nextInt(height) + displayMetrics.heightPixels / 8;

			particles[i].setBackgroundDrawable(particleDrawable);
			// Every particle is attached here, with RelativeLayout params, before the jitter loop
			// starts, because JansaHandler casts each particle's layout params. addView throws if
			// a particle still has a parent, so a second start needs them detached first.
			container2.addView(particles[i], param);
		}
		// starts the particle jitter loop
		handler3.sendEmptyMessage(0);

		Drawable drawable = context.getResources().getDrawable(2130837678);
		int dwidth = drawable.getIntrinsicWidth();
		// Adds tiles while the next one still ends before the right edge; for example, 300 px
		// tiles on a 1080 px screen give i = 0, 1, 2.
		for (int i = 0; (i + 1) * drawable.getIntrinsicWidth() < displayMetrics.widthPixels; i++) {
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(drawable.getIntrinsicWidth(),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param.leftMargin = drawable.getIntrinsicWidth() * i;
			param.topMargin = displayMetrics.heightPixels / 2 - drawable.getIntrinsicHeight();

			ImageView imageView = new ImageView(context);
			imageView.setBackgroundDrawable(drawable);

			container2.addView(imageView, param);

			int duration = (int) Math.sqrt(Math.pow(displayMetrics.widthPixels, 2) + Math.pow(displayMetrics.heightPixels, 2));
			// Because dwidth * i stays below widthPixels, this integer division is 0 and xTo is 1,
			// so every tile moves right by one of its own widths while rising from 0.6 to -0.8 of
			// its height.
			float xFrom = (dwidth * i) / displayMetrics.widthPixels;
			float xTo = (dwidth * i) / displayMetrics.widthPixels + 1;
			TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, xFrom, Animation.RELATIVE_TO_SELF, xTo, Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, -0.8f);
			// Thirty times the diagonal: on 1080 x 1920 that is 2202 * 30 = 66060 ms per pass.
			translateAnim.setDuration(duration * 30);
			translateAnim.setRepeatMode(Animation.RESTART);
			translateAnim.setRepeatCount(Animation.INFINITE);

			AlphaAnimation alphaAnim = new AlphaAnimation(0.2f, 0.4f);
			alphaAnim.setDuration(6000);
			alphaAnim.setRepeatMode(Animation.RESTART);
			alphaAnim.setRepeatCount(Animation.INFINITE);

			AnimationSet animSet = new AnimationSet(false);
			animSet.addAnimation(translateAnim);
			animSet.addAnimation(alphaAnim);

			imageView.startAnimation(animSet);
		}
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.leftMargin = 0;
		param.topMargin = 0;
		
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(2130837680);
		
		container2.addView(imageView, param);

		int duration = (int) Math.sqrt(Math.pow(displayMetrics.widthPixels, 2) + Math.pow(displayMetrics.heightPixels, 2));
		
		Animation scaleAnim = AnimationUtils.loadAnimation(context, 2130968578);
		// This overrides the XML duration with the tiles' value, while the alpha below keeps its
		// XML duration.
		scaleAnim.setDuration(duration * 30);
		scaleAnim.setRepeatMode(Animation.RESTART);
		scaleAnim.setRepeatCount(Animation.INFINITE);
		
		Animation alphaAnim = AnimationUtils.loadAnimation(context, 2130968577);
		alphaAnim.setRepeatMode(Animation.RESTART);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(alphaAnim);
		
		imageView.startAnimation(animSet);
	}

	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so the
	 * component must be created on a Looper thread, and handleMessage edits views on that thread.
	 */
	Handler handler3 = new JansaHandler(this);
}
