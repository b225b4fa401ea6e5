/*
 * Sunny-weather component. At night it scatters six images at random positions near the top and
 * animates them one at a time through SunnyHandler. By day it places one image near the top right
 * with two combined endless animations. In both cases it adds cloud images through the base
 * helpers, starts the base frame loop, and sends one endlessly translating image across the upper
 * part of the screen. All of start is skipped while AnimWeatherMgr isNightMode is false.
 */
package com.mellenia.android.weather.ui.anim.cloud;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;

import java.util.Date;

public class AnimSunnyDayComp extends AnimCloudComp {

	private Animation	 cloudAnim	    	= null;
	private ImageView 	 movingImage    	= null;

	/**
	 * Filled only on the night path of start; SunnyHandler reads this array and sparkleIndex
	 * directly.
	 */
	ImageView[] sparkleViews	= null;
	int			sparkleIndex	= 0;
	private int[] sunnyResIds  		= { 2130837677,};
	private int[] sunnyDurations 	= { 58000, };

	private int[] sparkleResIds = {2130837523, 2130837524, 2130837525, };

	Handler sparkleHandler = new SunnyHandler(this);

	public AnimSunnyDayComp(Context context, RelativeLayout container, String lat, String lon, Date time) {
		super(context, container, "bg/bg0_fine_day.jpg", "bg/bg0_fine_night.jpg", lat, lon, time, true);

		sparkleIndex = 0;
		sparkleViews = new ImageView[6];
	}

	@Override
	public final void init()
	{
		super.init();

		frameDelay = 9000;
		// 58000 / 9000 = 6 by integer division, so CloudHandler calls update 7 times, each adding
		// one falling image.
		maxFrames = sunnyDurations[sunnyDurations.length - 1] / frameDelay;
	}

	@Override
	public final void start() {
		super.start();

        if (AnimWeatherMgr.Instance().isNightMode()) {
            if(isNight){
                for(int i = 0; i < 6; i++){
                    sparkleViews[i] = new ImageView(context);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                    // On a 1080 px width the modulus is 1080 - 54 = 1026, so the left margin lies
                    // in 0 to 1025 and the image starts at least 54 px from the right edge.
                    params.leftMargin = randomX.nextInt(displayMetrics.widthPixels) % (displayMetrics.widthPixels - displayMetrics.widthPixels / 20);
                    // On a 1920 px height, nextInt(480) modulo 353 gives 0 to 352, and adding 128
                    // gives a top margin of 128 to 480.
                    params.topMargin  = randomX.nextInt(displayMetrics.heightPixels / 4) %
                            (displayMetrics.heightPixels / 4 - displayMetrics.heightPixels / 15 + 1) + displayMetrics.heightPixels / 15;

                    sparkleViews[i].setBackgroundResource(sparkleResIds[randomY.nextInt(sparkleResIds.length)]);
                    container2.addView(sparkleViews[i], params);
                }

                // Starts the sparkle cycle after five seconds; release removes these what-2
                // messages.
                sparkleHandler.sendEmptyMessageDelayed(2, 5000);
            }
            else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                params.rightMargin 	= displayMetrics.widthPixels / 8;
                params.topMargin 	= displayMetrics.heightPixels / 8;

                ImageView iw = new ImageView(context);
                iw.setBackgroundResource(2130837694);
                container2.addView(iw, params);

                // Screen diagonal in pixels: 1080x1920 gives about 2202, so each animation below
                // lasts 50 * 2202 = 110100 ms.
                int distance = (int)Math.sqrt(Math.pow(displayMetrics.widthPixels, 2) + Math.pow(displayMetrics.heightPixels, 2));

                Animation anim2 = AnimationUtils.loadAnimation(context, 2130968587);
                anim2.setDuration(50 * distance);
                anim2.setRepeatMode(Animation.RESTART);
                anim2.setRepeatCount(Animation.INFINITE);

                Animation anim1 = AnimationUtils.loadAnimation(context, 2130968586);
                anim1.setDuration(50 * distance);
                anim1.setRepeatMode(Animation.RESTART);
                anim1.setRepeatCount(Animation.INFINITE);

                // false lets each animation keep its own interpolator; both repeat forever.
                AnimationSet set = new AnimationSet(false);
                set.addAnimation(anim2);
                set.addAnimation(anim1);

                iw.startAnimation(set);
            }

            addDriftingImages(2, sunnyResIds, sunnyDurations);
            // (1, 1) always adds exactly one falling image.
            addFallingImages(1, 1, sunnyResIds, sunnyDurations);

            scheduleFrame();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            params.leftMargin = 0;
            params.topMargin = randomX.nextInt(displayMetrics.heightPixels / 4);
            // Puts the top between heightPixels/8 and heightPixels/4: on a 1920 px screen,
            // nextInt(480) modulo 241 plus 240 gives 240 to 480.
            params.topMargin = params.topMargin % (displayMetrics.heightPixels / 4 - displayMetrics.heightPixels / 8 + 1) + displayMetrics.heightPixels / 8;

            // 58000 * 4 / 5 = 46400 ms; with leftMargin 0, the next line leaves this value
            // unchanged.
            int time = sunnyDurations[sunnyDurations.length - 1] * 4 / 5;
            time = (int) (time - time * (params.leftMargin / (float) displayMetrics.widthPixels));

            cloudAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            movingImage = new ImageView(context);
            container2.addView(movingImage, params);
            cloudAnim.setDuration(time);
            cloudAnim.setRepeatMode(Animation.RESTART);
            cloudAnim.setRepeatCount(Animation.INFINITE);
            movingImage.setImageResource(2130968583);
            movingImage.startAnimation(cloudAnim);

            // The cast holds only if the resource set on movingImage is an animation-list
            // drawable; setOneShot(false) makes its frames loop.
            AnimationDrawable anim = (AnimationDrawable)movingImage.getDrawable();
            anim.setOneShot(false);
            anim.start();
        }
	}

	@Override
	public void release() {
		super.release();
		// The sparkle cycle reposts itself, so it is stopped with the frame loop.
		sparkleHandler.removeMessages(2);
	}

	@Override
	public final void update() {
		addFallingImages(1, 1, sunnyResIds, sunnyDurations);
	}
}
