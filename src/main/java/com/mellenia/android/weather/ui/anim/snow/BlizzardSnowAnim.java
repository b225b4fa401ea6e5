/*
 * Blizzard variant: weather_0 appears twice, so it is drawn twice as often as each other icon.
 * start scatters 208 flakes plus 10 to 13 looping ones, then every 900 ms a refresh round adds
 * another 10 to 13.
 */
package com.mellenia.android.weather.ui.anim.snow;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.R;

/**
 * 暴雪
 */
public final class BlizzardSnowAnim extends AnimSnowComp {

	/**
	 * 天气动画图片
	 */
	private final int ICONS[] = new int[] {
		R.drawable.weather_0,
		R.drawable.weather_0,
		R.drawable.weather_1,
		R.drawable.weather_2,
		R.drawable.weather_3,
		R.drawable.weather_5,
	};
	
	/**
	 * 动画执行时间片
	 */
	private final int PERIOD[] = new int[] {
		18 * 1000,
		18 * 1000,
		29 * 1000,
		21 * 1000,
		24 * 1000,
		24 * 1000, 
	};



	/**
	 * 初始化信息
	 * @param context		//工作环境
	 * @param container		//动画容器
	 */
	public BlizzardSnowAnim(Context context, RelativeLayout container) {
		super(context, container);
	}
	
	@Override
	public final void init() {
		super.init();
		// Overrides the base 1000 ms interval; must run after super.init.
		intervalMillis = 900;
		// 24000 / 900 is 26 in integer division, so rounds with arg1 0 through 26 give 27 refresh
		// rounds.
		loopCount = PERIOD[PERIOD.length - 1] / intervalMillis;		
	}
	
	@Override
	public final void start() {
		super.start();
		this.addSnowflakes(208, ICONS, PERIOD);
		this.dropIconsAnimated(13, 10, ICONS, PERIOD);
		// 发送消息
		scheduleRefresh();
	}
	
	@Override
	public final void spawnFlakes() {
		// 添加雪花
		this.dropIconsAnimated(13, 10, ICONS, PERIOD);
	}
	
}
