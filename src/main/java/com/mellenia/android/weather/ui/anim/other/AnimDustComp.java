/*
 * Adds a night-only dust layer on top of the cloud component's scene. The parent's start runs
 * first. Only when AnimWeatherMgr reports night mode does it add more views to the parent's
 * container2: a row of tiled images along the screen's midline that drift up and to the right
 * forever, then one top-left image driven by two XML-loaded animations.
 */
package com.mellenia.android.weather.ui.anim.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;
import com.mellenia.android.weather.ui.anim.cloud.AnimCloudComp;

import java.util.Date;

public final class AnimDustComp extends AnimCloudComp
{
	public AnimDustComp(Context context, RelativeLayout container, String sunrise_txt, String sunset_txt, Date locatime)
	{
		// Both background arguments name the same asset, so the same dust image shows whichever of
		// the two the parent uses.
		super(context, container, "bg/bg0_dust_day.png", "bg/bg0_dust_day.png", sunrise_txt, sunset_txt, locatime, false);
	}

	@Override
	public final void init()
	{
		super.init();
	}

	@Override
	public final void update()
	{
	}

	@Override
	public final void start()
	{
		super.start();

		// In day mode nothing is added beyond what the parent's start sets up.
		if (!AnimWeatherMgr.Instance().isNightMode())
		{
			return;
		}

		Drawable drawable = context.getResources().getDrawable(2130837678);
		int dwidth = drawable.getIntrinsicWidth();
		// Adds tiles while the next one still ends before the right edge. For example, 300 px
		// tiles on a 1080 px screen give i = 0, 1, 2, and the loop stops at i = 3 because 1200 is
		// not below 1080.
		for (int i = 0; (i + 1) * drawable.getIntrinsicWidth()< displayMetrics.widthPixels; i++)
		{
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(drawable.getIntrinsicWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param.leftMargin = drawable.getIntrinsicWidth() * i;
			// Each tile's bottom edge sits on the vertical midline of the screen.
			param.topMargin = displayMetrics.heightPixels / 2 - drawable.getIntrinsicHeight();

			ImageView imageView = new ImageView(context);
			imageView.setBackgroundDrawable(drawable);

			container2.addView(imageView, param);

			// Duration follows the screen diagonal. On 1080 x 1920 it is sqrt(1166400 + 3686400),
			// about 2202, so one drift pass lasts 2202 * 40 = 88080 ms.
			int duration = (int) Math.sqrt(Math.pow(displayMetrics.widthPixels, 2) + Math.pow(displayMetrics.heightPixels, 2));
			// The loop keeps dwidth * i below widthPixels, so this integer division is 0 and xTo
			// is 1; every tile shifts right by one of its own widths.
			float xFrom = (dwidth * i) / displayMetrics.widthPixels;
			float xTo = (dwidth * i) / displayMetrics.widthPixels + 1;
			// Y runs from 0.6 to -0.8 of the tile's own height, so tiles rise while drifting and
			// jump back to the start point on each restart.
			TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, xFrom, Animation.RELATIVE_TO_SELF, xTo, Animation.RELATIVE_TO_SELF, 0.6f, Animation.RELATIVE_TO_SELF, -0.8f);
			translateAnim.setDuration(duration * 40);
			translateAnim.setRepeatMode(Animation.RESTART);
			translateAnim.setRepeatCount(Animation.INFINITE);

			AlphaAnimation alphaAnim = new AlphaAnimation(0.3f, 0.4f);
			alphaAnim.setDuration(6000);
			alphaAnim.setRepeatMode(Animation.RESTART);
			alphaAnim.setRepeatCount(Animation.INFINITE);

			// With false, each child keeps its own interpolator and runs on its own duration.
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
		scaleAnim.setDuration(duration * 40);
		scaleAnim.setRepeatMode(Animation.RESTART);
		scaleAnim.setRepeatCount(Animation.INFINITE);
		
		// No setDuration is called here, so this alpha keeps whatever duration its XML resource
		// defines.
		Animation alphaAnim = AnimationUtils.loadAnimation(context, 2130968577);
		alphaAnim.setRepeatMode(Animation.RESTART);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(alphaAnim);
		
		imageView.startAnimation(animSet);
	}
}
