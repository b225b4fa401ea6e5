/*
 * Lays a snow layer over the given RelativeLayout and keeps adding flakes to it for a bounded
 * time. init inflates a full-size layout into the container and caches the screen size, two random
 * generators and the inner layout that holds every flake. A subclass's start calls addSnowflakes
 * and dropIconsAnimated to place ImageViews, then scheduleRefresh posts a delayed message to
 * SnowHandler, which calls spawnFlakes once per round. loopCount and intervalMillis are shared
 * with that handler and set how many rounds run and how far apart they are. init must run before
 * any spawning call; the spawning methods and scheduleRefresh return early when AnimWeatherMgr
 * reports it is not running.
 */
package com.mellenia.android.weather.ui.anim.snow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.ui.anim.AnimBaseComp;
import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;
import com.mellenia.android.weather.ui.anim.HideViewListener;

import java.util.Random;

/**
 * 动画合成
 */
public abstract class AnimSnowComp extends AnimBaseComp {

	/**
	 * Full-size layout inflated in init and added to the container; holds the flake layout.
	 */
	protected View 					rootView = null;
	/**
	 * SnowHandler keeps spawning while a message's arg1 is at most this value; with the default 0
	 * there is one round.
	 */
	protected int 					loopCount = 0;
	/**
	 * Delay in milliseconds before the first refresh and between refresh rounds.
	 */
	protected int 					intervalMillis = 0;
	private Random 					xRandom = null;
	private Random 					indexRandom = null;
	private DisplayMetrics 			metrics = null;
	/**
	 * Layout with id rl_snow inside rootView that receives every flake view; set to null by
	 * release.
	 */
	private RelativeLayout 			container4 = null;
	/**
	 * Alternates animation style in addSnowflakes; it is not reset between calls, so the even/odd
	 * pattern carries over from one call to the next.
	 */
	private int						counter = 0;

	/**
	 * 初始化信息
	 * @param context		//工作环境
	 * @param container		//动画容器
	 */
	public AnimSnowComp(Context context, RelativeLayout container) {
		super(context, container, "bg/bg0_snow_day.jpg");
		// Default interval; each subclass overrides it in its own init.
		intervalMillis = 1000;
		loadBackground(AnimWeatherMgr.Instance().getBackgroundType());
	}
	
	
	/**
	 * SnowHandler's implicit Handler() constructor binds it to the looper of the thread that
	 * builds this object, so spawnFlakes runs on that thread.
	 */
	Handler handler = new SnowHandler(this);

	@Override
	public void init() {
		// Inflated with no parent, so the layout params are set explicitly below before adding it.
		rootView = LayoutInflater.from(context).inflate(R.layout.anim_member_snow, null);
		RelativeLayout.LayoutParams cntPara = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		cntPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		cntPara.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootView.setLayoutParams(cntPara);
		container.addView(rootView);
		xRandom = new Random();
		indexRandom = new Random();
		// Screen size bounds the random positions; a width or height of 0 would make nextInt
		// throw.
		metrics = context.getResources().getDisplayMetrics();
		container4 = (RelativeLayout) rootView.findViewById(R.id.rl_snow);
	}
	
	@Override
	public void start() {
	}

	/**
	 * 取消绘制
	 */
	@Override
	public final void release() {
		// Removing messages with what 0 breaks the chain that SnowHandler keeps re-posting, so no
		// further spawnFlakes rounds run.
		super.release();
		// 移除消息
		handler.removeMessages(0);
		metrics = null;
		container4 = null;
	}
	
	/**
	 * Called by SnowHandler once per refresh round to add more flakes.
	 */
	public abstract void spawnFlakes();
	
	/**
	 * 规则形状飞舞的雪花
	 * 参数说明：
	 * NUM：雪花数量的上界, BOT_MIN：雪花数量的下界
	 */
	protected final void dropIconsAnimated(
			int NUM, int BOT_MIN, int[]ICONS, int[]PERIOD) {
		// 绑定动画
		if (!AnimWeatherMgr.Instance().isRunning()) return;
		Animation anim = null;
		// Picks a count in BOT_MIN..NUM: with NUM 13 and BOT_MIN 10, nextInt gives 0..12, % 4
		// gives 0..3, plus 10 gives 10..13. NUM must be positive and BOT_MIN at most NUM.
		int iLen = indexRandom.nextInt(NUM) % (NUM - BOT_MIN + 1) + BOT_MIN;
		for (int i = 0; i < iLen; i++) {
			// One index selects both the icon and its duration, so ICONS and PERIOD must have the
			// same length.
			int iIdx = indexRandom.nextInt(ICONS.length);
			int icon = ICONS[iIdx];
			int period = PERIOD[iIdx];
			// Checked per flake: once the manager stops, the remaining iterations add nothing.
			if (!AnimWeatherMgr.Instance().isRunning()) continue;
			anim = AnimationUtils.loadAnimation(
					context, R.anim.anim_flick);
			anim.setDuration(period);
			anim.setRepeatMode(Animation.RESTART);
			// Looping flakes restart each period without end; this method attaches no listener to
			// them.
			anim.setRepeatCount(Animation.INFINITE);
			RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			para.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			para.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Only the horizontal position is random; each view spans the full height from the top
			// edge.
			para.leftMargin = xRandom.nextInt(metrics.widthPixels);
			para.topMargin = 0;
			ImageView view = new ImageView(context);
			view.setImageResource(icon);
			container4.addView(view, para);
			view.startAnimation(anim);
		}
	}
	
	/**
	 * 随机区域飞舞的雪花
	 * 参数说明：
	 * NUM：雪花的总数.
	 */
	protected final void addSnowflakes(int NUM, final int[]ICONS, final int[]PERIOD) {
		// 添加雪花
		if (!AnimWeatherMgr.Instance().isRunning()) return;
		Animation anim = null;
		for (int i = 0; i < NUM; i++) {
			int iIdx = indexRandom.nextInt(ICONS.length);
			int icon = ICONS[iIdx];
			int period = PERIOD[iIdx];
			if (!AnimWeatherMgr.Instance().isRunning()) continue;
			RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			para.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			para.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			para.leftMargin = xRandom.nextInt(metrics.widthPixels);
			// A random start height anywhere on screen, unlike dropIconsAnimated which starts at
			// the top.
			para.topMargin = xRandom.nextInt(metrics.heightPixels);
			// Shortens the duration in proportion to the distance left so lower flakes fall at the
			// same speed: period 24000, height 2000, topMargin 500 gives 24000 - 24000 × 0.25 =
			// 18000.
			period = (int) (period - period * ((float)para.topMargin / metrics.heightPixels));
			ImageView view = new ImageView(context);
			view.setImageResource(icon);
			container4.addView(view, para);
			// 简单动画或复杂动画
			if (counter++ % 2 == 0) {
				// Even counter values (tested before the increment) get a one-shot fall from
				// topMargin to the bottom edge; odd values get the looping flick animation.
				anim = new TranslateAnimation(Animation.ABSOLUTE, 0, 
						Animation.ABSOLUTE, 0, 
						Animation.ABSOLUTE, 0, 
						Animation.ABSOLUTE, (float)(metrics.heightPixels - para.topMargin));
				anim.setDuration(period);
				// Fill after keeps the view at its end position once the fall finishes; the
				// listener receives the container and the view.
				anim.setFillAfter(true);
				anim.setFillEnabled(true);
				anim.setAnimationListener(new HideViewListener(
						container4, view));
			} else {
				// Same looping animation as dropIconsAnimated, but with the shortened period.
				anim = AnimationUtils.loadAnimation(
						context, R.anim.anim_flick);
				anim.setDuration(period);
				anim.setRepeatMode(Animation.RESTART);
				anim.setRepeatCount(Animation.INFINITE);
			}
			// 启动动画
			view.startAnimation(anim);
		}	
	}

	protected final void scheduleRefresh() {
		// 发送延迟刷新雪花消息
		if (!AnimWeatherMgr.Instance().isRunning()) return;
		Message msg = handler.obtainMessage();
		// arg1 0 starts the round count that SnowHandler compares with loopCount.
		msg.arg1 = 0;
		msg.what = 0;
		handler.sendMessageDelayed(msg, intervalMillis);
	}
	
}
