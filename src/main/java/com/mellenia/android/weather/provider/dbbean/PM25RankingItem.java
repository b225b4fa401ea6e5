/*
 * Holds one entry of a PM2.5 city ranking: rank, ranking type, city name, PM2.5 value, level,
 * source and update time. These are parcelled as a fixed sequence of a long, ints and strings, and
 * PM25RankingBean rebuilds lists of them through CREATOR.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

public class PM25RankingItem implements Parcelable, DbBaseBean {
	
	/**
	 * The numeric fields default to 0 and the strings to empty, so an item made with the
	 * no-argument constructor parcels without nulls.
	 */
	private long updateTime		= 0;

	private int rank			= 0;
	
	private int rankingType		= 0;

	private String cityName		= "";
	
	private int pm25			= 0;
	private int level			= 0;
	
	private String source		= "";

	public PM25RankingItem() {
		
	}
	
	/**
	 * Sets only rank, cityName and pm25. updateTime, rankingType and level stay 0, and source stays empty.
	 */
	public PM25RankingItem(int rank, String cityName, int pm25) {
		this.rank		= rank;
		this.cityName	= cityName;
		this.pm25		= pm25;
	}

	/**
	 * Field order must match writeToParcel: updateTime, rank, rankingType, cityName, pm25, level, source.
	 * Ints and strings are interleaved, so one mismatch misreads every field after it.
	 */
	private PM25RankingItem(Parcel parcel) {
		updateTime	= parcel.readLong();
		
		rank		= parcel.readInt();
		
		rankingType	= parcel.readInt();
		
		cityName	= parcel.readString();
		pm25		= parcel.readInt();
		level		= parcel.readInt();
		source		= parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// updateTime goes first as a long. Reading it back with readInt instead would shift every
		// later field, because a long takes more space in the parcel than an int.
		parcel.writeLong(updateTime);

		parcel.writeInt(rank);

		parcel.writeInt(rankingType);
		
		parcel.writeString(cityName);
		parcel.writeInt(pm25);
		parcel.writeInt(level);
		parcel.writeString(source);
	}
	
	/**
	 * Android looks this field up by the name CREATOR, and PM25RankingBean passes it to
	 * readTypedList for both of its lists.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new PM25RankingItem(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new PM25RankingItem[size];
		}
	};

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final int getRankingType() {
		return rankingType;
	}

	public final void setRankingType(int rankingType) {
		this.rankingType = rankingType;
	}

	public final String getCityName() {
		return cityName;
	}

	public final void setPm25(int pm25) {
		this.pm25 = pm25;
	}

	public final int getPm25() {
		return pm25;
	}
	
}
