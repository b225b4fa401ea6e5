/*
 * Carries a group name and a list of RelaCityItem entries across Android Parcels. writeToParcel
 * writes the name and then the typed list, and the private constructor reads them back in the same
 * order before CREATOR returns the result.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RelaCityBean implements Parcelable, DbBaseBean {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new RelaCityBean(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new RelaCityBean[size];
        }
    };
    /**
     * Null for a bean from the no-argument constructor until setCities runs; unparceled beans
     * always get a fresh list.
     */
    private List cities = null;
    private String groupName = "";

    public RelaCityBean() {
    }

    private RelaCityBean(Parcel in) {
        this.groupName = in.readString();
        this.cities = new ArrayList();
        // Items are rebuilt with RelaCityItem's own CREATOR, so they must have been written as
        // that type.
        in.readTypedList(this.cities, RelaCityItem.CREATOR);
    }

    public final void setGroupName(String title) {
        this.groupName = title;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setCities(List events) {
        this.cities = events;
    }

    public final List getCities() {
        return this.cities;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.groupName);
        dest.writeTypedList(this.cities);
    }
}
