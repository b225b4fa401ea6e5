/*
 * Holds one city's current conditions as a Parcelable so they can be passed between Android
 * components: key, name, state, temperature, humidity, wind, weather code, radar flag, description
 * and fetch time. The private Parcel constructor and writeToParcel move these eleven fields in one
 * fixed order. CREATOR hands that constructor to Android's unparceling. isExpired compares the
 * stored fetch time with the wall clock, so the fetch time has to be set when the data arrives for
 * the check to mean anything.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellenia.android.weather.WeatherUtils;

public class RealTimeBean implements Parcelable, WeatherUtils.Defs, DbBaseBean {
    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new RealTimeBean(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new RealTimeBean[size];
        }
    };
    /**
     * The name starts as an empty string, while humidity, both wind fields, weather code and
     * description start null, so getters may return either depending on which fields were set.
     */
    private String cityName = "";
    private long cityKey = 0;
    private int state = 0;
    private int temperature = 0;
    private String humidity = null;
    private String windDirection = null;
    private String windPower = null;
    /**
     * Milliseconds on the System.currentTimeMillis clock; left at 0, isExpired reports the bean as
     * expired from the start.
     */
    private long fetchTime = 0;
    private String weatherCode = null;
    private int isRadar = 0;
    private String description = null;

    public RealTimeBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, starting with the long key;
     * reordering either side shifts every later value into the wrong field.
     */
    private RealTimeBean(Parcel in) {
        this.cityKey = in.readLong();
        this.cityName = in.readString();
        this.state = in.readInt();
        this.temperature = in.readInt();
        this.humidity = in.readString();
        this.windDirection = in.readString();
        this.windPower = in.readString();
        this.fetchTime = in.readLong();
        this.weatherCode = in.readString();
        this.isRadar = in.readInt();
        this.description = in.readString();
    }

    public final void setCityKey(long cityKey2) {
        this.cityKey = cityKey2;
    }

    public final long getCityKey() {
        return this.cityKey;
    }

    public final void setCityName(String cityName2) {
        this.cityName = cityName2;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final void setState(int state2) {
        this.state = state2;
    }

    public final int getState() {
        return this.state;
    }

    public final void setTemperature(int temperature2) {
        this.temperature = temperature2;
    }

    public final int getTemperature() {
        return this.temperature;
    }

    public final void setHumidity(String humidity2) {
        this.humidity = humidity2;
    }

    public final String getHumidity() {
        return this.humidity;
    }

    public final void setWindDirection(String windDirection2) {
        this.windDirection = windDirection2;
    }

    public final String getWindDirection() {
        return this.windDirection;
    }

    public final void setWindPower(String windPower2) {
        this.windPower = windPower2;
    }

    public final String getWindPower() {
        return this.windPower;
    }

    public final void setFetchTime(long time) {
        this.fetchTime = time;
    }

    public final long getFetchTime() {
        return this.fetchTime;
    }

    public final void setWeatherCode(String code) {
        this.weatherCode = code;
    }

    public final String getWeatherCode() {
        return this.weatherCode;
    }

    public final void setDescription(String descr) {
        this.description = descr;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setIsRadar(int isRadar2) {
        this.isRadar = isRadar2;
    }

    public final int getIsRadar() {
        return this.isRadar;
    }

    /** True once an hour has passed since the data was fetched. */
    public final boolean isExpired() {
        // For example, data fetched at 12:00:00.000 stays fresh until 12:59:59.999 and counts as
        // expired from 13:00:00.000 on, since the comparison is inclusive.
        return System.currentTimeMillis() - this.fetchTime >= 3600000;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeLong(this.cityKey);
        dest.writeString(this.cityName);
        dest.writeInt(this.state);
        dest.writeInt(this.temperature);
        dest.writeString(this.humidity);
        dest.writeString(this.windDirection);
        dest.writeString(this.windPower);
        dest.writeLong(this.fetchTime);
        dest.writeString(this.weatherCode);
        dest.writeInt(this.isRadar);
        dest.writeString(this.description);
    }
}
