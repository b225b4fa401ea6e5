/*
 * Carries one nearby city as five strings and sends it between processes as a Parcel; the private
 * Parcel constructor reads the strings back in writeToParcel's order. Besides its plain getters
 * and setters, it answers under other names. The icon URL getters read imgIdx and imgIdx2. The
 * temperature-range getters read lowTemp and highTemp, and getWeather and getTemperature read
 * those same two fields, so one stored item serves both readings. getCode and getWind return empty
 * text whatever was stored.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One nearby city: name, two weather icon URLs, low and high temperature, parceled and stored
 * (weather_main.rela_city) in that order.
 */
public class RelaCityItem implements Parcelable, DbBaseBean {
	
	private String	name		= "";
	private String	imgIdx		= "";
	private String	imgIdx2		= "";
	private String	lowTemp		= "";
	private String	highTemp	= "";

	/**
	 * Leaves every field empty; the setters fill it afterwards.
	 */
	public RelaCityItem() {
		
	}
	
	public RelaCityItem(String name, String imgIdx, String imgIdx2, String lowTemp, String highTemp) {
		this.name		= name;
		this.imgIdx		= imgIdx;
		this.imgIdx2	= imgIdx2;
		this.lowTemp	= lowTemp;
		this.highTemp	= highTemp;
	}

	/**
	 * Changing the field order here without the same change in writeToParcel swaps values, for
	 * example the low and high temperature.
	 */
	private RelaCityItem(Parcel parcel) {
		name		= parcel.readString();
		imgIdx		= parcel.readString();
		imgIdx2		= parcel.readString();
		lowTemp		= parcel.readString();
		highTemp	= parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeString(imgIdx);
		parcel.writeString(imgIdx2);
		parcel.writeString(lowTemp);
		parcel.writeString(highTemp);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new RelaCityItem(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new RelaCityItem[size];
		}
	};

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getImgIdx() {
		return imgIdx;
	}

	public final void setImgIdx(String imgIdx) {
		this.imgIdx = imgIdx;
	}

	public final String getImgIdx2() {
		return imgIdx2;
	}

	public final void setImgIdx2(String imgIdx2) {
		this.imgIdx2 = imgIdx2;
	}

	public final String getLowTemp() {
		return lowTemp;
	}

	public final void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}

	public final String getHighTemp() {
		return highTemp;
	}

	public final void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}

	/**
	 * Second names for imgIdx and imgIdx2, so setImgIdx also changes what getIconUrl1 returns.
	 */
	public final String getIconUrl1() {
		return imgIdx;
	}

	public final String getIconUrl2() {
		return imgIdx2;
	}

	/**
	 * getTemperatureFrom and getTemperatureTo return the same strings as getLowTemp and
	 * getHighTemp.
	 */
	public final String getTemperatureFrom() {
		return lowTemp;
	}

	public final String getTemperatureTo() {
		return highTemp;
	}

	/**
	 * The page gives a nearby city no code.
	 */
	public final String getCode() {
		return "";
	}

	/**
	 * The constructor keeps the page's weather text in lowTemp and its temperature text in highTemp.
	 */
	public final String getWeather() {
		return lowTemp;
	}

	/**
	 * Returns highTemp, the same value as getTemperatureTo and getHighTemp.
	 */
	public final String getTemperature() {
		return highTemp;
	}

	/**
	 * The page gives a nearby city no wind.
	 */
	public final String getWind() {
		return "";
	}
}
