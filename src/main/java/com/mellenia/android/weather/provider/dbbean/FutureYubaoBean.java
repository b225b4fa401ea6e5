/*
 * Holds a date string and a list of forecast entries and moves them across an Android Parcel.
 * writeToParcel emits the date and then the list, and the private parcel constructor reads them
 * back in that order through CREATOR.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FutureYubaoBean implements Parcelable, DbBaseBean {
	
	private String	date		= "";
	/**
	 * Starts null until setItems runs. writeTypedList writes a null list as a count of -1, and
	 * readTypedList treats that as no elements, so after a parcel round trip null becomes an empty
	 * list.
	 */
	private List	items		= null;

	public FutureYubaoBean() {
		
	}

	@SuppressWarnings("unchecked")
	private FutureYubaoBean(Parcel parcel) {
		date		= parcel.readString();

		items		= new ArrayList();
		parcel.readTypedList(items, FutureYubaoItem.CREATOR);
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
			return new FutureYubaoBean(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new FutureYubaoBean[size];
		}
	};

	/**
	 * @return the items
	 */
	public final List getItems() {
		return items;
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
	
	
}
