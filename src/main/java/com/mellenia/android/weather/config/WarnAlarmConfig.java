/*
 * Caches ten settings from the "warn_alarm" preferences file in one shared instance: five on/off
 * switches, an interval, a start and end time, and two colors. Instance() returns null until
 * initPrefer has run. initPrefer creates the object and binds the file on its first call, and
 * reloads every field on each call. Getters read the cached fields. Each setter first compares
 * with the cached value and commits only a changed key, so memory and file stay equal.
 */
package com.mellenia.android.weather.config;

import android.content.Context;
import android.graphics.Color;

import com.mellenia.android.weather.WeatherUtils.Defs;

public class WarnAlarmConfig extends PrefStore implements Defs {
	private static WarnAlarmConfig instance = null;
	
	private boolean warnData = true;
	private boolean warnProv = true;
	private boolean wifiUpdate = false;
	private boolean showShowNotify = true;
	private boolean showSysNotify = false;
	/**
	 * The interval defaults to 2 here, unlike the 24 used by the "pm25" settings.
	 */
	private int interval = 2;
	/**
	 * Times are hour offsets in milliseconds: 8*3600*1000 = 28,800,000 and 22*3600*1000 =
	 * 79,200,000. Both fit in int before being widened to long.
	 */
	private long startTime = 8*3600*1000;
	private long endTime = 22*3600*1000;
	private int fontNotifyColor = Color.BLACK;
	private int fontColor = Color.BLACK;
	
	private WarnAlarmConfig() {
	}
	
	public static WarnAlarmConfig Instance() {
		return instance;
	}
	
	/**
	 * A second call keeps the object and the file bound first, and only re-reads values. A stored
	 * value therefore overrides any field changed in memory without a setter.
	 */
	public static void initPrefer(Context context) {
		if (instance == null) {
			instance = new WarnAlarmConfig();
			instance.open(context, "warn_alarm");
		}
		
		// Each default repeats its field initializer, so an absent key and a freshly built object
		// give the same value.
		instance.warnData = instance.readBoolean("warn_data", true);
		instance.warnProv = instance.readBoolean("warn_prov", true);
		instance.wifiUpdate = instance.readBoolean("wifi_update", false);
		instance.showShowNotify = instance.readBoolean("show_show_notify", true);
		instance.showSysNotify = instance.readBoolean("show_sys_notify", false);
		instance.interval = instance.readInt("interval", 2);
		instance.startTime = instance.readLong("start_time", 8*3600*1000);
		instance.endTime = instance.readLong("end_time", 22*3600*1000);
		instance.fontNotifyColor = instance.readInt("font_notify_color", Color.BLACK);
		instance.fontColor = instance.readInt("font_color", Color.BLACK);
	}
	
	/**
	 * An equal value skips the blocking commit. Otherwise the field changes first and then the key
	 * is written through instance, the same object after initPrefer.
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
	public final void setWarnData(boolean warnData) {
		if (this.warnData != warnData) {
			this.warnData = warnData;
			instance.writeBoolean("warn_data", warnData);
		}
	}
	public final boolean isWarnData() {
		return warnData;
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
	/**
	 * The warn_prov switch follows the same compare-then-commit rule as the others.
	 */
	public final void setWarnProv(boolean warnProv) {
		if (this.warnProv != warnProv) {
			this.warnProv = warnProv;
			instance.writeBoolean("warn_prov", warnProv);
		}
	}
	public final boolean isWarnProv() {
		return warnProv;
	}
	public final void setFontColor(int fontColor) {
		if(this.fontColor != fontColor) {
			this.fontColor = fontColor;
			instance.writeInt("font_color", fontColor);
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
	
}
