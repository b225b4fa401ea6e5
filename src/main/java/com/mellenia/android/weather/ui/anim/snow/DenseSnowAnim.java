/*
 * Dense snow variant: start scatters 160 flakes plus 9 to 12 looping ones, and each refresh round
 * adds another 9 to 12 from the same six icon and duration pairs.
 */
package com.mellenia.android.weather.ui.anim.snow;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.R;

/**
 * 浓雪
 */
public final class DenseSnowAnim extends AnimSnowComp {
	
	/**
	 * 天气动画图片
	 */
	private final int ICONS[] = new int[] {
		R.drawable.weather_0,
		R.drawable.weather_1,
		R.drawable.weather_2,
		R.drawable.weather_3,
		R.drawable.weather_5,
		R.drawable.weather_6,
	};
	
	/**
	 * 动画执行时间片
	 */
	private final int PERIOD[] = new int[] {
		15 * 1000,
		18 * 1000,
		21 * 1000,
		24 * 1000,
		24 * 1000,
		27 * 1000, 
	};

	/**
	 * 初始化信息
	 * @param context		//工作环境
	 * @param container		//动画容器
	 */
	public DenseSnowAnim(Context context, RelativeLayout container) {
		super(context, container);
	}	

	@Override
	public final void init() {
		super.init();
		// Overrides the base interval once super.init has run.
		intervalMillis = 1200;
		// 27000 / 1200 is 22 in integer division, giving 23 refresh rounds spaced 1200 ms apart.
		loopCount = PERIOD[PERIOD.length - 1] / intervalMillis;		
	}
	
	@Override
	public final void start() {
		super.start();
		this.addSnowflakes(160, ICONS, PERIOD);
		this.dropIconsAnimated(12, 9, ICONS, PERIOD);
		// 发送消息
		scheduleRefresh();
	}
	
	@Override
	public final void spawnFlakes() {
		// 添加雪花
		this.dropIconsAnimated(12, 9, ICONS, PERIOD);
	}
	
}
