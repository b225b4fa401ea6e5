/*
 * Carries a list of WarnAlarmItem alarms, with a key, a title and the time they were fetched,
 * across Android Parcels. writeToParcel writes the key, title and fetch time before the typed
 * list, and the private constructor reads them in that same order. isExpired ties freshness to the
 * fetch time, which must be set when the alarms arrive.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WarnAlarmBean implements Parcelable, DbBaseBean {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new WarnAlarmBean(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new WarnAlarmBean[size];
        }
    };
    /**
     * Starts at -1 until setAlarmKey is called, while the title and the list start null.
     */
    private long alarmKey = -1;
    private List alarms = null;
    private String alarmTitle = null;
    private long fetchTime = 0;

    public WarnAlarmBean() {
    }

    private WarnAlarmBean(Parcel in) {
        this.alarmKey = in.readLong();
        this.alarmTitle = in.readString();
        this.fetchTime = in.readLong();
        this.alarms = new ArrayList();
        // The list is created before readTypedList because that call only fills an existing list.
        in.readTypedList(this.alarms, WarnAlarmItem.CREATOR);
    }

    public final void setAlarmKey(long key) {
        this.alarmKey = key;
    }

    public final long getAlarmKey() {
        return this.alarmKey;
    }

    public final void setAlarmTitle(String title) {
        this.alarmTitle = title;
    }

    public final String getAlarmTitle() {
        return this.alarmTitle;
    }

    public final void setAlarms(List alarms2) {
        this.alarms = alarms2;
    }

    public final List getAlarms() {
        return this.alarms;
    }

    public final void setFetchTime(long time) {
        this.fetchTime = time;
    }

    public final long getFetchTime() {
        return this.fetchTime;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /** True once a minute has passed since the alarms were fetched. */
    public final boolean isExpired() {
        // With fetchTime left at 0 this is true at once; otherwise, for alarms fetched at
        // 12:00:00, it turns true at exactly 12:01:00 because the test is inclusive.
        return System.currentTimeMillis() - this.fetchTime >= 60000;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeLong(this.alarmKey);
        dest.writeString(this.alarmTitle);
        dest.writeLong(this.fetchTime);
        dest.writeTypedList(this.alarms);
    }
}
