/*
 * Caches seven settings from the "weatherweb" preferences file in one shared instance: three
 * switches and four color values. Instance() returns null until initPrefer has run. initPrefer
 * binds the file on its first call and reloads every field on each call. Getters read only the
 * fields, and each setter commits its key only when the new value differs from the cached one.
 */
package com.mellenia.android.weather.config;

import android.content.Context;
import android.graphics.Color;

import com.mellenia.android.weather.WeatherUtils.Defs;

public class WeatherWebConfig extends PrefStore implements Defs {
	private static WeatherWebConfig instance = null;
	
	private boolean updateData = true;
	/**
	 * Unlike the other config classes shown, wifi_update defaults to true here, both in the field
	 * and in initPrefer.
	 */
	private boolean wifiUpdate = true;
	private boolean fontColorOnoff = true;
	private int fontColorUnite = Color.BLACK;
	private int fontClrSixhour = Color.BLACK;
	private int fontClrRelacity = Color.BLACK;
	private int fontClrEvent = Color.BLACK;
	
	private WeatherWebConfig() {
	}
	
	public static WeatherWebConfig Instance() {
		return instance;
	}
	
	/**
	 * Repeat calls skip construction and open, so the file bound first stays bound and only the
	 * values are reloaded.
	 */
	public static void initPrefer(Context context) {
		if (instance == null) {
			instance = new WeatherWebConfig();
			instance.open(context, "weatherweb");
		}
		// Each default repeats its field initializer; change both together, or a fresh object and
		// an absent key will disagree.
		instance.updateData = instance.readBoolean("update_data", true);
		instance.wifiUpdate = instance.readBoolean("wifi_update", true);
		instance.fontColorOnoff = instance.readBoolean("font_color_onoff", true);
		instance.fontColorUnite = instance.readInt("font_color_unite", Color.BLACK);
		instance.fontClrSixhour = instance.readInt("font_clr_sixhour", Color.BLACK);
		instance.fontClrRelacity = instance.readInt("font_clr_relacity", Color.BLACK);
		instance.fontClrEvent = instance.readInt("font_clr_event", Color.BLACK);
	}
	
	/**
	 * Colors are packed ARGB ints as in android.graphics.Color. Any int is accepted, and an equal
	 * value skips the blocking commit.
	 */
	public final void setFontColorUnite(int fontColorUnite) {
		if(this.fontColorUnite != fontColorUnite) {
			this.fontColorUnite = fontColorUnite;
			instance.writeInt("font_color_unite", fontColorUnite);
		}
	}
	public final void setUpdateData(boolean updateData) {
		if (this.updateData != updateData) {
			this.updateData = updateData;
			instance.writeBoolean("update_data", updateData);
		}
	}
	public final boolean isUpdateData() {
		return updateData;
	}
	public final void setFontClrSixhour(int fontClrSixhour) {
		if(this.fontClrSixhour != fontClrSixhour) {
			this.fontClrSixhour = fontClrSixhour;
			instance.writeInt("font_clr_sixhour", fontClrSixhour);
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
	public final void setFontClrRelacity(int fontClrRelacity) {
		if(this.fontClrRelacity != fontClrRelacity) {
			this.fontClrRelacity = fontClrRelacity;
			instance.writeInt("font_clr_relacity", fontClrRelacity);
		}
	}
	/**
	 * The switch value is committed on its own key, independent of the four color keys.
	 */
	public final void setFontColorOnoff(boolean fontColorOnoff) {
		if (this.fontColorOnoff != fontColorOnoff) {
			this.fontColorOnoff = fontColorOnoff;
			instance.writeBoolean("font_color_onoff", fontColorOnoff);
		}
	}
	public final boolean isFontColorOnoff() {
		return fontColorOnoff;
	}
	public final int getFontColorUnite() {
		return fontColorUnite;
	}
	public final void setFontClrEvent(int fontClrEvent) {
		if(this.fontClrEvent != fontClrEvent) {
			this.fontClrEvent = fontClrEvent;
			instance.writeInt("font_clr_event", fontClrEvent);
		}
	}
	public final int getFontClrSixhour() {
		return fontClrSixhour;
	}
	public final int getFontClrRelacity() {
		return fontClrRelacity;
	}
	public final int getFontClrEvent() {
		return fontClrEvent;
	}
	
}
