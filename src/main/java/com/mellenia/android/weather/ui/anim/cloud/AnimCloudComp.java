/*
 * Base for cloud-style components. The constructor picks a day or night look from the sunrise and
 * sunset at the given position and time, and init inflates an inner layout that receives all
 * moving cloud images. Subclasses set frameDelay and maxFrames in init after super.init, add their
 * first images in start, and call scheduleFrame. CloudHandler then calls update every frameDelay
 * milliseconds, for maxFrames + 1 frames. Both add helpers and scheduleFrame do nothing while
 * AnimWeatherMgr isNightMode is false, and release removes the views and any pending frame
 * message.
 */
package com.mellenia.android.weather.ui.anim.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellenia.android.codec.SunTimes;
import com.mellenia.android.weather.ui.anim.AnimBaseComp;
import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;
import com.mellenia.android.weather.ui.anim.HideViewListener;

import java.util.Date;
import java.util.Random;

public abstract class AnimCloudComp extends AnimBaseComp {
	/** 夜晚按日期显示的图标 */
    private static final int[] cloudResIds = {
            2130837760,
            2130837766,
            2130837767,
            2130837768,
            2130837769,
            2130837755,
            2130837756,
            2130837757,
            2130837758,
            2130837759,
            2130837761,
            2130837762,
            2130837763,
            2130837764,
            2130837765, };

	/** UI根View */
	protected View			rootView	= null;

	/** 最多帧数 */
	protected int			maxFrames	= 0;

	/** 延迟 */
	protected int			frameDelay	= 0;

	/** 随机 */
	public Random			randomX		= null;

	protected Random		randomY		= null;

	public DisplayMetrics	displayMetrics	= null;

	protected RelativeLayout	container2	= null;

	/** 是否夜晚 */
	protected boolean		isNight		= false;

	/** 事件处理器 */
	Handler					handler		= new CloudHandler(this);

	public AnimCloudComp(Context context, RelativeLayout container, String bgpathDay, String bgpathNight,  String lat, String lon, Date time, boolean showCloudIcon) {
		super(context, container, bgpathDay);

		// One-second default; subclass init methods overwrite it.
		frameDelay = 1000;

		try
		{
			// Missing coordinates or a null time skip the check, and an unparsable lat or lon is
			// caught below. In both cases isNight stays false and the day background from the
			// super constructor is kept.
			if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon) && time != null)
			{
				// 设置全局背景图
				double latitude = Double.valueOf(lat);
				double longitude = Double.valueOf(lon);
				SunTimes live = new SunTimes(longitude, latitude, time);
				Date sunriseDate = live.getSunrise();
				Date sunsetDate = live.getSunset();

				int nowHour = time.getHours();

				int sunriseHour = sunriseDate.getHours();
				int sunsetHour  = sunsetDate.getHours();
				// Compared by whole hours, inclusive at both ends: with sunrise at 06:xx and
				// sunset at 18:xx, 18:40 still counts as day and 19:05 as night.
				if(nowHour >= sunriseHour && nowHour <= sunsetHour)
				{
					// 显示天气背景
					addImageBitmap(AnimWeatherMgr.Instance().getBackground());
				}
				else
				{
					// 夜晚
					isNight = true;

					//添加月亮或云
					if(showCloudIcon){
						// Index is half the day of month of the sunrise date: day 7 gives 3, while
						// days 30 and 31 give 15, which is past the table's 15 entries, so no icon
						// is added.
						int date = sunriseDate.getDate() / 2;
						if(cloudResIds.length > date){
							addImageResource(cloudResIds[date]);
						}
					}
				}
			}
		}catch (NumberFormatException e){

		}

		// At night, the day background loaded by the super constructor is replaced with the night
		// asset.
		if(isNight)
			loadBackground(bgpathNight);
	}

	@Override
	public void release() {
		super.release();
		// Dropping the pending what-0 message ends the frame loop, because CloudHandler reposts
		// only from a delivered message.
		handler.removeMessages(0);

		displayMetrics = null;
		container2 = null;
	}

	protected final void addFallingImages(int max, int min, int[] resIds, int[] durations) {
        if (AnimWeatherMgr.Instance().isNightMode()) {
            // Picks a count between min and max. For (3, 2), nextInt gives 0 to 2, modulo 2 gives
            // 0 or 1, and adding 2 gives 2 or 3; for (1, 1) the count is always 1. max must be
            // positive for nextInt.
            int total = randomY.nextInt(max);
            total = (total % (max - min + 1)) + min;

            int index = 0;
            int resId = -1;

            int duration = -1;

            for(int i = 0; i < total; i++) {
                index = randomY.nextInt(resIds.length);
                resId = resIds[index];
                duration = durations[index];

                if (AnimWeatherMgr.Instance().isNightMode()) {
                    Animation anim = AnimationUtils.loadAnimation(context, 2130968579);
                    anim.setDuration(duration);
                    // Each falling image repeats forever with the duration paired to its resource,
                    // and nothing but release removes it, so the images added on every frame
                    // accumulate in container2.
                    anim.setRepeatMode(Animation.RESTART);
                    anim.setRepeatCount(Animation.INFINITE);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.leftMargin = 0;
                    // nextInt gives 0 to heightPixels/4 - 1, which the modulo by heightPixels/4 +
                    // 1 leaves unchanged; on a 1920 px tall screen the top is 0 to 479.
                    params.topMargin = randomX.nextInt(displayMetrics.heightPixels / 4);
                    params.topMargin = params.topMargin % (displayMetrics.heightPixels / 4 + 1);

                    ImageView iw = new ImageView(context);
                    iw.setImageResource(resId);
                    container2.addView(iw, params);
                    iw.startAnimation(anim);
                }
            }
        }
	}

	protected final void addDriftingImages(int total, int[] resIds, int[] durations) {
        if (AnimWeatherMgr.Instance().isNightMode()) {
            int index = 0;
            int resId = -1;

            int duration = -1;

            for(int i = 0; i < total; i++) {
                index = randomY.nextInt(resIds.length);
                resId = resIds[index];
                duration = durations[index];

                if (AnimWeatherMgr.Instance().isNightMode()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.leftMargin = randomX.nextInt(displayMetrics.widthPixels);
                    params.topMargin = randomX.nextInt(displayMetrics.heightPixels / 4);
                    params.topMargin = params.topMargin % (displayMetrics.heightPixels / 4 + 1);

                    // Shortens the run by the share of the width already to the left: a duration
                    // of 58000 with left 540 on a 1080 px screen gives 29000 ms.
                    int time = (int) (duration - duration * (params.leftMargin / (float) displayMetrics.widthPixels));

                    // Moves from one own width left of its slot to one own width right, without
                    // repeating; HideViewListener hides the image when the run ends.
                    Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 1,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    anim.setDuration(time);

                    ImageView iw = new ImageView(context);
                    iw.setImageResource(resId);
                    container2.addView(iw, params);

                    anim.setAnimationListener(new HideViewListener(container2, iw));
                    iw.startAnimation(anim);
                }
            }
        }
	}

	/**
	 * Must run before start or any add call: it creates randomX, randomY, displayMetrics and container2,
	 * which those methods use without checks.
	 */
	@Override
	public void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(2130903081, null);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootView.setLayoutParams(params);

		container.addView(rootView);

		randomX = new Random();

		randomY = new Random();

		displayMetrics = context.getResources().getDisplayMetrics();

		// Every moving image is added here; release only nulls this reference, while super.release
		// removes rootView from the outer container.
		container2 = (RelativeLayout) rootView.findViewById(2131428008);
	}

	@Override
	public void start() {
		// 空
	}

	/**
	 * 更新
	 */
	public abstract void update();

	/**
	 * 更新一帧
	 */
	protected final void scheduleFrame() {
        if (AnimWeatherMgr.Instance().isNightMode()) {
            Message msg = handler.obtainMessage();
            // The first frame carries arg1 0, and CloudHandler counts up from there.
            msg.arg1 = 0;
            msg.what = 0;
            handler.sendMessageDelayed(msg, frameDelay);
        }
	}
}
