package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of the PM2.5 hourly or weekly curve: its label, value and colour, parceled and stored
 * (pm25_info.mass_data_24hour / mass_data_2week) in that order.
 */
public class PM25MassData implements Parcelable, DbBaseBean {
	
	private String	name		= "";
	private int		value		= 0;
	private int		color		= 0;

	public PM25MassData() {
		
	}

	private PM25MassData(Parcel parcel) {
		name		= parcel.readString();
		value		= parcel.readInt();
		color		= parcel.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeInt(value);
		parcel.writeInt(color);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new PM25MassData(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new PM25MassData[size];
		}
	};

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	/**
	 * The label is the x-axis text of the curve.
	 */
	public final String getDate() {
		return name;
	}
}
