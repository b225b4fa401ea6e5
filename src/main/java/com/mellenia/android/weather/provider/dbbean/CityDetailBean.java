package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Weather detail for one city, parceled as a name, two timestamps, then four text fields.
 */
public class CityDetailBean implements Parcelable, DbBaseBean {
	
	private String	name;
	private long	updateTime;
	private long	expireTime;
	private String	conditionText;
	private String	windInfo;
	/**
	 * Humidity and pressure are kept as text and passed through unparsed.
	 */
	private String	humidity;
	private String	pressure;

	public CityDetailBean() {
		
	}
	
	/**
	 * Must read in the order writeToParcel writes: name, updateTime, expireTime, then the four
	 * strings. The two longs sit between strings, so moving one misaligns everything after it.
	 */
	private CityDetailBean(Parcel parcel) {
		name			= parcel.readString();
		updateTime		= parcel.readLong();
		expireTime		= parcel.readLong();
		conditionText	= parcel.readString();
		windInfo		= parcel.readString();
		humidity		= parcel.readString();
		pressure		= parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeLong(updateTime);
		parcel.writeLong(expireTime);
		parcel.writeString(conditionText);
		parcel.writeString(windInfo);
		parcel.writeString(humidity);
		parcel.writeString(pressure);
	}
	
	/**
	 * Raw creator; results come back as Object and need a cast to CityDetailBean.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new CityDetailBean(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new CityDetailBean[size];
		}
	};

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the updateTime
	 */
	public final long getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param expireTime the expireTime to set
	 */
	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * @param conditionText the conditionText to set
	 */
	public final void setConditionText(String conditionText) {
		this.conditionText = conditionText;
	}

	/**
	 * @param windInfo the windInfo to set
	 */
	public final void setWindInfo(String windInfo) {
		this.windInfo = windInfo;
	}

	/**
	 * @return the expireTime
	 */
	public final long getExpireTime() {
		return expireTime;
	}

	/**
	 * @return the conditionText
	 */
	public final String getConditionText() {
		return conditionText;
	}

	/**
	 * @param humidity the humidity to set
	 */
	public final void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	/**
	 * @return the windInfo
	 */
	public final String getWindInfo() {
		return windInfo;
	}

	/**
	 * @param pressure the pressure to set
	 */
	public final void setPressure(String pressure) {
		this.pressure = pressure;
	}
	
	/**
	 * @return the humidity
	 */
	public final String getHumidity() {
		return humidity;
	}

	/**
	 * @return the pressure
	 */
	public final String getPressure() {
		return pressure;
	}
}
