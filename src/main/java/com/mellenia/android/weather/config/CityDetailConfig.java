/*
 * Keeps three settings (update_data, wifi_update, font_color) from the "citydetail" preferences
 * file in fields of one shared instance. initPrefer must run first, because until then Instance()
 * returns null. On its first call initPrefer creates the instance and binds the file, and every
 * call reloads all three fields. Getters read only the fields, and each setter commits its key
 * only when the value changes.
 */
package com.mellenia.android.weather.config;

import android.content.Context;
import android.graphics.Color;

import com.mellenia.android.weather.WeatherUtils.Defs;

public class CityDetailConfig extends PrefStore implements Defs {
	private static CityDetailConfig instance = null;
	
	private boolean updateData = true;
	private boolean wifiUpdate = false;
	private int fontColor = Color.BLACK;
	
	private CityDetailConfig() {
	}
	
	public static CityDetailConfig Instance() {
		return instance;
	}
	
	public static void initPrefer(Context context) {
		if (instance == null) {
			instance = new CityDetailConfig();
			instance.open(context, "citydetail");
		}
		
		// The defaults match the field initializers, so a missing key and a fresh object agree.
		instance.updateData = instance.readBoolean("update_data", true);
		instance.wifiUpdate = instance.readBoolean("wifi_update", false);
		instance.fontColor = instance.readInt("font_color", Color.BLACK);
	}
	
	/**
	 * The field is updated before the commit, and the write goes through instance, which is this
	 * object once initPrefer has run.
	 */
	public final void setFontColor(int fontColor) {
		if(this.fontColor != fontColor) {
			this.fontColor = fontColor;
			instance.writeInt("font_color", fontColor);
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
	public final void setWifiUpdate(boolean wifiUpdate) {
		if (this.wifiUpdate != wifiUpdate) {
			this.wifiUpdate = wifiUpdate;
			instance.writeBoolean("wifi_update", wifiUpdate);
		}
	}
	public final boolean isWifiUpdate() {
		return wifiUpdate;
	}
	public final int getFontColor() {
		return fontColor;
	}
	
}
