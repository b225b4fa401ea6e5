/*
 * Holds two lists of PM25RankingItem entries, top and bottom, and parcels them as two typed lists,
 * one after the other.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PM25RankingBean implements Parcelable, DbBaseBean {
	
	private List	topCities	= null;
	private List	bottomCities	= null;
	
	public PM25RankingBean() {
		
	}

	@SuppressWarnings("unchecked")
	private PM25RankingBean(Parcel parcel) {
		// Both lists are created before reading because readTypedList fills an existing list. A
		// list that was null when written comes back empty.
		topCities	= new ArrayList();
		bottomCities	= new ArrayList();

		// Top is read before bottom to match writeToParcel. Both use the same creator, so
		// reversing the order on one side would swap the lists without any error.
		parcel.readTypedList(topCities, PM25RankingItem.CREATOR);
		parcel.readTypedList(bottomCities, PM25RankingItem.CREATOR);

	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeTypedList(topCities);
		parcel.writeTypedList(bottomCities);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new PM25RankingBean(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new PM25RankingBean[size];
		}
	};

	public final List getTopCities() {
		return topCities;
	}

	public final void setTopCities(List topCities) {
		this.topCities = topCities;
	}

	public final List getBottomCities() {
		return bottomCities;
	}

	public final void setBottomCities(List bottomCities) {
		this.bottomCities = bottomCities;
	}
}
