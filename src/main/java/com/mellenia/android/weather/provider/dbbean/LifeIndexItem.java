/*
 * Carries one life-index entry as four strings, name, level, detail and advice, and parcels them
 * one after another in that order.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

public class LifeIndexItem implements Parcelable, DbBaseBean {
	
	/**
	 * All four fields start as empty strings, so getters on an item built with the no-argument
	 * constructor return "" rather than null.
	 */
	private String	name		= "";
	private String	level		= "";
	private String	detail		= "";
	private String	advice		= "";

	public LifeIndexItem() {
		
	}
	
	public LifeIndexItem(String name, String level, String detail, String advice) {
		this.name	= name;
		this.level	= level;
		this.detail	= detail;
		this.advice	= advice;
	}

	/**
	 * Reads in the same order writeToParcel writes. Every field is a string, so a reordering would
	 * not fail but would put values in the wrong fields, for example level text ending up in name.
	 */
	private LifeIndexItem(Parcel parcel) {
		name		= parcel.readString();
		level		= parcel.readString();
		detail		= parcel.readString();
		advice		= parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeString(level);
		parcel.writeString(detail);
		parcel.writeString(advice);
	}
	
	/**
	 * Android finds this static field by the name CREATOR, and LifeIndexBean passes it to
	 * readTypedList to rebuild each item.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new LifeIndexItem(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new LifeIndexItem[size];
		}
	};

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getDetail() {
		return detail;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getAdvice() {
		return advice;
	}

	public final void setAdvice(String advice) {
		this.advice = advice;
	}
	
	
}
