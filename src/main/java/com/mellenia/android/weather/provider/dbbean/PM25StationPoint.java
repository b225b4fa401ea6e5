/*
 * Describes one monitoring station with six string fields: code, name, longitude, latitude,
 * address and type. Unlike the other beans here, it implements only Parcelable. Fields can be set
 * one by one or by position through setAttribute, and they are parcelled in that same order.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

public class PM25StationPoint implements Parcelable {
	
	private String	stationCode	= null;
	private String	name		= null;
	/**
	 * Coordinates are kept as strings exactly as given, and nothing here parses or checks them.
	 */
	private String	longitude	= null;
	private String	latitude	= null;
	private String	address		= null;
	private String	type		= null;

	public PM25StationPoint() {
		
	}

	/**
	 * Reads six strings in the order writeToParcel writes them. PM25Bean relies on this through
	 * CREATOR for its station lists.
	 */
	private PM25StationPoint(Parcel parcel) {
		
		stationCode		= parcel.readString();
		name			= parcel.readString();
		longitude		= parcel.readString();
		latitude		= parcel.readString();
		address			= parcel.readString();
		type			= parcel.readString();
	}
	
	public final String getStationCode() {
		return stationCode;
	}

	/**
	 * Maps a position to a field in the same order as the parcel layout, so setAttribute(3, "x")
	 * sets latitude. An index outside 0 to 5 matches no case, and the call changes nothing.
	 */
	public final void setAttribute(int index, String value) {
		switch(index) {
		case 0:
			stationCode		= value;
			break;
		case 1:
			name			= value;
			break;
		case 2:
			longitude		= value;
			break;
		case 3:
			latitude		= value;
			break;
		case 4:
			address			= value;
			break;
		case 5:
			type			= value;
			break;
		}
	}
	
	public final void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getLongitude() {
		return longitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final String getLatitude() {
		return latitude;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(stationCode);
		parcel.writeString(name);
		parcel.writeString(longitude);
		parcel.writeString(latitude);
		parcel.writeString(address);
		parcel.writeString(type);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new PM25StationPoint(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new PM25StationPoint[size];
		}
	};

}
