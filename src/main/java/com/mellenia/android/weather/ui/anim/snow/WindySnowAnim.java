/*
 * Windy snow variant: start uses the four-entry second set for 144 scattered flakes plus 7 to 11
 * looping ones. Each two-second refresh round draws 9 to 16 flakes from the five-entry first set.
 */
package com.mellenia.android.weather.ui.anim.snow;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.R;

/**
 * 风雪特效
 */
public final class WindySnowAnim extends AnimSnowComp {

	/**
	 * 天气动画图片
	 */
	private final int ICONS1[] = new int[] {
		R.drawable.weather_0,
		R.drawable.weather_1,
		R.drawable.weather_2,
		R.drawable.weather_3,
		R.drawable.weather_6,
	};
	
	/**
	 * 动画执行时间片
	 */
	private final int PERIOD1[] = new int[] {
		15 * 1000,
		18 * 1000,
		21 * 1000,
		24 * 1000,
		27 * 1000, 
	};	
	
	/**
	 * 天气动画图片
	 */
	private final int ICONS2[] = new int[] {
		R.drawable.weather_1,
		R.drawable.weather_2,
		R.drawable.weather_3,
		R.drawable.weather_6,
	};
	
	/**
	 * 动画执行时间片
	 */
	private final int PERIOD2[] = new int[] {
		18 * 1000,
		21 * 1000,
		24 * 1000,
		27 * 1000, 
	};	

	/**
	 * 初始化信息
	 * @param context		//工作环境
	 * @param container		//动画容器
	 */
	public WindySnowAnim(Context context, RelativeLayout container) {
		super(context, container);
	}
	
	@Override
	public final void init() {
		super.init();
		intervalMillis = 2000;
		// The count comes from PERIOD1: 27000 / 2000 is 13 in integer division, giving 14 refresh
		// rounds.
		loopCount = PERIOD1[PERIOD1.length - 1] / intervalMillis;		
	}
	
	@Override
	public final void start() {
		super.start();
		this.addSnowflakes(144, ICONS2, PERIOD2);
		this.dropIconsAnimated(11, 7, ICONS2, PERIOD2);
		// 发送消息
		scheduleRefresh();
	}	
	
	@Override
	public final void spawnFlakes() {
		// 添加雪花
		this.dropIconsAnimated(16, 9, ICONS1, PERIOD1);
	}

}
