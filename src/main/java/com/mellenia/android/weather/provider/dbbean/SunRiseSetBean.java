package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A title, sunrise and sunset held as plain strings. All three start empty rather than null.
 */
public class SunRiseSetBean implements Parcelable, DbBaseBean {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new SunRiseSetBean(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new SunRiseSetBean[size];
        }
    };
    private String sunset = "";
    private String title = "";
    private String sunrise = "";

    public SunRiseSetBean() {
    }

    /**
     * Arguments run title, sunrise, sunset, which is not the order the fields are declared
     * in.
     */
    public SunRiseSetBean(String title2, String sunrise2, String sunset2) {
        this.title = title2;
        this.sunrise = sunrise2;
        this.sunset = sunset2;
    }

    /**
     * Same order as writeToParcel: title, sunrise, sunset. Changing one method means changing
     * both.
     */
    private SunRiseSetBean(Parcel in) {
        this.title = in.readString();
        this.sunrise = in.readString();
        this.sunset = in.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public final void setTitle(String time) {
        this.title = time;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setSunrise(String time) {
        this.sunrise = time;
    }

    public final String getSunrise() {
        return this.sunrise;
    }

    public final void setSunset(String hour) {
        this.sunset = hour;
    }

    public final String getSunset() {
        return this.sunset;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuffer text = new StringBuffer();
        text.append(this.title).append(", ").append(this.sunrise).append(", ").append(this.sunset);
        return text.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.title);
        dest.writeString(this.sunrise);
        dest.writeString(this.sunset);
    }
}
