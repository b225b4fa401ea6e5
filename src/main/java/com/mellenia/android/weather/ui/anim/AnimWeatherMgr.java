/*
 * Keeps one lazily created manager that owns the single animation component shown in a weather
 * screen's RelativeLayout. updateWeather maps an integer weather code to a component class, builds
 * it into the given parent and calls init then start. It rebuilds only when the code or the
 * WeatherConfig isPlayAnim flag has changed, or when no component exists. unInitData releases the
 * component, clears BitmapBean and drops the instance, so the next Instance call starts again from
 * code -1 with the flag field true. The cloud components read isNightMode back from this manager
 * to decide whether to add moving images.
 */
package com.mellenia.android.weather.ui.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.mellenia.android.bitmap.BitmapBean;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.ui.anim.cloud.AnimSunnyDayComp;
import com.mellenia.android.weather.ui.anim.cloud.CloudyComp;
import com.mellenia.android.weather.ui.anim.cloud.FogComp;
import com.mellenia.android.weather.ui.anim.cloud.OvercastComp;
import com.mellenia.android.weather.ui.anim.other.AnimDustComp;
import com.mellenia.android.weather.ui.anim.other.AnimFrozenComp;
import com.mellenia.android.weather.ui.anim.other.AnimHazeComp;
import com.mellenia.android.weather.ui.anim.other.AnimJansaComp;
import com.mellenia.android.weather.ui.anim.other.AnimSandstormComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainDownpourComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainDrizzleComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainFreezingComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainHailComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainHeavyComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainLightComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainMistComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainShowerComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainSleetComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainSteadyComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainStormComp;
import com.mellenia.android.weather.ui.anim.rain.AnimRainThunderStormComp;
import com.mellenia.android.weather.ui.anim.snow.BlizzardSnowAnim;
import com.mellenia.android.weather.ui.anim.snow.DenseSnowAnim;
import com.mellenia.android.weather.ui.anim.snow.HeavySnowAnim;
import com.mellenia.android.weather.ui.anim.snow.LightSnowAnim;
import com.mellenia.android.weather.ui.anim.snow.MediumSnowAnim;
import com.mellenia.android.weather.ui.anim.snow.SoftSnowAnim;
import com.mellenia.android.weather.ui.anim.snow.WindySnowAnim;

import java.util.Date;

public class AnimWeatherMgr {

	/** 单例 */
	private static AnimWeatherMgr instance = null;

	/** 天气类型 */
	private int			    weatherType = -1;

	private Bitmap	        background = null;

	private AnimComp		currentComp = null;

    /**
     * Holds the last value of WeatherConfig isPlayAnim seen by updateWeather; a change forces a
     * rebuild.
     */
    private boolean nightMode = true;

	private AnimWeatherMgr() {
		background = null;
	}

	/**
	 * 获取单例
	 */
	public static AnimWeatherMgr Instance() {
		// After unInitData sets instance to null, the next call creates a fresh manager with
		// default field values.
		if (instance == null) {
			instance = new AnimWeatherMgr();
		}
		return instance;
	}

	/**
	 * 释放背景图
	 */
	private void recycleBackground() {
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}
		background = null;
	}

	/**
	 * 释放数据
	 */
	public static void unInitData() {
		// Nothing to release when no animation was built since the last unInitData.
		if (instance == null) {
			return;
		}
		if (instance.currentComp != null) {
			instance.currentComp.release();
		}

		BitmapBean.destoryBitmap();

		instance.recycleBackground();
		instance.weatherType = -1;
		instance.currentComp = null;
		instance = null;
	}

	/**
	 * 获取背景
	 */
	public final Bitmap getBackground() {
		return background;
	}

	/**
	 * 更新天气效果
	 */
	public final void updateWeather(Context context, int weatherType, RelativeLayout parent, String lat, String lon, Date time) {
		// Read on every call so that toggling the setting rebuilds the component even when the
		// weather code is unchanged.
		boolean nightModeTmp = WeatherConfig.Instance().isPlayAnim();
		// The same code, the same flag and an existing component leave the running animation
		// untouched, so repeated calls with unchanged input do nothing.
		if (this.weatherType != weatherType || nightMode != nightModeTmp || currentComp == null) {
			recycleBackground();
			// The parent's children are cleared before the new component adds its own views, so
			// the old component's views do not stay beneath the new ones.
			parent.removeAllViews();

            nightMode = nightModeTmp;

            this.weatherType = weatherType;

			// Several codes share a class: 3 and 8 give sleet, 12 and 25 downpour, 13 and 15
			// medium snow, 20 and 31 sandstorm, and 23 and 24 drizzle. Only the sunny, cloudy,
			// overcast, fog, dust and haze components receive lat, lon and time. Any code outside
			// 0 to 32, including -1, falls through to the sunny component.
			switch (this.weatherType) {
			case 0:
				currentComp = new AnimSunnyDayComp(context, parent, lat, lon, time);
				break;
			case 1:
				currentComp = new CloudyComp(context, parent, lat, lon, time);
				break;
			case 2:
				currentComp = new OvercastComp(context, parent, lat, lon, time);
				break;
            case 3:
                currentComp = new AnimRainSleetComp(context, parent);
                break;
            case 4:
                currentComp = new AnimRainThunderStormComp(context, parent);
                break;
            case 5:
                currentComp = new AnimRainHailComp(context, parent);
                break;
            case 6:
                currentComp = new AnimRainFreezingComp(context, parent);
                break;
            case 7:
                currentComp = new AnimRainLightComp(context, parent);
                break;
            case 8:
                currentComp = new AnimRainSleetComp(context, parent);
                break;
            case 9:
                currentComp = new AnimRainHeavyComp(context, parent);
                break;
            case 10:
                currentComp = new AnimRainStormComp(context, parent);
                break;
            case 11:
                currentComp = new AnimRainMistComp(context, parent);
                break;
            case 12:
                currentComp = new AnimRainDownpourComp(context, parent);
                break;
            case 13:
                currentComp = new MediumSnowAnim(context, parent);
                break;
            case 14:
                currentComp = new LightSnowAnim(context, parent);
                break;
            case 15:
                currentComp = new MediumSnowAnim(context, parent);
                break;
            case 16:
                currentComp = new HeavySnowAnim(context, parent);
                break;
            case 17:
                currentComp = new BlizzardSnowAnim(context, parent);
                break;
            case 18:
                currentComp = new FogComp(context, parent, lat, lon, time);
                break;
			case 19:
				currentComp = new AnimFrozenComp(context, parent);
				break;
            case 20:
                currentComp = new AnimSandstormComp(context, parent);
                break;
            case 21:
                currentComp = new AnimRainShowerComp(context, parent);
                break;
            case 22:
                currentComp = new AnimRainSteadyComp(context, parent);
                break;
            case 23:
            case 24:
                currentComp = new AnimRainDrizzleComp(context, parent);
                break;
            case 25:
                currentComp = new AnimRainDownpourComp(context, parent);
                break;
            case 26:
                currentComp = new SoftSnowAnim(context, parent);
                break;
            case 27:
                currentComp = new WindySnowAnim(context, parent);
                break;
            case 28:
                currentComp = new DenseSnowAnim(context, parent);
                break;
            case 29:
                currentComp = new AnimDustComp(context, parent, lat, lon, time);
                break;
			case 30:
				currentComp = new AnimJansaComp(context, parent);
				break;
            case 31:
                currentComp = new AnimSandstormComp(context, parent);
                break;
			case 32:
				currentComp = new AnimHazeComp(context, parent, lat, lon, time);
				break;
			default:
				currentComp = new AnimSunnyDayComp(context, parent, lat, lon, time);
				break;
			}

			// init must come before start, because for the cloud components init creates the
			// random generators, display metrics and inner layout that start uses.
			currentComp.init();
			currentComp.start();
		}
	}

    public final boolean isNightMode() {
        return nightMode;
    }

    /**
     * True while a component is shown and animations are switched on.
     */
    public final boolean isRunning() {
        // False after unInitData until updateWeather builds a component again, and also while the
        // last isPlayAnim value read was false.
        return nightMode && currentComp != null;
    }

    /**
     * 当前天气的背景图: asset path of the rain or snow background for the current weather code.
     */
    public final String getBackgroundType() {
        // Snow codes 13 to 17 and 26 to 28 give the snow image; every other code, including -1 and
        // non-rain codes such as 0, gives the rain image.
        switch (weatherType) {
        case 13: case 14: case 15: case 16: case 17: case 26: case 27: case 28:
            return "bg/bg0_snow_day.jpg";
        default:
            return "bg/bg0_rain_day.jpg";
        }
    }
}
