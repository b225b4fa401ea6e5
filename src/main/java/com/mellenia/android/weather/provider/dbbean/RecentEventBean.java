/*
 * Carries a titled list of RecentEventItem entries across Android Parcels. writeToParcel puts the
 * title first and then the typed list, and the private constructor reads them back in that order
 * for CREATOR.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecentEventBean implements Parcelable, DbBaseBean {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new RecentEventBean(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new RecentEventBean[size];
        }
    };
    /**
     * Null on a bean made with the no-argument constructor until setEvents is called, while a bean
     * rebuilt from a Parcel always has a list.
     */
    private List events = null;
    private String title = "";

    public RecentEventBean() {
    }

    private RecentEventBean(Parcel in) {
        this.title = in.readString();
        // readTypedList fills a list it is given rather than creating one, so the list must exist
        // first.
        this.events = new ArrayList();
        in.readTypedList(this.events, RecentEventItem.CREATOR);
    }

    public final void setTitle(String title2) {
        this.title = title2;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setEvents(List events2) {
        this.events = events2;
    }

    public final List getEvents() {
        return this.events;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.title);
        dest.writeTypedList(this.events);
    }
}
