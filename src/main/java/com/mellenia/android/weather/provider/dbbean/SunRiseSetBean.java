package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sunrise, sunset and solar noon held as plain strings. All three start empty rather than null.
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
    private String solarNoon = "";
    private String sunrise = "";
    private String sunset = "";

    public SunRiseSetBean() {
    }

    /**
     * Arguments run sunrise, sunset, solar noon, which is not the order the fields are declared
     * in.
     */
    public SunRiseSetBean(String sunrise2, String sunset2, String solarNoon2) {
        this.sunrise = sunrise2;
        this.sunset = sunset2;
        this.solarNoon = solarNoon2;
    }

    /**
     * Same order as writeToParcel: sunrise, sunset, solar noon. Changing one method means changing
     * both.
     */
    private SunRiseSetBean(Parcel in) {
        this.sunrise = in.readString();
        this.sunset = in.readString();
        this.solarNoon = in.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public final void setSunrise(String time) {
        this.sunrise = time;
    }

    public final String getSunrise() {
        return this.sunrise;
    }

    public final void setSunset(String time) {
        this.sunset = time;
    }

    public final String getSunset() {
        return this.sunset;
    }

    public final void setSolarNoon(String hour) {
        this.solarNoon = hour;
    }

    public final String getSolarNoon() {
        return this.solarNoon;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuffer text = new StringBuffer();
        text.append(this.sunrise).append(", ").append(this.sunset).append(", ").append(this.solarNoon);
        return text.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.sunrise);
        dest.writeString(this.sunset);
        dest.writeString(this.solarNoon);
    }
}
