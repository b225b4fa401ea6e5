package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Province record holding a name and a numeric province code.
 */
public class ProvBean implements Parcelable, DbBaseBean {
	
	/**
	 * name starts empty, and provinceCode is 0 until set.
	 */
	private String		name		= "";
	private long		provinceCode;

	public ProvBean() {
		
	}
	
	/**
	 * provinceCode stays 0 with this constructor.
	 */
	public ProvBean(String name) {
		this.name	= name;
	}

	/**
	 * The parcel layout is a string followed by a long, read here and written by writeToParcel.
	 */
	private ProvBean(Parcel parcel) {
		this.name	= parcel.readString();
		this.provinceCode	= parcel.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeLong(provinceCode);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new ProvBean(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new ProvBean[size];
		}
	};

	/**
	 * @return the provinceCode
	 */
	public final long getProvinceCode() {
		return provinceCode;
	}

	/**
	 * @param provinceCode the provinceCode to set
	 */
	public final void setProvinceCode(long provinceCode) {
		this.provinceCode = provinceCode;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
}
