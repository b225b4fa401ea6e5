/*
 * Pairs a date string with a list of LifeIndexItem entries and parcels them. The date goes first,
 * then the list, and the private constructor reads them back in that order.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LifeIndexBean implements Parcelable, DbBaseBean {
	
	private String	date	= "";
	/**
	 * Starts null until setItems runs. A null list parcels as a count of -1 and comes back as an
	 * empty list.
	 */
	private List	items	= null;

	public LifeIndexBean() {
		
	}

	@SuppressWarnings("unchecked")
	private LifeIndexBean(Parcel parcel) {
		date		= parcel.readString();

		items		= new ArrayList();
		// Each element is rebuilt with LifeIndexItem.CREATOR, which reads four strings, so every
		// element written must be a LifeIndexItem.
		parcel.readTypedList(items, LifeIndexItem.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(date);
		
		parcel.writeTypedList(items);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new LifeIndexBean(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new LifeIndexBean[size];
		}
	};

	/**
	 * @return the date
	 */
	public final String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public final void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param items the items to set
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	/**
	 * @return the items
	 */
	public final List getItems() {
		// Returns the stored list itself, so changes the caller makes show up in this bean.
		return items;
	}
}
