/*
 * Holds one half-day forecast entry as seven strings and moves it between processes as a Parcel.
 * The public constructor fills every field at once. The private Parcel constructor is reached only
 * through CREATOR and reads the strings back in the exact order writeToParcel writes them, so the
 * two lists must change together. Only the week day has a setter; the other fields keep their
 * constructed values.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One half-day of the future forecast: week day, period, image, weather, temperature, wind and
 * wind power, parceled in that order.
 */
public class FutureYubaoItem implements Parcelable, DbBaseBean {
	
	/**
	 * Each field starts empty, but the constructor can store null, and a parcel round trip keeps
	 * that null.
	 */
	private String	weekDay		= "";
	private String	period		= "";
	private String	image		= "";
	private String	weather		= "";
	private String	temp		= "";
	private String	wind		= "";
	private String	windPower	= "";

	public FutureYubaoItem(String weekDay, String period, String image, String weather, String temp, String wind, String windPower) {
		this.weekDay	= weekDay;
		this.period		= period;
		this.image		= image;
		this.weather	= weather;
		this.temp		= temp;
		this.wind		= wind;
		this.windPower	= windPower;
	}

	/**
	 * Reads must follow writeToParcel's order; a field added to one list and not the other shifts
	 * every later value.
	 */
	private FutureYubaoItem(Parcel parcel) {
		weekDay		= parcel.readString();
		period		= parcel.readString();
		image		= parcel.readString();
		weather		= parcel.readString();
		temp		= parcel.readString();
		wind		= parcel.readString();
		windPower	= parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(weekDay);
		parcel.writeString(period);
		parcel.writeString(image);
		parcel.writeString(weather);
		parcel.writeString(temp);
		parcel.writeString(wind);
		parcel.writeString(windPower);
	}
	
	/**
	 * When the item is unparceled, the system looks up this field by the name CREATOR; newArray
	 * lets typed arrays of items be rebuilt.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new FutureYubaoItem(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new FutureYubaoItem[size];
		}
	};

	public final String getWeekDay() {
		return weekDay;
	}

	public final void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	/**
	 * A number as text, or an icon file name such as "d3.gif".
	 */
	public final String getImage() {
		return image;
	}

	public final String getWeather() {
		return weather;
	}

	/**
	 * e.g. "20℃"
	 */
	public final String getTemp() {
		return temp;
	}

	public final String getWind() {
		return wind;
	}

	public final String getWindPower() {
		return windPower;
	}
}
