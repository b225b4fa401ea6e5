/*
 * Gathers one city's PM2.5 snapshot: an update time, the city name, AQI, level, a station name and
 * four lists. Two of the lists hold PM25StationPoint and two hold PM25MassData. writeToParcel
 * writes the scalars first and then the lists in a fixed order, and the private constructor reads
 * them back in that same order through CREATOR. Getters and setters pass the list references
 * through as they are, without copying.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PM25Bean implements Parcelable, DbBaseBean {
	
	/**
	 * updateTime, aqi and level start at -1 rather than 0. That value is parcelled and returned
	 * unchanged until a setter replaces it.
	 */
	private long			updateTime	= -1;

	private String			cityName	= null;
	
	private int				aqi			= -1;
	private int				level		= -1;
	
	private String			stationName	= null;
	/**
	 * The four lists stay null until their setters run. writeTypedList writes a null list as a
	 * count of -1, which the reading side turns into an empty ArrayList.
	 */
	private List			stations	= null;
	private List			nearbyStations	= null;
	private List			massData	= null;
	private List			forecastData	= null;

	public PM25Bean() {
		
	}

	@SuppressWarnings("unchecked")
	private PM25Bean(Parcel parcel) {
		updateTime	= parcel.readLong();
		cityName	= parcel.readString();
		aqi			= parcel.readInt();
		level		= parcel.readInt();
		
		stationName	= parcel.readString();
		stations	= new ArrayList();
		// stations and nearbyStations share one creator, as do massData and forecastData. Swapping
		// the order of a pair on only one side would not fail, but it would silently exchange
		// those two lists.
		parcel.readTypedList(stations, PM25StationPoint.CREATOR);
		
		nearbyStations	= new ArrayList();
		parcel.readTypedList(nearbyStations, PM25StationPoint.CREATOR);
		
		massData	= new ArrayList();
		parcel.readTypedList(massData, PM25MassData.CREATOR);

		forecastData	= new ArrayList();
		parcel.readTypedList(forecastData, PM25MassData.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(updateTime);
		parcel.writeString(cityName);
		parcel.writeInt(aqi);
		parcel.writeInt(level);
		parcel.writeString(stationName);
		parcel.writeTypedList(stations);
		parcel.writeTypedList(nearbyStations);
		parcel.writeTypedList(massData);
		parcel.writeTypedList(forecastData);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new PM25Bean(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new PM25Bean[size];
		}
	};

	public final long getUpdateTime() {
		return updateTime;
	}

	public final void setAqi(int aqi) {
		this.aqi = aqi;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final void setStations(List stations) {
		this.stations = stations;
	}

	public final String getCityName() {
		return cityName;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public final void setNearbyStations(List nearbyStations) {
		this.nearbyStations = nearbyStations;
	}

	public final int getAqi() {
		return aqi;
	}

	public final void setMassData(List massData) {
		this.massData = massData;
	}

	public final int getLevel() {
		return level;
	}

	public final void setForecastData(List forecastData) {
		this.forecastData = forecastData;
	}

	public final String getStationName() {
		return stationName;
	}
	
	public final List getStations() {
		return stations;
	}

	public final List getNearbyStations() {
		return nearbyStations;
	}

	public final List getMassData() {
		return massData;
	}

	public final List getForecastData() {
		return forecastData;
	}

}
