/*
 * Carries one warning as four strings and an icon resource id, and sends it between processes as a
 * Parcel. The private Parcel constructor reads the values back in writeToParcel's order. The
 * four-argument constructor stores title in name, subtitle in url and showTitle in intro, and
 * leaves info null until setInfo is called. Many getters are extra names for these fields:
 * getTitle reads intro, the six getters from getSubtitle to getIcon read url, and getIconRes and
 * getIconId read resId.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One warning: its title, the alarm file name (e.g. "x-yyyyMMddHHmmss-y.html"), the title to show,
 * the detail text and the icon resource, parceled in that order.
 */
public class WarnAlarmItem implements Parcelable, DbBaseBean {
	
	/**
	 * These strings start as null rather than empty, so a getter read before its field is set
	 * returns null.
	 */
	private String	name		= null;
	private String	url			= null;
	private String	intro		= null;
	private String	info		= null;
	private int		resId		= 0;

	public WarnAlarmItem() {
		
	}
	
	public WarnAlarmItem(String title, String subtitle, String showTitle, int resId) {
		this.name	= title;
		this.url	= subtitle;
		this.intro	= showTitle;
		this.resId	= resId;
	}

	/**
	 * Five reads match the five writes, with the int last in both.
	 */
	private WarnAlarmItem(Parcel parcel) {
		name		= parcel.readString();
		url			= parcel.readString();
		intro		= parcel.readString();
		info		= parcel.readString();
		resId		= parcel.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeString(url);
		parcel.writeString(intro);
		parcel.writeString(info);
		parcel.writeInt(resId);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new WarnAlarmItem(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new WarnAlarmItem[size];
		}
	};

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getIntro() {
		return intro;
	}

	public final void setIntro(String intro) {
		this.intro = intro;
	}

	public final String getInfo() {
		return info;
	}

	public final void setInfo(String info) {
		this.info = info;
	}

	public final int getResId() {
		return resId;
	}

	public final void setResId(int resId) {
		this.resId = resId;
	}

	/**
	 * The title to show (the parser's showTitle).
	 */
	public final String getTitle() {
		return intro;
	}

	/**
	 * The alarm file name is read under these names as well.
	 */
	public final String getSubtitle() {
		return url;
	}

	public final String getFileName() {
		return url;
	}

	/**
	 * getCode, getId and getAlarmKey return the same url value as getFileName, so setUrl changes
	 * all of them.
	 */
	public final String getCode() {
		return url;
	}

	public final String getId() {
		return url;
	}

	public final String getAlarmKey() {
		return url;
	}

	public final String getIcon() {
		return url;
	}

	public final int getIconRes() {
		return resId;
	}

	public final int getIconId() {
		return resId;
	}
}
