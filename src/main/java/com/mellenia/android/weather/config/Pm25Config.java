/*
 * Caches ten settings from the "pm25" preferences file in one shared instance: four on/off
 * switches, an interval, a start and end time, two colors and a rank date. initPrefer must be
 * called before Instance() returns anything but null. It constructs and binds the object only
 * once, but reloads every field on each call, so calling it again re-syncs memory with the file.
 * Getters return the cached fields. Each setter compares first and commits only the key that
 * changed, which keeps field and file equal.
 */
package com.mellenia.android.weather.config;

import android.content.Context;
import android.graphics.Color;

import com.mellenia.android.weather.WeatherUtils.Defs;

public class Pm25Config extends PrefStore implements Defs {
	private static Pm25Config instance = null;
	
	private boolean pm25Data = true;
	private boolean wifiUpdate = false;
	private boolean showShowNotify = true;
	private boolean showSysNotify = false;
	private int interval = 24;
	/**
	 * The default times are hour offsets in milliseconds: 8*3600*1000 = 28,800,000 and
	 * 22*3600*1000 = 79,200,000. Both products are computed in int and fit below 2,147,483,647
	 * before being widened to long.
	 */
	private long startTime = 8*3600*1000;
	private long endTime = 22*3600*1000;
	private int fontNotifyColor = Color.BLACK;
	private int fontColor = Color.BLACK;
	/**
	 * rankDate reads back as 0 whenever the rank_date key has never been written.
	 */
	private long rankDate = 0;
	
	private Pm25Config() {
	}
	
	public static Pm25Config Instance() {
		return instance;
	}
	
	/**
	 * Repeat calls skip construction and open, so the file bound on the first call stays bound
	 * even if a different context is passed later.
	 */
	public static void initPrefer(Context context) {
		if (instance == null) {
			instance = new Pm25Config();
			instance.open(context, "pm25");
		}
		
		// Every default passed here repeats its field initializer; when changing a default, change
		// both, or a fresh object and a missing key will disagree.
		instance.pm25Data = instance.readBoolean("pm25_data", true);
		instance.wifiUpdate = instance.readBoolean("wifi_update", false);
		instance.showShowNotify = instance.readBoolean("show_show_notify", true);
		instance.showSysNotify = instance.readBoolean("show_sys_notify", false);
		instance.interval = instance.readInt("interval", 24);
		instance.startTime = instance.readLong("start_time", 8*3600*1000);
		instance.endTime = instance.readLong("end_time", 22*3600*1000);
		instance.fontNotifyColor = instance.readInt("font_notify_color", Color.BLACK);
		instance.fontColor = instance.readInt("font_color", Color.BLACK);
		instance.rankDate = instance.readLong("rank_date", 0);
	}
	
	/**
	 * Skipping an equal value avoids a blocking commit. The write goes through instance, which is
	 * this same object once initPrefer has run.
	 */
	public final void setInterval(int interval) {
		if (this.interval != interval) {
			this.interval = interval;
			instance.writeInt("interval", interval);
		}
	}
	public final void setStartTime(long startTime) {
		if (this.startTime != startTime) {
			this.startTime = startTime;
			instance.writeLong("start_time", startTime);
		}
	}
	public final void setPm25Data(boolean pm25Data) {
		if (this.pm25Data != pm25Data) {
			this.pm25Data = pm25Data;
			instance.writeBoolean("pm25_data", pm25Data);
		}
	}
	public final boolean isPm25Data() {
		return pm25Data;
	}
	public final void setFontNotifyColor(int fontNotifyColor) {
		if (this.fontNotifyColor != fontNotifyColor) {
			this.fontNotifyColor = fontNotifyColor;
			instance.writeInt("font_notify_color", fontNotifyColor);
		}
	}
	public final void setEndTime(long endTime) {
		if (this.endTime != endTime) {
			this.endTime = endTime;
			instance.writeLong("end_time", endTime);
		}
	}
	public final void setWifiUpdate(boolean wifiUpdate) {
		if (this.wifiUpdate != wifiUpdate) {
			this.wifiUpdate = wifiUpdate;
			instance.writeBoolean("wifi_update", wifiUpdate);
		}
	}
	public final boolean isWifiUpdate() {
		return wifiUpdate;
	}
	public final void setFontColor(int fontColor) {
		if (this.fontColor != fontColor) {
			this.fontColor = fontColor;
			instance.writeInt("font_color", fontColor);
		}
	}
	/**
	 * The rank date is stored as a raw long with no range check; 0 is written like any other
	 * value.
	 */
	public final void setRankDate(long rankDate) {
		if (this.rankDate != rankDate) {
			this.rankDate = rankDate;
			instance.writeLong("rank_date", rankDate);
		}
	}
	public final void setShowShowNotify(boolean showShowNotify) {
		if (this.showShowNotify != showShowNotify) {
			this.showShowNotify = showShowNotify;
			instance.writeBoolean("show_show_notify", showShowNotify);
		}
	}
	public final boolean isShowShowNotify() {
		return showShowNotify;
	}
	public final void setShowSysNotify(boolean showSysNotify) {
		if (this.showSysNotify != showSysNotify) {
			this.showSysNotify = showSysNotify;
			instance.writeBoolean("show_sys_notify", showSysNotify);
		}
	}
	public final boolean isShowSysNotify() {
		return showSysNotify;
	}
	public final int getInterval() {
		return interval;
	}
	public final long getStartTime() {
		return startTime;
	}
	public final long getEndTime() {
		return endTime;
	}
	public final int getFontNotifyColor() {
		return fontNotifyColor;
	}
	public final int getFontColor() {
		return fontColor;
	}
	public final long getRankDate() {
		return rankDate;
	}
	
}
