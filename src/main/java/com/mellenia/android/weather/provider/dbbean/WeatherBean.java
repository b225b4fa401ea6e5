/*
 * Holds a city's multi-day forecast as a Parcelable. Six-slot arrays hold day descriptions, icons,
 * high and low temperatures, and day and night winds; twelve-slot arrays hold hourly labels and
 * values; scalar strings hold current conditions and publish details. The indexed setters and
 * getters guard every array access: setters ignore an out-of-range index, and getters answer null,
 * or 0 for hourly values. writeToParcel and the private Parcel constructor move all fields in one
 * matching order. needsRefresh and updateDayIndex both compare the date string, parsed by
 * DateUtils.stringToLong, with today's local midnight, and getDayIndex only follows the date after
 * updateDayIndex runs.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.WeatherUtils;

import java.util.Date;

public class WeatherBean implements Parcelable, WeatherUtils.Defs, DbBaseBean {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new WeatherBean(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new WeatherBean[size];
        }
    };
    /**
     * airQuality and fetchTime have no initializer and so start at 0, and alert starts null,
     * unlike the other scalar strings, which start empty.
     */
    private int airQuality;
    private String advice = "";
    private String alert;
    private String cityName = "";
    private String cloudiness = "";
    private String comfort = "";
    /**
     * Forecast date text, parsed by DateUtils.stringToLong in both needsRefresh and
     * updateDayIndex; it must be in whatever form that parser accepts.
     */
    private String date = "";
    private String dewPoint = "";
    private int dayIndex = 0;
    /**
     * Six slots match the 0..5 range that updateDayIndex allows for dayIndex; string slots start
     * null until set.
     */
    private String[] dayDescriptions = new String[6];
    private String[] dayIcons = new String[6];
    private String[] dayWinds = new String[6];
    private String feelsLike = "";
    /**
     * Only toString and the Parcel round trip read this value; needsRefresh works from date and
     * publishHour instead.
     */
    private long fetchTime;
    private String gust = "";
    private String humidity = "";
    private String[] highTemperatures = new String[6];
    /**
     * Twelve hourly labels paired by index with hourlyValues; they start null until setHourlyLabel
     * fills them.
     */
    private String[] hourlyLabels = new String[12];
    private int[] hourlyValues = new int[12];
    private String lifeIndex = "";
    private String[] lowTemperatures = new String[6];
    private String moonPhase = "";
    private String[] nightWinds = new String[6];
    private String pressure = "";
    private String precipitation = "";
    private String publishTime = "";
    private String publishHour = "";
    private String region = "";
    private String updateTime = "";
    private String uvIndex = "";
    private String visibility = "";
    private String windDirection = "";

    /**
     * The loop stores the same 0 that Java already gives a new int array, so a freshly built bean
     * holds 0 in every hourly slot, while resetHourlyValues stores -1.
     */
    public WeatherBean() {
        for (int i = 0; i < 12; i++) {
            this.hourlyValues[i] = 0;
        }
    }

    /**
     * Reads every field in the exact order writeToParcel writes it. The array reads fill the
     * existing arrays in place, and Android's Parcel rejects an array whose written length differs
     * from the target, so the 6 and 12 sizes must match on both sides.
     */
    private WeatherBean(Parcel in) {
        this.dayIndex = in.readInt();
        this.cityName = in.readString();
        this.region = in.readString();
        this.date = in.readString();
        this.updateTime = in.readString();
        this.publishTime = in.readString();
        this.publishHour = in.readString();
        this.fetchTime = in.readLong();
        in.readStringArray(this.dayDescriptions);
        in.readStringArray(this.highTemperatures);
        in.readStringArray(this.lowTemperatures);
        in.readIntArray(this.hourlyValues);
        this.airQuality = in.readInt();
        in.readStringArray(this.hourlyLabels);
        this.alert = in.readString();
        in.readStringArray(this.dayWinds);
        this.uvIndex = in.readString();
        this.humidity = in.readString();
        in.readStringArray(this.nightWinds);
        this.windDirection = in.readString();
        this.pressure = in.readString();
        this.visibility = in.readString();
        this.feelsLike = in.readString();
        this.dewPoint = in.readString();
        this.cloudiness = in.readString();
        this.precipitation = in.readString();
        this.gust = in.readString();
        this.moonPhase = in.readString();
        in.readStringArray(this.dayIcons);
        this.lifeIndex = in.readString();
        this.comfort = in.readString();
        this.advice = in.readString();
    }

    public final void setDate(String date2) {
        this.date = date2;
    }

    public final String getDate() {
        return this.date;
    }

    /**
     * Changes only through updateDayIndex or unparceling, since there is no setter.
     */
    public final int getDayIndex() {
        return this.dayIndex;
    }

    public final void setRegion(String region2) {
        this.region = region2;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setUpdateTime(String updateTime2) {
        this.updateTime = updateTime2;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setFetchTime(long time) {
        this.fetchTime = time;
    }

    public final long getFetchTime() {
        return this.fetchTime;
    }

    public final void setCityName(String name) {
        this.cityName = name;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final void setPublishTime(String publishTime2) {
        this.publishTime = publishTime2;
    }

    public final String getPublishTime() {
        return this.publishTime;
    }

    public final void setPublishHour(String publishHour2) {
        this.publishHour = publishHour2;
    }

    public final String getPublishHour() {
        return this.publishHour;
    }

    /**
     * An index outside 0..5 is ignored silently, so setDayDescription(6, x) changes nothing; the
     * other indexed setters behave the same for their own array lengths.
     */
    public final void setDayDescription(int index, String description) {
        if (index >= 0 && index < this.dayDescriptions.length) {
            this.dayDescriptions[index] = description;
        }
    }

    /**
     * An out-of-range index returns null, the same value an unset slot holds, so callers cannot
     * tell the two apart.
     */
    public final String getDayDescription(int index) {
        if (index < 0 || index >= this.dayDescriptions.length) {
            return null;
        }
        return this.dayDescriptions[index];
    }

    public final String getDayIcon(int index) {
        if (index < 0 || index >= this.dayIcons.length) {
            return null;
        }
        return this.dayIcons[index];
    }

    public final void setDayIcon(int index, String icon) {
        if (index >= 0 && index < this.dayIcons.length) {
            this.dayIcons[index] = icon;
        }
    }

    public final void setHighTemperature(int index, String temperature) {
        if (index >= 0 && index < this.highTemperatures.length) {
            this.highTemperatures[index] = temperature;
        }
    }

    public final String getHighTemperature(int index) {
        if (index < 0 || index >= this.highTemperatures.length) {
            return null;
        }
        return this.highTemperatures[index];
    }

    public final void setLowTemperature(int index, String temperature) {
        if (index >= 0 && index < this.lowTemperatures.length) {
            this.lowTemperatures[index] = temperature;
        }
    }

    public final String getLowTemperature(int index) {
        if (index < 0 || index >= this.lowTemperatures.length) {
            return null;
        }
        return this.lowTemperatures[index];
    }

    public final void resetHourlyValues() {
        for (int i = 0; i < this.hourlyValues.length; i++) {
            this.hourlyValues[i] = -1;
        }
    }

    public final void setHourlyValue(int index, int value) {
        if (index >= 0 && index < this.hourlyValues.length) {
            this.hourlyValues[index] = value;
        }
    }

    /**
     * Returns 0 for an index outside 0..11, which matches a slot on a newly built bean but not one
     * cleared to -1 by resetHourlyValues.
     */
    public final int getHourlyValue(int index) {
        if (index < 0 || index >= this.hourlyValues.length) {
            return 0;
        }
        return this.hourlyValues[index];
    }

    public final void setHourlyLabel(int index, String label) {
        if (index >= 0 && index < this.hourlyLabels.length) {
            this.hourlyLabels[index] = label;
        }
    }

    public final String getHourlyLabel(int index) {
        if (index < 0 || index >= this.hourlyLabels.length) {
            return null;
        }
        return this.hourlyLabels[index];
    }

    public final void setAirQuality(int quality) {
        this.airQuality = quality;
    }

    public final int getAirQuality() {
        return this.airQuality;
    }

    public final void setAlert(String alert2) {
        this.alert = alert2;
    }

    public final String getAlert() {
        return this.alert;
    }

    public final void setDayWind(int index, String wind) {
        if (index >= 0 && index < this.dayWinds.length) {
            this.dayWinds[index] = wind;
        }
    }

    public final String getDayWind(int index) {
        if (index < 0 || index >= this.dayWinds.length) {
            return null;
        }
        return this.dayWinds[index];
    }

    public final void setUvIndex(String uv) {
        this.uvIndex = uv;
    }

    public final String getUvIndex() {
        return this.uvIndex;
    }

    public final void setHumidity(String humidity2) {
        this.humidity = humidity2;
    }

    public final String getHumidity() {
        return this.humidity;
    }

    public final void setNightWind(int index, String wind) {
        if (index >= 0 && index < this.nightWinds.length) {
            this.nightWinds[index] = wind;
        }
    }

    public final String getNightWind(int index) {
        if (index < 0 || index >= this.nightWinds.length) {
            return null;
        }
        return this.nightWinds[index];
    }

    public final void setWindDirection(String direction) {
        this.windDirection = direction;
    }

    public final String getWindDirection() {
        return this.windDirection;
    }

    public final void setPressure(String pressure2) {
        this.pressure = pressure2;
    }

    public final String getPressure() {
        return this.pressure;
    }

    public final void setVisibility(String visibility2) {
        this.visibility = visibility2;
    }

    public final String getVisibility() {
        return this.visibility;
    }

    public final void setFeelsLike(String feelsLike2) {
        this.feelsLike = feelsLike2;
    }

    public final String getFeelsLike() {
        return this.feelsLike;
    }

    public final void setDewPoint(String dewPoint2) {
        this.dewPoint = dewPoint2;
    }

    public final String getDewPoint() {
        return this.dewPoint;
    }

    public final void setCloudiness(String cloudiness2) {
        this.cloudiness = cloudiness2;
    }

    public final String getCloudiness() {
        return this.cloudiness;
    }

    public final void setPrecipitation(String precipitation2) {
        this.precipitation = precipitation2;
    }

    public final String getPrecipitation() {
        return this.precipitation;
    }

    public final void setGust(String gust2) {
        this.gust = gust2;
    }

    public final String getGust() {
        return this.gust;
    }

    public final void setMoonPhase(String moonPhase2) {
        this.moonPhase = moonPhase2;
    }

    public final String getMoonPhase() {
        return this.moonPhase;
    }

    public final void setLifeIndex(String lifeIndex2) {
        this.lifeIndex = lifeIndex2;
    }

    public final String getLifeIndex() {
        return this.lifeIndex;
    }

    public final void setComfort(String comfort2) {
        this.comfort = comfort2;
    }

    public final String getComfort() {
        return this.comfort;
    }

    public final void setAdvice(String advice2) {
        this.advice = advice2;
    }

    public final String getAdvice() {
        return this.advice;
    }

    /**
     * Decides from the forecast date, its publish hour and the current time
     * whether a newer forecast should be available.
     */
    public final boolean needsRefresh() {
        // result collects the outcome of the first two checks, while the last check returns true
        // directly.
        boolean result = false;
        int hour = 0;
        try {
            // publishHour must hold a plain integer such as "8". Null, empty or non-numeric text
            // raises NumberFormatException, which is swallowed, so hour stays 0 and passes every
            // "published early" test below.
            hour = Integer.valueOf(this.publishHour).intValue();
        } catch (NumberFormatException e) {
        }
        Date today = new Date();
        long date0 = DateUtils.stringToLong(this.date);
        // Today's local midnight, built from year, month and day with the time of day dropped. The
        // checks below test whether the gap to date0 is exactly 0 or exactly 86400000 ms, so they
        // only match when date0 also lands on a midnight.
        long nowTime = new Date(today.getYear(), today.getMonth(), today.getDate()).getTime();
        // A forecast date before yesterday always refreshes. A date exactly one day old refreshes
        // if it was published at hour 11 or earlier, or once the clock reaches 07:35. For example,
        // yesterday's forecast published at hour 17 is kept until 07:34 and refreshed from 07:35.
        if ((nowTime - date0 > 86400000) || ((nowTime - date0 == 86400000 && hour <= 11) || ((nowTime - date0 == 86400000 && today.getHours() >= 8) || (nowTime - date0 == 86400000 && today.getHours() == 7 && today.getMinutes() >= 35)))) {
            result = true;
        }
        // A same-day forecast published at hour 8 or earlier refreshes from 10:35; for example,
        // publishHour "8" checked at 10:40 returns true.
        if ((!result && nowTime == date0 && hour <= 8 && today.getHours() >= 11) || (nowTime == date0 && hour <= 8 && today.getHours() == 10 && today.getMinutes() >= 35)) {
            result = true;
        }
        // A same-day forecast published at hour 11 or earlier refreshes from 17:35. One published
        // at hour 12 or later never refreshes on its own day, and a date later than today never
        // refreshes at all.
        if ((!result && nowTime == date0 && hour <= 11 && today.getHours() >= 18) || (nowTime == date0 && hour <= 11 && today.getHours() == 17 && today.getMinutes() >= 35)) {
            return true;
        }
        return result;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public String toString() {
        // Lists the city, the fetch time, the six day descriptions, the twelve hourly values and
        // the six day winds, each followed by ", ", so the text ends with a trailing separator;
        // null slots print as "null".
        StringBuffer text = new StringBuffer();
        text.append(this.cityName).append(", ");
        text.append(this.fetchTime).append(", ");
        for (int i = 0; i < this.dayDescriptions.length; i++) {
            text.append(this.dayDescriptions[i]).append(", ");
        }
        for (int i2 = 0; i2 < this.hourlyValues.length; i2++) {
            text.append(this.hourlyValues[i2]).append(", ");
        }
        for (int i3 = 0; i3 < this.dayWinds.length; i3++) {
            text.append(this.dayWinds[i3]).append(", ");
        }
        return text.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flag) {
        // The write order must match the Parcel constructor field for field, so a new field has to
        // go in at the same position in both.
        dest.writeInt(this.dayIndex);
        dest.writeString(this.cityName);
        dest.writeString(this.region);
        dest.writeString(this.date);
        dest.writeString(this.updateTime);
        dest.writeString(this.publishTime);
        dest.writeString(this.publishHour);
        dest.writeLong(this.fetchTime);
        dest.writeStringArray(this.dayDescriptions);
        dest.writeStringArray(this.highTemperatures);
        dest.writeStringArray(this.lowTemperatures);
        dest.writeIntArray(this.hourlyValues);
        dest.writeInt(this.airQuality);
        dest.writeStringArray(this.hourlyLabels);
        dest.writeString(this.alert);
        dest.writeStringArray(this.dayWinds);
        dest.writeString(this.uvIndex);
        dest.writeString(this.humidity);
        dest.writeStringArray(this.nightWinds);
        dest.writeString(this.windDirection);
        dest.writeString(this.pressure);
        dest.writeString(this.visibility);
        dest.writeString(this.feelsLike);
        dest.writeString(this.dewPoint);
        dest.writeString(this.cloudiness);
        dest.writeString(this.precipitation);
        dest.writeString(this.gust);
        dest.writeString(this.moonPhase);
        dest.writeStringArray(this.dayIcons);
        dest.writeString(this.lifeIndex);
        dest.writeString(this.comfort);
        dest.writeString(this.advice);
    }

    /** Sets the day index to the number of days since the forecast date, 0 if outside 0..5. */
    public final void updateDayIndex() {
        Date today = new Date();
        long date0 = DateUtils.stringToLong(this.lowTemperatures != null ? this.date : "");
        // Counts whole days from the forecast date to today's midnight, truncated toward zero: a
        // date two days back gives 2, and one seven days back gives 7, which the check below turns
        // into 0.
        long dayCount = (new Date(today.getYear(), today.getMonth(), today.getDate()).getTime() - date0) / 86400000;
        // A future date gives a negative count and also maps to 0, so dayIndex always stays a
        // valid index into the six-slot arrays.
        if (dayCount < 0) {
            this.dayIndex = 0;
        } else if (dayCount >= 6) {
            this.dayIndex = 0;
        } else {
            this.dayIndex = (int) dayCount;
        }
        // Logs the new index only when the shared debug flag from WeatherUtils.Defs is on.
        if (WeatherUtils.Defs.debugFlag) {
            Log.v("Weather", "setDayIndex(), " + this.dayIndex);
        }
    }
}
