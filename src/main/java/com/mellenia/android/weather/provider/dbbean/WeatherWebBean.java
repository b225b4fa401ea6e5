/*
 * Holds one city's weather data as fetched from the web: name, summary, sunrise/sunset list,
 * six-hour weather, future forecast, life indices, related cities and recent events, plus the
 * table row id and the time of the last update. It can travel between Android components as a
 * Parcelable. The constructor that reads a Parcel and writeToParcel must handle the fields in the
 * same order. needsUpdate compares updateTime with the current clock to decide whether the data
 * should be fetched again. toString flattens the nested beans into comma-separated lines for
 * inspection.
 */
package com.mellenia.android.weather.provider.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellenia.android.weather.WeatherUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 从web上面拿到的天气数据
 *
 */
public class WeatherWebBean implements Parcelable, WeatherUtils.Defs, DbBaseBean {
    /**城市名称*/
    private String cityName;
    /**行主键ID*/
    private long rowId;
    /**最新更新时间*/
    private long updateTime;
    /**摘要*/
    private String summary;
    /**日出日落列表*/
    private List sunRiseSetList;
    /**近6小时天气列表*/
    private Weather6HBean weather6H;
    /**未来天气预报列表*/
    private FutureYubaoBean futureYubao;
    /**生活指数列表*/
    private LifeIndexBean lifeIndex;
    /**相关城市列表*/
    private RelaCityBean relaCity;
    /**最近事件列表*/
    private RecentEventBean recentEvent;
    /**
     * 默认构造函数
     */
    public WeatherWebBean() {
        // -1 marks a bean not yet stored in a table; updateTime 0 makes needsUpdate return true,
        // since the gap from the epoch exceeds 24 hours.
        rowId = -1;
        cityName = "";
        summary = "";
        sunRiseSetList = null;
        weather6H = null;
        futureYubao = null;
        lifeIndex = null;
        relaCity = null;
        recentEvent = null;
        updateTime = 0;
    }

    /**
     * 反序列化
     * @param in
     */
    private WeatherWebBean(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; reordering either side
        // shifts every later value.
        rowId = in.readLong();
        cityName = in.readString();
        summary = in.readString();
        // The raw list field is filled with SunRiseSetBean items through that class's CREATOR.
        sunRiseSetList = new ArrayList<SunRiseSetBean>();
        in.readTypedList(sunRiseSetList, SunRiseSetBean.CREATOR);
        // Each nested bean is read with its class's loader so readParcelable can find the concrete
        // Creator.
        weather6H = in.readParcelable(Weather6HBean.class.getClassLoader());
        futureYubao = in.readParcelable(FutureYubaoBean.class.getClassLoader());
        lifeIndex = in.readParcelable(LifeIndexBean.class.getClassLoader());
        relaCity = in.readParcelable(RelaCityBean.class.getClassLoader());
        recentEvent = in.readParcelable(RelaCityBean.class.getClassLoader());
        updateTime = in.readLong();
    }

    public final long getRowId() {
        return rowId;
    }

    public final void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public final void setFutureYubao(FutureYubaoBean futureYubao) {
        this.futureYubao = futureYubao;
    }

    public final void setLifeIndex(LifeIndexBean lifeIndex) {
        this.lifeIndex = lifeIndex;
    }

    public final void setRecentEvent(RecentEventBean recentEvent) {
        this.recentEvent = recentEvent;
    }

    public final void setRelaCity(RelaCityBean relaCity) {
        this.relaCity = relaCity;
    }

    public final void setWeather6H(Weather6HBean weather6h) {
        weather6H = weather6h;
    }

    public final void setCityName(String name) {
        cityName = name;
    }

    /**
     * Takes a raw List; toString and the Parcel writer expect SunRiseSetBean elements.
     */
    public final void setSunRiseSetList(List s) {
        sunRiseSetList = s;
    }

    /**
     * 提供getCityName方法
     * @return 城市名称，String类型
     */
    public final String getCityName() {
        return cityName;
    }

    public final void setUpdateTime(long time) {
        updateTime = time;
    }

    public final void setSummary(String s) {
        summary = s;
    }

    public final String getSummary() {
        return summary;
    }

    public final List getSunRiseSetList() {
        return sunRiseSetList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * @return weather6H，返回Weather6HBean类型
     */
    public final Weather6HBean getWeather6H() {
        return weather6H;
    }

    /**
     * @return futureYubao，返回FutureYubaoBean类型
     */
    public final FutureYubaoBean getFutureYubao() {
        return futureYubao;
    }

    /**
     * @return lifeIndex，返回LifeIndexBean类型
     */
    public final LifeIndexBean getLifeIndex() {
        return lifeIndex;
    }

    /**
     * @return relaCity，RelaCityBean类型
     */
    public final RelaCityBean getRelaCity() {
        return relaCity;
    }

    /**
     * @return recentEvent，返回RecentEventBean对象
     */
    public final RecentEventBean getRecentEvent() {
        return recentEvent;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    /**
     * How to tell when we need update?
     *  a. 距上次更新超过24小时；
     *  b. 上次更新不是今天，且现在已过7点35分；
     *  c. 上次更新是今天8点多或更早，且现在已过10点35分；
     *  d. 上次更新是今天11点多或更早，且现在已过17点35分。
     */
    public final boolean needsUpdate() {
        // Checks are tried in order and stop at the first true one. Example: last update yesterday
        // 20:00, now 07:40: the gap is 11h40m, so the 24-hour test fails; the day differs but the
        // hour is 7, not 8 or later; the third test (day differs, hour 7, minute 40 >= 35) returns
        // true.
        boolean result = false;
        // The deprecated Date getters below use the device's local time zone.
        Date now = new Date(System.currentTimeMillis());
        Date time = new Date(updateTime);
        // Hour of the last update, used for the same-day windows after 10:35 and after 17:35.
        int hours = time.getHours();
        // Gaps of a full day or more always need an update; this also covers cases where getDate,
        // which compares only the day of the month, would match across months.
        result = (now.getTime() - updateTime) >= (24 * 60 * 60 * 1000);
        if (!result) { // 在8点之后查看：
            result = (time.getDate() != now.getDate()) && (now.getHours() >= 8);
        }
        if (!result) { // 7小35分之后使用新数据；
            result = (time.getDate() != now.getDate()) && (now.getHours() == 7) && (now.getMinutes() >= 35);
        }
        if (!result) { // 11点之后查看：
            // Example: updated today at 08:50 (hours 8), now 11:10, so true; updated at 09:05
            // (hours 9) fails here and waits for the 17:35 window.
            result = (time.getDate() == now.getDate()) && (hours <= 8) && (now.getHours() >= 11);
        }
        if (!result) { // 10小35分之后使用新数据；
            result = (time.getDate() == now.getDate()) && (hours <= 8) && (now.getHours() == 10) && (now.getMinutes() >= 35);
        }
        if (!result) { // 18点之后查看：
            // An update at 11:59 still has hours 11, so it qualifies for the evening refresh; one
            // at 12:00 does not, and waits for the next day.
            result = (time.getDate() == now.getDate()) && (hours <= 11) && (now.getHours() >= 18);
        }
        if (!result) { // 17小35分之后使用新数据；
            result = (time.getDate() == now.getDate()) && (hours <= 11) && (now.getHours() == 17) && (now.getMinutes() >= 35);
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(rowId).append(", ");
        result.append(cityName).append("\r\n");
        // The first two entries are treated as today and tomorrow; with fewer than two, no sunrise
        // lines are written.
        if (sunRiseSetList != null && sunRiseSetList.size() >= 2) {
            SunRiseSetBean today = (SunRiseSetBean) sunRiseSetList.get(0);
            result.append(today.getTitle()).append(", ");
            result.append(today.getSunrise()).append(", ").append(today.getSunset()).append("\r\n");
            SunRiseSetBean tomorrow = (SunRiseSetBean) sunRiseSetList.get(1);
            result.append(tomorrow.getTitle()).append(", ");
            result.append(tomorrow.getSunrise()).append(", ").append(tomorrow.getSunset()).append("\r\n");
        }
        if (weather6H != null) {
            // Each forecast line repeats the six-hour bean's city name in front of the item
            // fields.
            List<Weather6HItem> items = weather6H.getForecasts();
            for (Weather6HItem bean : items) {
                result.append(weather6H.getCityName()).append(", ");
                result.append(bean.getTime()).append(", ");
                result.append(bean.getOverview()).append(", ");
                result.append(bean.getTemperature()).append(", ");
                result.append(bean.getWindDirection()).append(", ");
                result.append(bean.getWindPower()).append(", ");
                result.append(bean.getHumidity()).append(", ");
                result.append(bean.getPrecipite()).append("\r\n");
            }
        }
        // 生活指数：
        if (lifeIndex != null) {
            List<LifeIndexItem> items = lifeIndex.getItems();
            for (LifeIndexItem bean : items) {
                result.append(lifeIndex.getDate()).append(", ");
                result.append(bean.getName()).append(", ");
                result.append(bean.getLevel()).append(", ");
                result.append(bean.getAdvice()).append(", ");
                result.append(bean.getDetail()).append("\r\n");
            }
        }
        // 关联城市：
        if (relaCity != null) {
            List<RelaCityItem> items = relaCity.getCities();
            for (RelaCityItem bean : items) {
                result.append(relaCity.getGroupName()).append(", ");
                result.append(bean.getName()).append(", ");
                result.append(bean.getCode()).append(", ");
                result.append(bean.getWeather()).append(", ");
                result.append(bean.getTemperature()).append(", ");
                result.append(bean.getWind()).append("\r\n");
            }
        }
        // 最近发生事件：
        if (recentEvent != null) {
            List<RecentEventItem> items = recentEvent.getEvents();
            for (RecentEventItem bean : items) {
                result.append(recentEvent.getTitle()).append(", ");
                result.append(bean.getTitle()).append(", ");
                result.append(bean.getTime()).append(", ");
                result.append(bean.getContent()).append("\r\n");
            }
        }
        return result.toString();
    }

    /**
     * 序列化
     * @param parcel Parcel类型
     * @param flags 写入标志
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match the Parcel constructor's read order.
        parcel.writeLong(rowId);
        parcel.writeString(cityName);
        parcel.writeString(summary);
        // writeTypedList writes each element through its own Parcelable methods, so the list must
        // hold SunRiseSetBean items.
        parcel.writeTypedList(sunRiseSetList);
        parcel.writeParcelable(weather6H, flags);
        parcel.writeParcelable(futureYubao, flags);
        parcel.writeParcelable(lifeIndex, flags);
        parcel.writeParcelable(relaCity, flags);
        parcel.writeParcelable(recentEvent, flags);
        // updateTime is written last, after the nested beans, and read last.
        parcel.writeLong(updateTime);
    }

    /**
     * 利用Parcel新建对象
     */
    @SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR =
        new Parcelable.Creator() {

            @Override
            public final Object createFromParcel(Parcel in) {
                // Delegates to the private Parcel constructor, which holds the field order.
                return new WeatherWebBean(in);
            }

            @Override
            public final Object[] newArray(int size) {
                return new WeatherWebBean[size];
            }
    };
}
