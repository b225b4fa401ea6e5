/*
 * Light snow variant with two icon sets. start uses the second set for 160 scattered flakes plus 9
 * to 16 looping ones. Refresh rounds use the first set, which lists weather_0 twice, and add 12 to
 * 16 flakes each.
 */
package com.mellenia.android.weather.ui.anim.snow;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.R;

/**
 * 小雪
 */
public final class LightSnowAnim extends AnimSnowComp {
	
	/**
	 * 天气动画图片
	 */
	private final int ICONS1[] = new int[] {
		R.drawable.weather_0,
		R.drawable.weather_0,
		R.drawable.weather_1,
		R.drawable.weather_2,
		R.drawable.weather_3,
	};
	
	/**
	 * 动画执行时间片
	 */
	private final int PERIOD1[] = new int[] {
		15 * 1000,
		15 * 1000,
		18 * 1000,
		21 * 1000,
		24 * 1000,
	};	
	
	/**
	 * 天气动画图片
	 */
	private final int ICONS2[] = new int[] {
		R.drawable.weather_0,
		R.drawable.weather_1,
		R.drawable.weather_2,
		R.drawable.weather_3,
		R.drawable.weather_6,
	};
	
	/**
	 * 动画执行时间片
	 */
	private final int PERIOD2[] = new int[] {
		15 * 1000,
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
	public LightSnowAnim(Context context, RelativeLayout container) {
		super(context, container);
	}	

	@Override
	public final void init() {
		super.init();
		intervalMillis = 1500;
		// The count comes from PERIOD1, the set the refresh rounds use: 24000 / 1500 is 16, giving
		// 17 rounds.
		loopCount = PERIOD1[PERIOD1.length - 1] / intervalMillis;		
	}
	
	@Override
	public final void start() {
		super.start();
		this.addSnowflakes(160, ICONS2, PERIOD2);
		// With 16 and 9: nextInt gives 0..15, % 8 gives 0..7, plus 9 gives 9..16.
		this.dropIconsAnimated(16, 9, ICONS2, PERIOD2);
		// 发送消息
		scheduleRefresh();
	}
	
	@Override
	public final void spawnFlakes() {
		// 添加雪花
		this.dropIconsAnimated(16, 12, ICONS1, PERIOD1);
	}
	
}
