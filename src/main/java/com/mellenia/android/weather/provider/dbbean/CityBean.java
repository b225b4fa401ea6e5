package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Row of city data that also crosses process boundaries as a Parcelable. Every field, including
 * sequence and timestamp, travels in the parcel.
 */
public class CityBean implements Parcelable, DbBaseBean {
	
	private int			sequence;
	
	private long		timestamp;
	
	//名称
	private String		cityName;
	private String		cityCode;
	private long		cityId;

	private long		parentId;

	private boolean		enabled;
	private boolean		favorite;
	
	private long		lastUpdate;

	private String		alias;
	private String		source;
	
	//区域
	private String		region;		//地区名
	private String		zone;		//片区名
	//行政
	private String		country;	//国家
	private String		postcode;	//邮编
	
	/**
	 * Setters store values as given, with no null or range checks on any field.
	 */
	public CityBean() {
		
	}
	
	/**
	 * Leaves every other field at its Java default: null strings, zero numbers and false flags.
	 */
	public CityBean (long cityId, String cityName, long parentId) {
		this.cityId		= cityId;
		this.cityName	= cityName;
		this.parentId	= parentId;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field on one side only shifts every later read.
	 */
	private CityBean(Parcel parcel) {
		sequence	= parcel.readInt();
		timestamp	= parcel.readLong();
		cityName	= parcel.readString();
		cityCode	= parcel.readString();
		cityId		= parcel.readLong();
		parentId	= parcel.readLong();
		// Booleans travel as one byte each, and any nonzero byte reads back as true.
		enabled		= parcel.readByte() != 0;
		favorite	= parcel.readByte() != 0;
		lastUpdate	= parcel.readLong();
		alias		= parcel.readString();
		source		= parcel.readString();
		
		// Region, zone, country and postcode come last on both sides, so new fields must keep that
		// order in both methods.
		region		= parcel.readString();
		zone		= parcel.readString();
		country		= parcel.readString();
		postcode	= parcel.readString();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(sequence);
		parcel.writeLong(timestamp);
		parcel.writeString(cityName);
		parcel.writeString(cityCode);
		parcel.writeLong(cityId);
		parcel.writeLong(parentId);
		parcel.writeByte(enabled ? (byte)1 : (byte)0);
		parcel.writeByte(favorite ? (byte)1 : (byte)0);
		parcel.writeLong(lastUpdate);
		parcel.writeString(alias);
		parcel.writeString(source);
		
		parcel.writeString(region);
		parcel.writeString(zone);
		parcel.writeString(country);
		parcel.writeString(postcode);
	}
	
	/**
	 * Raw creator: createFromParcel returns Object, so callers cast the result to CityBean.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new CityBean(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new CityBean[size];
		}
	};

	/**
	 * @return the sequence
	 */
	public final int getSequence() {
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @param cityName the cityName to set
	 */
	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the cityName
	 */
	public final String getCityName() {
		return cityName;
	}

	/**
	 * @param cityId the cityId to set
	 */
	public final void setCityId(long cityId) {
		this.cityId = cityId;
	}

	/**
	 * @param cityCode the cityCode to set
	 */
	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * @param favorite the favorite to set
	 */
	public final void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * @return the cityCode
	 */
	public final String getCityCode() {
		return cityCode;
	}

	/**
	 * @param parentId the parentId to set
	 */
	public final void setParentId(long parentId) {
		this.parentId = parentId;
	}

	/**
	 * @param alias the alias to set
	 */
	public final void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @param lastUpdate the lastUpdate to set
	 */
	public final void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * @return the cityId
	 */
	public final long getCityId() {
		return cityId;
	}

	/**
	 * @param source the source to set
	 */
	public final void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the parentId
	 */
	public final long getParentId() {
		return parentId;
	}

	/**
	 * @param region the region to set
	 */
	public final void setRegion(String region) {
		this.region = region;
	}

	/**
	 * @param zone the zone to set
	 */
	public final void setZone(String zone) {
		this.zone = zone;
	}

	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param country the country to set
	 */
	public final void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @return the favorite
	 */
	public final boolean isFavorite() {
		return favorite;
	}

	/**
	 * @return the alias
	 */
	public final String getAlias() {
		return alias;
	}

	/**
	 * @param postcode the postcode to set
	 */
	public final void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	
	/**
	 * @return the region
	 */
	public final String getRegion() {
		return region;
	}

	/**
	 * @return the zone
	 */
	public final String getZone() {
		return zone;
	}

	/**
	 * @return the country
	 */
	public final String getCountry() {
		return country;
	}

	/**
	 * @return the postcode
	 */
	public final String getPostcode() {
		return postcode;
	}
}
