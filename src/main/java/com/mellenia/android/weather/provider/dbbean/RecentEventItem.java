/*
 * Carries one recent event as five strings. It is built either at once by the five-argument
 * constructor or field by field through the setters after the empty constructor, and it is sent
 * between processes as a Parcel. The private Parcel constructor reads the strings in the same
 * order writeToParcel writes them. Several getters are second names for a field: getTitle gives
 * the name, getTitleSuffix and getTime give the date, and getUrl gives the content URL.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recent event: name, date, content, image URL and content URL, parceled and stored
 * (weather_main.recent_event) in that order.
 */
public class RecentEventItem implements Parcelable, DbBaseBean {
	
	private String	name		= "";
	private String	date		= "";
	private String	content		= "";
	private String	imageUrl	= "";
	private String	contUrl		= "";

	/**
	 * Leaves all five fields empty, for callers that fill the item with the setters.
	 */
	public RecentEventItem() {
		
	}
	
	public RecentEventItem(String name, String date, String content, String imageUrl, String contUrl) {
		this.name		= name;
		this.date		= date;
		this.content	= content;
		this.imageUrl	= imageUrl;
		this.contUrl	= contUrl;
	}

	/**
	 * Must read in writeToParcel's order: name, date, content, image URL, content URL.
	 */
	private RecentEventItem(Parcel parcel) {
		name		= parcel.readString();
		date		= parcel.readString();
		content		= parcel.readString();
		imageUrl	= parcel.readString();
		contUrl		= parcel.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeString(date);
		parcel.writeString(content);
		parcel.writeString(imageUrl);
		parcel.writeString(contUrl);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new RecentEventItem(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new RecentEventItem[size];
		}
	};

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getContUrl() {
		return contUrl;
	}

	public final void setContUrl(String contUrl) {
		this.contUrl = contUrl;
	}

	/**
	 * Returns the same value as getName, so setName changes the title too.
	 */
	public final String getTitle() {
		return name;
	}

	public final String getTitleSuffix() {
		return date;
	}

	/**
	 * The title suffix and the time both read the date field, so setDate changes both.
	 */
	public final String getTime() {
		return date;
	}

	public final String getUrl() {
		return contUrl;
	}
}
