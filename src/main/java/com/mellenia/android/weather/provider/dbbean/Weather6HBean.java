/*
 * Holds a city name and a list of Weather6HItem forecasts so they can travel in an Android Parcel.
 * writeToParcel writes the name and then the typed list, and the private constructor reads them
 * back in that order through CREATOR.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Weather6HBean implements Parcelable, DbBaseBean {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new Weather6HBean(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new Weather6HBean[size];
        }
    };
    private String cityName = "";
    /**
     * Null until setForecasts is called, unless the bean came from a Parcel, where it starts as a
     * fresh list.
     */
    private List forecasts = null;

    public Weather6HBean() {
    }

    private Weather6HBean(Parcel in) {
        this.cityName = in.readString();
        this.forecasts = new ArrayList();
        // readTypedList only fills a list it is handed, hence the ArrayList made first.
        in.readTypedList(this.forecasts, Weather6HItem.CREATOR);
    }

    public final void setCityName(String name) {
        this.cityName = name;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final void setForecasts(List forecasts2) {
        this.forecasts = forecasts2;
    }

    public final List getForecasts() {
        return this.forecasts;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.cityName);
        dest.writeTypedList(this.forecasts);
    }
}
