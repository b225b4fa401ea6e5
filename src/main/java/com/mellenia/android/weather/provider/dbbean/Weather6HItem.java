package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One six-hour forecast: time span, icon index, overview, high and low temperature, wind and
 * precipitation, parceled and stored (weather_main.six_hours) in that order.
 */
public class Weather6HItem implements Parcelable, DbBaseBean {
	
	private String	time		= "";
	private String	imgIdx		= "";
	private String	overview	= "";
	private String	highTemp	= "";
	private String	lowTemp		= "";
	private String	wind		= "";
	private String	precipite	= "";

	public Weather6HItem() {
		
	}
	
	public Weather6HItem(String time, String imgIdx, String overview, String highTemp, String lowTemp, String wind, String precipite) {
		this.time		= time;
		this.imgIdx		= imgIdx;
		this.overview	= overview;
		this.highTemp	= highTemp;
		this.lowTemp	= lowTemp;
		this.wind		= wind;
		this.precipite	= precipite;
	}

	private Weather6HItem(Parcel parcel) {
		time		= parcel.readString();
		imgIdx		= parcel.readString();
		overview	= parcel.readString();
		highTemp	= parcel.readString();
		lowTemp		= parcel.readString();
		wind		= parcel.readString();
		precipite	= parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(time);
		parcel.writeString(imgIdx);
		parcel.writeString(overview);
		parcel.writeString(highTemp);
		parcel.writeString(lowTemp);
		parcel.writeString(wind);
		parcel.writeString(precipite);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new Weather6HItem(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new Weather6HItem[size];
		}
	};

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getImgIdx() {
		return imgIdx;
	}

	public final void setImgIdx(String imgIdx) {
		this.imgIdx = imgIdx;
	}

	public final String getOverview() {
		return overview;
	}

	public final void setOverview(String overview) {
		this.overview = overview;
	}

	public final String getHighTemp() {
		return highTemp;
	}

	public final void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}

	public final String getLowTemp() {
		return lowTemp;
	}

	public final void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}

	public final String getWind() {
		return wind;
	}

	public final void setWind(String wind) {
		this.wind = wind;
	}

	public final String getPrecipite() {
		return precipite;
	}

	public final void setPrecipite(String precipite) {
		this.precipite = precipite;
	}

	/*
	 * The page's columns come in the order time, icon, weather, wind direction, wind level, a last
	 * value (a temperature) and a note, and the constructor keeps them in that order, so highTemp
	 * holds the wind direction, lowTemp the wind level and wind the temperature.
	 */
	public final String getTemperature() {
		return wind;
	}

	public final String getWindDirection() {
		return highTemp;
	}

	public final String getWindPower() {
		return lowTemp;
	}

	/**
	 * The page gives no humidity for a period.
	 */
	public final String getHumidity() {
		return "";
	}

	/**
	 * The page gives no date for a period, only its time span.
	 */
	public final String getDate() {
		return "";
	}
}
