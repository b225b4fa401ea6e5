/*
 * Holds the main app settings from the "weather" preferences file in one shared instance, and
 * resolves weather image assets from two of them. initPrefer must run first: it creates and binds
 * the instance on the first call and loads every field on each call. The two static image helpers
 * read instance.weatherIdx and instance.dayNightMode directly, so calling them earlier throws
 * NullPointerException. Getters return cached fields, and setters write a key only when its value
 * changes. Both image helpers build the same day-or-night asset path; one returns the path, the
 * other an open stream.
 */
package com.mellenia.android.weather.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import com.mellenia.android.weather.WeatherUtils.Defs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class WeatherConfig extends PrefStore implements Defs {
	private static WeatherConfig instance = null;
	
	private int skinIdx = 0;
	private int weatherIdx = 0;
	private int wedgit42Idx = 0;
	/**
	 * The value -1 is what getCityId returns when no city id has been stored.
	 */
	private long cityId = -1;
	private boolean allUiUseBg = false;
	private boolean playAnim = true;
	private boolean playTts = true;
	private boolean playSound = true;
	private boolean showNotify = true;
	private boolean showTip = true;
	/**
	 * Selects the image variant: 0 picks day or night by the hour, 1 forces day, 2 forces night,
	 * and any other value falls back to day.
	 */
	private int dayNightMode = 0;
	private int ttsVoice = 2;
	private int mainFontClr = Color.WHITE;
	private int otherFontClr = Color.BLACK;
	private boolean otherFontClrOn = false;
	private int setFontClr = Color.BLACK;
	private boolean notifyFontClrOn = false;
	private int notifyFontClr = Color.BLACK;
	private int notifyWeaFontClr = Color.BLACK;
	private int realInterval = 2;
	/**
	 * Uses the same millisecond hour-offset encoding as the alarm times: 8*3600*1000 = 28,800,000.
	 */
	private long realStaTime = 8*3600*1000;
	private long realEndTime = 22*3600*1000;
	private boolean alarmOnoffTime1 = true;
	private boolean alarmOnoffTime2 = false;
	private boolean alarmOnoffTime3 = false;
	/**
	 * (7*3600+40*60)*1000 = (25,200+2,400)*1000 = 27,600,000, a 7 h 40 min offset. The next two
	 * defaults are 39,600,000 (11 h) and 64,800,000 (18 h).
	 */
	private long alarmValueTime1 = (7*3600+40*60)*1000;
	private long alarmValueTime2 = (11*3600)*1000;
	private long alarmValueTime3 = (18*3600)*1000;
	/**
	 * Both paths are null only until initPrefer, which supplies non-null defaults for them.
	 */
	private String pathImage = null;
	private String pathVideo = null;
	private int useCount = 0;
	/**
	 * Both ads fields are -1 when never stored.
	 */
	private int adsMonth = -1;
	private int adsDay = -1;
	/**
	 * The only setting whose default is null; setMd5Code compares it differently from the other
	 * setters.
	 */
	private String md5Code = null;
	
	private WeatherConfig() {
	}
	
	public static WeatherConfig Instance() {
		return instance;
	}
	
	/**
	 * Returns the asset path to use for image id, not the image itself. It builds a day path as a
	 * fallback, builds the preferred path from dayNightMode, and opens the preferred asset only to
	 * test it. Example: weatherIdx 3, id 5 and mode 2 give weather/big/img03/night05.png, or
	 * weather/big/img03/day05.png if that asset cannot be opened.
	 */
	public static final String getImgPath(AssetManager am, int id) {
		if (debugFlag) Log.v("Weather", "getImgPath(), " + id);
		StringBuffer sb2 = new StringBuffer();
		// %02d pads to at least two digits, so 3 becomes img03 and 12 stays img12; larger numbers
		// are not cut.
		String path = String.format("weather/big/img%02d/", instance.weatherIdx);
		sb2.append(path);
		sb2.append(String.format("day%02d", id));
		sb2.append(".png");
		
		// mode 0 picks day or night by the current hour
		StringBuffer pathBuffer = new StringBuffer();
		pathBuffer.append(path);
		switch (instance.dayNightMode) {
			case 0:
				Date nowDate = new Date(System.currentTimeMillis());
				// Uses the default time zone. Hours 6 through 19 count as day, so 05:59 and 20:00
				// both give night. The break inside the if leaves the switch, so the night append
				// runs only outside that range.
				if (nowDate.getHours() >= 6 && nowDate.getHours() < 20){
					pathBuffer.append(String.format("day%02d", id));
					break;
				}
				pathBuffer.append(String.format("night%02d", id));
				break;
			case 1:
				pathBuffer.append(String.format("day%02d", id));
				break;
			case 2:
				pathBuffer.append(String.format("night%02d", id));
				break;
			default:
				pathBuffer.append(String.format("day%02d", id));
				break;
		}
		pathBuffer.append(".png");
		
		// falls back to the day image when the chosen asset is missing
		String imgPath = null;
		InputStream stream = null;
		try {
			// The stream serves only as an existence test and is closed in finally. Any
			// IOException, not only a missing asset, selects the day path, which is returned
			// without being opened.
			stream = am.open(pathBuffer.toString());
			imgPath = pathBuffer.toString();
		} catch (IOException e) {
			imgPath = sb2.toString();
		} finally {
			if(stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return imgPath;
	}
	
	/**
	 * Uses the same path choice as getImgPath but returns the open stream, which the caller must
	 * close. If both the preferred and the day asset fail to open, the second IOException is
	 * swallowed and null is returned, so callers need a null check.
	 */
	public static final InputStream getWeatherImgPath(AssetManager am, int id) {
		if (debugFlag) Log.v("Weather", "getWeatherImgPath(), " + id);
		InputStream stream = null;
		StringBuffer sb2 = new StringBuffer();
		String path = String.format("weather/big/img%02d/", instance.weatherIdx);
		sb2.append(path);
		sb2.append(String.format("day%02d", id));
		sb2.append(".png");
		
		StringBuffer pathBuffer = new StringBuffer();
		pathBuffer.append(path);
		switch (instance.dayNightMode) {
			case 0:
				Date nowDate = new Date(System.currentTimeMillis());
				if (nowDate.getHours() >= 6 && nowDate.getHours() < 20){
					pathBuffer.append(String.format("day%02d", id));
					break;
				}
				pathBuffer.append(String.format("night%02d", id));
				break;
			case 1:
				pathBuffer.append(String.format("day%02d", id));
				break;
			case 2:
				pathBuffer.append(String.format("night%02d", id));
				break;
			default:
				pathBuffer.append(String.format("day%02d", id));
				break;
		}
		pathBuffer.append(".png");
		
		try {
			stream = am.open(pathBuffer.toString());
		} catch (IOException e) {
			try {
				stream = am.open(sb2.toString());
			} catch (IOException e1) {
			}
		}
		return stream;
	}
	
	/**
	 * Calling it again keeps the bound file and overwrites every field with what the file holds.
	 */
	public static void initPrefer(Context context) {
		if (instance == null) {
			instance = new WeatherConfig();
			instance.open(context, "weather");
		}
		instance.skinIdx = instance.readInt("skin_idx", 0);
		instance.weatherIdx = instance.readInt("weather_idx", 0);
		instance.wedgit42Idx = instance.readInt("wedgit42_idx", 0);
		instance.cityId = instance.readLong("city_id", -1);
		instance.allUiUseBg = instance.readBoolean("all_ui_use_bg", false);
		instance.playAnim = instance.readBoolean("play_anim", true);
		instance.playTts = instance.readBoolean("play_tts", true);
		instance.playSound = instance.readBoolean("play_sound", true);
		// The key is spelled show_nofity here and in setShowNotify. Both must stay identical, or
		// the stored switch reads back as its default true.
		instance.showNotify = instance.readBoolean("show_nofity", true);
		instance.showTip = instance.readBoolean("show_tip", true);
		instance.dayNightMode = instance.readInt("day_night_mode", 0);
		instance.ttsVoice = instance.readInt("tts_voice", 2);
		instance.mainFontClr = instance.readInt("main_font_clr", Color.WHITE);
		instance.otherFontClr = instance.readInt("other_font_clr", Color.BLACK);
		instance.otherFontClrOn = instance.readBoolean("other_font_clr_on", false);
		instance.setFontClr = instance.readInt("set_font_clr", Color.BLACK);
		instance.notifyFontClrOn = instance.readBoolean("notify_font_clr_on", false);
		instance.notifyFontClr = instance.readInt("notify_font_clr", Color.BLACK);
		instance.notifyWeaFontClr = instance.readInt("notify_wea_font_clr", Color.BLACK);
		instance.realInterval = instance.readInt("real_interval", 2);
		instance.realStaTime = instance.readLong("real_sta_time", 8*3600*1000);
		instance.realEndTime = instance.readLong("real_end_time", 22*3600*1000);
		instance.alarmOnoffTime1 = instance.readBoolean("alarm_onoff_time1", true);
		instance.alarmOnoffTime2 = instance.readBoolean("alarm_onoff_time2", false);
		instance.alarmOnoffTime3 = instance.readBoolean("alarm_onoff_time3", false);
		instance.alarmValueTime1 = instance.readLong("alarm_value_time1", (7*3600+40*60)*1000);
		instance.alarmValueTime2 = instance.readLong("alarm_value_time2", (11*3600)*1000);
		instance.alarmValueTime3 = instance.readLong("alarm_value_time3", (18*3600)*1000);
		
		// bgsDir comes from Defs. The video default joins it with the platform separator, while
		// the image default is the relative path bg/main_bg_1.jpg.
		String defPathVideo = bgsDir + File.separator + "main_bg_1.mp4";
		instance.pathImage = instance.readString("path_image", "bg/main_bg_1.jpg");
		instance.pathVideo = instance.readString("path_video", defPathVideo);
		instance.useCount = instance.readInt("use_count", 0);
		instance.adsMonth = instance.readInt("ads_month", -1);
		instance.adsDay = instance.readInt("ads_day", -1);
		
		// With a null default, md5Code stays null while the key is absent.
		instance.md5Code = instance.readString("md5_code", null);
	}
	
	public final String getMd5Code() {
		return md5Code;
	}

	public final int getSkinIdx() {
		return skinIdx;
	}
	/**
	 * equals cannot run on a null field, so a null current value always triggers the write.
	 * Passing null while a value is stored also writes, since equals(null) is false.
	 * SharedPreferences treats putString with null as removing the key.
	 */
	public final void setMd5Code(String md5Code) {
		if (this.md5Code == null || !this.md5Code.equals(md5Code)) {
			this.md5Code = md5Code;
			instance.writeString("md5_code", md5Code);
		}
	}
	/**
	 * As in every setter below, an equal value skips the blocking commit; otherwise the field
	 * changes first and the key is committed through instance.
	 */
	public final void setPlayAnim(boolean playAnim) {
		if (this.playAnim != playAnim) {
			this.playAnim = playAnim;
			instance.writeBoolean("play_anim", playAnim);
		}
	}
	public final void setSkinIdx(int skinIdx) {
		if (this.skinIdx != skinIdx) {
			this.skinIdx = skinIdx;
			instance.writeInt("skin_idx", skinIdx);
		}
	}
	/**
	 * Any long is stored, including -1, with no range check.
	 */
	public final void setCityId(long cityId) {
		if (this.cityId != cityId) {
			this.cityId = cityId;
			instance.writeLong("city_id", cityId);
		}
	}
	public final int getWeatherIdx() {
		return weatherIdx;
	}
	public final void setWeatherIdx(int weatherIdx) {
		if (this.weatherIdx != weatherIdx) {
			this.weatherIdx = weatherIdx;
			instance.writeInt("weather_idx", weatherIdx);
		}
	}
	public final void setRealStaTime(long realStaTime) {
		if(this.realStaTime != realStaTime) {
			this.realStaTime = realStaTime;
			instance.writeLong("real_sta_time", realStaTime);
		}
	}
	public final void setPlayTts(boolean playTts) {
		if (this.playTts != playTts) {
			this.playTts = playTts;
			instance.writeBoolean("play_tts", playTts);
		}
	}
	public final int getWedgit42Idx() {
		return wedgit42Idx;
	}
	public final void setWedgit42Idx(int wedgit42Idx) {
		if (this.wedgit42Idx != wedgit42Idx) {
			this.wedgit42Idx = wedgit42Idx;
			instance.writeInt("wedgit42_idx", wedgit42Idx);
		}
	}
	public final void setRealEndTime(long realEndTime) {
		if (this.realEndTime != realEndTime) {
			this.realEndTime = realEndTime;
			instance.writeLong("real_end_time", realEndTime);
		}
	}
	public final void setPlaySound(boolean playSound) {
		if (this.playSound != playSound) {
			this.playSound = playSound;
			instance.writeBoolean("play_sound", playSound);
		}
	}
	public final long getCityId() {
		return cityId;
	}
	/**
	 * It writes this.mainFontClr, which at that point already equals the argument.
	 */
	public final void setMainFontClr(int mainFontClr) {
		if (this.mainFontClr != mainFontClr) {
			this.mainFontClr = mainFontClr;
			instance.writeInt("main_font_clr", this.mainFontClr);
		}
	}
	public final void setAlarmValueTime1(long alarmValueTime1) {
		if (this.alarmValueTime1 != alarmValueTime1) {
			this.alarmValueTime1 = alarmValueTime1;
			instance.writeLong("alarm_value_time1", alarmValueTime1);
		}
	}
	public final void setShowNotify(boolean showNotify) {
		if (this.showNotify != showNotify) {
			this.showNotify = showNotify;
			instance.writeBoolean("show_nofity", showNotify);
		}
	}
	public final boolean isPlayAnim() {
		return playAnim;
	}
	public final void setOtherFontClr(int otherFontClr) {
		if(this.otherFontClr != otherFontClr) {
			this.otherFontClr = otherFontClr;
			instance.writeInt("other_font_clr", otherFontClr);
		}
	}
	public final void setAlarmValueTime2(long alarmValueTime2) {
		if(this.alarmValueTime2 != alarmValueTime2) {
			this.alarmValueTime2 = alarmValueTime2;
			instance.writeLong("alarm_value_time2", alarmValueTime2);
		}
	}
	public final void setShowTip(boolean showTip) {
		if(this.showTip != showTip) {
			this.showTip = showTip;
			instance.writeBoolean("show_tip", showTip);
		}
	}
	public final boolean isPlayTts() {
		return playTts;
	}
	public final void setSetFontClr(int setFontClr) {
		if (this.setFontClr != setFontClr) {
			this.setFontClr = setFontClr;
			instance.writeInt("set_font_clr", setFontClr);
		}
	}
	public final void setAlarmValueTime3(long alarmValueTime3) {
		if(this.alarmValueTime3 != alarmValueTime3) {
			this.alarmValueTime3 = alarmValueTime3;
			instance.writeLong("alarm_value_time3", alarmValueTime3);
		}
	}
	public final void setOtherFontClrOn(boolean otherFontClrOn) {
		if(this.otherFontClrOn != otherFontClrOn) {
			this.otherFontClrOn = otherFontClrOn;
			instance.writeBoolean("other_font_clr_on", otherFontClrOn);
		}
	}
	public final boolean isPlaySound() {
		return playSound;
	}
	public final void setNotifyFontClr(int notifyFontClr) {
		if(this.notifyFontClr != notifyFontClr) {
			this.notifyFontClr = notifyFontClr;
			instance.writeInt("notify_font_clr", notifyFontClr);
		}
	}
	public final void setNotifyFontClrOn(boolean notifyFontClrOn) {
		if(this.notifyFontClrOn != notifyFontClrOn) {
			this.notifyFontClrOn = notifyFontClrOn;
			instance.writeBoolean("notify_font_clr_on", notifyFontClrOn);
		}
	}
	public final boolean isShowNotify() {
		return showNotify;
	}
	public final void setNotifyWeaFontClr(int notifyWeaFontClr) {
		if(this.notifyWeaFontClr != notifyWeaFontClr) {
			this.notifyWeaFontClr = notifyWeaFontClr;
			instance.writeInt("notify_wea_font_clr", notifyWeaFontClr);
		}
	}
	public final void setAlarmOnoffTime1(boolean alarmOnoffTime1) {
		if(this.alarmOnoffTime1 != alarmOnoffTime1) {
			this.alarmOnoffTime1 = alarmOnoffTime1;
			instance.writeBoolean("alarm_onoff_time1", alarmOnoffTime1);
		}
	}
	public final boolean isShowTip() {
		return showTip;
	}
	public final void setRealInterval(int realInterval) {
		if(this.realInterval != realInterval) {
			this.realInterval = realInterval;
			instance.writeInt("real_interval", realInterval);
		}
	}
	public final void setAlarmOnoffTime2(boolean alarmOnoffTime2) {
		if(this.alarmOnoffTime2 != alarmOnoffTime2) {
			this.alarmOnoffTime2 = alarmOnoffTime2;
			instance.writeBoolean("alarm_onoff_time2", alarmOnoffTime2);
		}
	}
	public final int getTtsVoice() {
		return ttsVoice;
	}
	/**
	 * The ads month and day are separate keys, each committed by its own setter.
	 */
	public final void setAdsMonth(int adsMonth) {
		if(this.adsMonth != adsMonth) {
			this.adsMonth = adsMonth;
			instance.writeInt("ads_month", adsMonth);
		}
	}
	public final void setAlarmOnoffTime3(boolean alarmOnoffTime3) {
		if(this.alarmOnoffTime3 != alarmOnoffTime3) {
			this.alarmOnoffTime3 = alarmOnoffTime3;
			instance.writeBoolean("alarm_onoff_time3", alarmOnoffTime3);
		}
	}
	public final int getMainFontClr() {
		return mainFontClr;
	}
	public final void setAdsDay(int adsDay) {
		if(this.adsDay != adsDay) {
			this.adsDay = adsDay;
			instance.writeInt("ads_day", adsDay);
		}
	}
	public final int getOtherFontClr() {
		return otherFontClr;
	}
	public final boolean isOtherFontClrOn() {
		return otherFontClrOn;
	}
	public final int getSetFontClr() {
		return setFontClr;
	}
	public final boolean isNotifyFontClrOn() {
		return notifyFontClrOn;
	}
	public final int getNotifyFontClr() {
		return notifyFontClr;
	}
	public final int getNotifyWeaFontClr() {
		return notifyWeaFontClr;
	}
	public final int getRealInterval() {
		return realInterval;
	}
	public final long getRealStaTime() {
		return realStaTime;
	}
	public final long getRealEndTime() {
		return realEndTime;
	}
	public final boolean isAlarmOnoffTime1() {
		return alarmOnoffTime1;
	}
	public final boolean isAlarmOnoffTime2() {
		return alarmOnoffTime2;
	}
	public final boolean isAlarmOnoffTime3() {
		return alarmOnoffTime3;
	}
	public final long getAlarmValueTime1() {
		return alarmValueTime1;
	}
	public final long getAlarmValueTime2() {
		return alarmValueTime2;
	}
	public final long getAlarmValueTime3() {
		return alarmValueTime3;
	}
	
}
