/*
 * Fills a weather detail screen inside the host Activity from weather data fetched through an
 * IWeatherService. The caller builds it with the Activity and a ViewFlipper, then passes in the
 * service with setWeatherService and the text colour with setTextColor before calling drawView;
 * without a service, drawView hides the city indicator dots and skips the air-quality and alarm
 * data. drawView sets the page indicator dots, date, staleness tips, live and forecast
 * temperatures, wind and icons, then calls updatePMInfo and updateWarnAlarm. updateWarnAlarm shows
 * one alarm per call and, when there are several, queues a what=0 message for one second later.
 * The decoded day and night icon bitmaps are held in fields and freed by recycleBitmaps on each
 * redraw.
 */
package com.mellenia.android.weather.ui.handler;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.parse.WeatherParsePM25;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.IndexedValueBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;

import java.util.Date;
import java.util.List;

public class WeatherDetailForecast implements WeatherUtils.Defs{

    public static final Boolean DEBUG = false;

    /**
     * One view id per page indicator dot, so at most eight cities get a dot; drawView indexes this
     * array by the city's sequence.
     */
    private static final int[] dotIds = {R.id.main_indicator_1, R.id.main_indicator_2, R.id.main_indicator_3,
            R.id.main_indicator_4, R.id.main_indicator_5, R.id.main_indicator_6, R.id.main_indicator_7,
            R.id.main_indicator_8};

    private Activity activity = null;

    private ViewFlipper flipper = null;

    private IWeatherService weatherService = null;

    private Bitmap dayBitmap = null;

    private Bitmap nightBitmap = null;

    /**
     * Scale passed to BitmapTool.decodeStream for the weather icons; set in the constructor from
     * the screen density.
     */
    private float density = 1.0f;

    /**
     * Colour applied to nearly every text view drawView fills; the stale-date branches override it
     * with red or yellow.
     */
    private int textColor = Color.WHITE;

    /**
     * Position of the next alarm to show; it persists between calls so that repeated
     * updateWarnAlarm calls rotate through the alarm list.
     */
    private int alarmIndex = 0;

    private Handler handler = new ForecastHandler(this);

    public WeatherDetailForecast(Activity activity, ViewFlipper flipper) {

        this.activity = activity;
        this.flipper = flipper;

        DisplayMetrics dm = new DisplayMetrics();
        dm = this.activity.getResources().getDisplayMetrics();

        // Density is relative to 240 dpi, e.g. 480 dpi gives 2.0 and 240 dpi gives 1.0; 160 dpi
        // gets a further 0.9 factor, 160/240*0.9 = 0.6.
        density = dm.densityDpi / 240.0f;
        if (dm.densityDpi == 160)
            density = (dm.densityDpi / 240.0f) * 0.9f;
    }

    public final void updateWarnAlarm() {
        if (activity != null && weatherService != null) {

            try {
                // Drops any what=0 message still queued, so this method leaves at most one
                // rotation message pending from itself.
                handler.removeMessages(0);

                WeatherBean weatherBean = weatherService.getWeather();
                WarnAlarmBean warnAlarmBean = weatherService.getWarnAlarm();
                if (warnAlarmBean != null && weatherBean != null) {

                    // Alarms are shown only when their key equals the weather's fetch time, i.e.
                    // both came from the same fetch; otherwise the alarm area is hidden.
                    if (weatherBean.getFetchTime() != warnAlarmBean.getAlarmKey()) {

                        handler.removeMessages(0);
                        activity.findViewById(R.id.alarm_area).setVisibility(View.GONE);
                    } else {

                        List<WarnAlarmItem> alarms = warnAlarmBean.getAlarms();
                        if (alarms != null && alarms.size() > 0) {

                            // The list can shrink between calls, so an index left over from a
                            // longer list is reset to the first alarm.
                            if (alarmIndex >= alarms.size())
                                alarmIndex = 0;
                            WarnAlarmItem item = alarms.get(alarmIndex);

                            activity.findViewById(R.id.alarm_area).setVisibility(View.VISIBLE);

                            String number = activity.getString(R.string.forecast_alarm_number);
                            ((TextView) activity.findViewById(R.id.forecast_alarm_number)).setText(String.format(number, alarmIndex + 1));

                            int size = alarms.size();
                            // With several alarms the index moves on and wraps, and a message is
                            // queued 1000 ms later. Example with 3 alarms: show index 2 (number
                            // 3), index wraps to 0, next call shows number 1.
                            if (size > 1) {

                                alarmIndex++;
                                if (alarmIndex >= size)
                                    alarmIndex = 0;

                                Message message = handler.obtainMessage();
                                message.what = 0;
                                handler.sendMessageDelayed(message, 1000);
                            }

                            String icon = item.getIcon();
                            if (!TextUtils.isEmpty(icon)) {

                                // The alarm code is the text between the last '-' and the last '.'
                                // of the icon name, e.g. "a-b.c" gives "b"; names lacking either
                                // mark, or with '.' before '-', leave the title and level
                                // unchanged.
                                int start = icon.lastIndexOf("-");
                                int end = icon.lastIndexOf(".");
                                if (start != -1 && start != -1 && start < end) {
                                    icon = icon.substring(start + 1, end);

                                    // These arrays are parallel: entry i of the title list pairs
                                    // with entry i of the display-title list, and entry i of the
                                    // colour list pairs with entries i of the level-name and
                                    // colour-value lists.
                                    String[] map_colList = activity.getResources().getStringArray(R.array.weatherwarn_colList);
                                    String[] map_cnList = activity.getResources().getStringArray(R.array.weatherwarn_cnList);
                                    int[] map_btnColorId = activity.getResources().getIntArray(R.array.weatherwarn_btnColorId);
                                    String[] map_titleList = activity.getResources().getStringArray(R.array.weatherwarn_titleList);
                                    String[] map_cnTitleList = activity.getResources().getStringArray(R.array.weatherwarn_cnTitleList);

                                    int length = map_titleList.length;
                                    for (int i = 0; i < length; i++) {

                                        // The title is picked by prefix match and the first match
                                        // wins, so a shorter prefix listed earlier hides a longer
                                        // one listed later.
                                        if (icon.startsWith(map_titleList[i])) {

                                            ((TextView) activity.findViewById(R.id.forecast_alarm_title)).setText(map_cnTitleList[i]);

                                            break;
                                        }
                                    }

                                    length = map_colList.length;
                                    for (int i = 0; i < length; i++) {

                                        // The level is picked by suffix match; its colour tints
                                        // both the alarm number and the title.
                                        if (icon.endsWith(map_colList[i])) {

                                            String name = map_cnList[i] + activity.getString(R.string.forecast_alarm_suffix);
                                            ((TextView) activity.findViewById(R.id.forecast_alarm_level)).setText(name);
                                            ((TextView) activity.findViewById(R.id.forecast_alarm_number)).setTextColor(map_btnColorId[i]);
                                            ((TextView) activity.findViewById(R.id.forecast_alarm_title)).setTextColor(map_btnColorId[i]);

                                            break;
                                        }
                                    }
                                }
                            }

                        } else {

                            activity.findViewById(R.id.alarm_area).setVisibility(View.GONE);
                        }
                    }

                } else {

                    activity.findViewById(R.id.alarm_area).setVisibility(View.GONE);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        } else {

            // No Activity or no service: pending rotation is cancelled and the alarm area is
            // hidden.
            handler.removeMessages(0);
            activity.findViewById(R.id.alarm_area).setVisibility(View.GONE);
        }
    }

    public final void setTextColor(int color) {

        textColor = color;
    }

    public final void setWeatherService(IWeatherService service) {

        weatherService = service;
    }

    /**
     * Renders the whole detail screen. When the weather date parses to 0 it shows only the city
     * name and low temperature and hides the rest; a null weather with a valid date only hides the
     * warning area; otherwise every field is filled in.
     */
    public final void drawView(WeatherBean weather, RealTimeBean realTime) {

        if (DEBUG)
            Log.v("WeatherDetailDraw", "onDrawView()");

        if (activity == null) {

            return;
        }

        // These visibility resets run before any data check, so every call leaves the error and
        // no-city views hidden.
        activity.findViewById(R.id.main_indicator_area).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.city_error).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.city_no).setVisibility(View.INVISIBLE);

        activity.findViewById(R.id.forecast_area).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.city_offline).setVisibility(View.VISIBLE);

        if (weatherService == null) {

            for (int i = 0; i < 8; i++)
                activity.findViewById(dotIds[i]).setVisibility(View.GONE);
            activity.findViewById(R.id.city_line).setVisibility(View.INVISIBLE);
        } else {
            try {

                CityBean city = weatherService.getCurrentCity();
                // getStatus is used here as the number of cities, and the city's sequence picks
                // the highlighted dot; a missing current city highlights dot 0.
                int size = weatherService.getStatus();
                int sequence = city != null ? city.getSequence() : 0;
                if (size > 8) {

                    // 城市多于指示点时只显示前八个
                    for (int i = 0; i < 8; i++) {

                        if (sequence == i)
                            activity.findViewById(dotIds[i]).setBackgroundResource(R.drawable.indicator_selected_circle);
                        else
                            activity.findViewById(dotIds[i]).setBackgroundResource(R.drawable.indicator_circle);
                        activity.findViewById(dotIds[i]).setVisibility(View.VISIBLE);
                    }

                    // When the current city is past the eighth position, no dot was selected in
                    // the loop above, so the last dot is marked instead. Example: 10 cities,
                    // sequence 9 selects dot 8.
                    if (sequence >= size || sequence >= 8) {

                        activity.findViewById(R.id.main_indicator_8).setBackgroundResource(R.drawable.indicator_selected_circle);
                        activity.findViewById(R.id.main_indicator_8).setVisibility(View.VISIBLE);
                    }
                } else {

                    // With eight or fewer cities, dots 0 to size-1 are shown and the rest are
                    // reset to the plain circle and removed from the layout.
                    for (int i = 0; i < size; i++) {

                        if (sequence == i)
                            activity.findViewById(dotIds[i]).setBackgroundResource(R.drawable.indicator_selected_circle);
                        else
                            activity.findViewById(dotIds[i]).setBackgroundResource(R.drawable.indicator_circle);
                        activity.findViewById(dotIds[i]).setVisibility(View.VISIBLE);
                    }

                    for (int i = size; i < 8; i++) {

                        activity.findViewById(dotIds[i]).setBackgroundResource(R.drawable.indicator_circle);
                        activity.findViewById(dotIds[i]).setVisibility(View.GONE);
                    }
                }

                activity.findViewById(R.id.city_line).setVisibility(View.VISIBLE);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        Date now = new Date();
        long realt = realTime != null ? realTime.getFetchTime() : 0;
        long whent = DateUtils.stringToLong(weather != null ? weather.getDate() : "");

        // Local midnight of today, built from year, month and day fields; the date and
        // live-temperature checks below compare against it.
        Date day = new Date(now.getYear(), now.getMonth(), now.getDate());
        // Whole days between today's midnight and the forecast date; the long division drops the
        // remainder. Example: a forecast dated two days before today gives 2, one dated tomorrow
        // gives -1.
        long days = (day.getTime() - whent) / 86400000;
        int index = weather != null ? weather.getDayIndex() : 0;

        // A forecast date that parses to 0 is treated as no usable forecast: only the city name
        // and first-day low temperature are shown and every other forecast view is hidden.
        if (whent == 0) {

            String cityName = weather != null && !TextUtils.isEmpty(weather.getCityName()) ? weather.getCityName() : "";
            ((TextView) activity.findViewById(R.id.city_name)).setText(cityName);
            ((TextView) activity.findViewById(R.id.main_temperature_low)).setText(weather != null ? weather
                    .getLowTemperature(0) : "");

            activity.findViewById(R.id.city_day).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.city_time).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.city_live).setVisibility(View.GONE);
            activity.findViewById(R.id.main_offline).setVisibility(View.GONE);
            activity.findViewById(R.id.temp_state).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.city_live_value).setVisibility(View.GONE);
            activity.findViewById(R.id.day_wind).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.pm25_area).setVisibility(View.GONE);
            flipper.setVisibility(View.INVISIBLE);

            activity.findViewById(R.id.forecast_day_icon).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.forecast_night_icon).setVisibility(View.INVISIBLE);

            activity.findViewById(R.id.warn_area).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.city_tips).setVisibility(View.INVISIBLE);

        } else if (weather == null) {

            activity.findViewById(R.id.warn_area).setVisibility(View.INVISIBLE);
        } else {
            try {
                // The warning area is shown only when the city detail carries non-empty wind info.
                CityDetailBean cityInfoBean = weatherService != null ? weatherService.getCityDetail() : null;
                if (cityInfoBean != null && !TextUtils.isEmpty(cityInfoBean.getWindInfo())) {

                    activity.findViewById(R.id.warn_area).setVisibility(View.VISIBLE);
                } else {

                    activity.findViewById(R.id.warn_area).setVisibility(View.INVISIBLE);
                }

                ((TextView) activity.findViewById(R.id.main_warn)).setTextColor(textColor);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            activity.findViewById(R.id.city_line).setVisibility(View.VISIBLE);
            TextView cityName = ((TextView) activity.findViewById(R.id.city_name));
            cityName.setText(weather.getCityName());
            cityName.setTextColor(textColor);

            // 区域
            TextView region = ((TextView) activity.findViewById(R.id.region_name));
            // The region is appended in brackets unless the city name already has a '(' after its
            // first character, which avoids showing the region twice.
            if (!TextUtils.isEmpty(weather.getRegion()) &&
                    (TextUtils.isEmpty(weather.getCityName()) ||
                            weather.getCityName().indexOf("(") <= 0)) {

                region.setText("(" + weather.getRegion() + ")");
            } else {

                region.setText("");
            }

            region.setTextColor(textColor);

            // 时间
            TextView cityDay = ((TextView) activity.findViewById(R.id.city_day));
            TextView cityTime = ((TextView) activity.findViewById(R.id.city_time));
            // The live fetch time is shown when it is not older than the forecast date; otherwise
            // the forecast date and publish hour are shown, as "HH:00".
            if (realTime != null && realt >= whent) {

                cityDay.setText(DateUtils.longToString(realt, "yyyy年MM月dd日"));
                cityTime.setText(activity.getString(R.string.forecast_real_time) + DateUtils.longToStrHm(realt));
            } else {

                cityDay.setText(weather.getDate());
                cityTime.setText(activity.getString(R.string.forecast_real_time) + weather.getPublishHour() + ":00");
            }

            cityDay.setVisibility(View.VISIBLE);
            cityTime.setVisibility(View.VISIBLE);

            // 过期天气
            if (whent == 0 || days < 0 || days >= 6) {

                cityDay.setTextColor(Color.RED);
                cityTime.setTextColor(Color.RED);
                activity.findViewById(R.id.city_tips).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.city_tips_text)).setText(activity.getString(R.string.forecast_tip_long));
            } else if (days >= 2 && days < 6) {

                cityDay.setTextColor(Color.YELLOW);
                cityTime.setTextColor(Color.YELLOW);
                activity.findViewById(R.id.city_tips).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.city_tips_text)).setText(activity.getString(R.string.forecast_tip_short));
            } else {

                cityDay.setTextColor(textColor);
                cityTime.setTextColor(textColor);
                activity.findViewById(R.id.city_tips).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.city_tips_text)).setText("");
            }

            // 实况气温
            TextView live = ((TextView) activity.findViewById(R.id.city_live));
            TextView live_value = ((TextView) activity.findViewById(R.id.city_live_value));
            // The live temperature is hidden only when there is no live data, or when it was
            // fetched less than four hours before today's midnight. Example: fetched at 22:00
            // yesterday hides it, 18:00 yesterday shows it.
            if (realTime != null && (realt >= day.getTime() || Math.abs(realt - day.getTime()) >= 4 * 3600 * 1000)) {

                // The font is chosen from the day weather code of the forecast day (hourly slot
                // index*2).
                live.setTypeface(SkinManager.isSnowDay(weather.getHourlyValue(index * 2))
                        ? Typeface.createFromAsset(activity.getAssets(), "font/snow.ttf")
                        : Typeface.createFromAsset(activity.getAssets(), "font/temp.ttf"));

                live.setText(String.valueOf(realTime.getTemperature()));
                live_value.setText(activity.getString(R.string.forecast_real_wind) + realTime.getWindDirection());
                live.setTextColor(textColor);
                live_value.setTextColor(textColor);
                live.setVisibility(View.VISIBLE);
                live_value.setVisibility(View.VISIBLE);
            } else {

                live.setVisibility(View.GONE);
                live_value.setVisibility(View.GONE);
            }

            // 最低气温
            TextView low = ((TextView) activity.findViewById(R.id.main_temperature_low));
            low.setText(weather.getLowTemperature(index));
            low.setTextColor(textColor);

            // 气温描述
            StringBuffer stateValue = new StringBuffer();
            StringBuffer cfValue = new StringBuffer();
            // A live reading taken after today's midnight is joined with the day description as
            // "live℃~description", but only when the description is not already a range.
            if (realTime != null && realTime.getFetchTime() > day.getTime() &&
                    !weather.getDayDescription(index).contains("~")) {
                stateValue.append(realTime.getTemperature());
                stateValue.append("℃~");
                stateValue.append(weather.getDayDescription(index));

                try {
                    // Fahrenheit is 32 + C*1.8; e.g. 20 and 28 give "68.0℉~82.4℉". If either value
                    // is not a plain integer, the high temperature is shown instead.
                    int t1 = Integer.valueOf(String.valueOf(realTime.getTemperature()).replace("℃", ""));
                    int t2 = Integer.valueOf(weather.getDayDescription(index).replace("℃", ""));
                    cfValue.append(String.format("%.1f℉~%.1f℉",
                            32 + t1 * 1.8,
                            32 + t2 * 1.8));

                } catch (NumberFormatException e) {

                    cfValue.append(weather.getHighTemperature(index));
                    e.printStackTrace();
                }
            } else {

                stateValue.append(weather.getDayDescription(index));
                cfValue.append(weather.getHighTemperature(index));
            }

            TextView temp_state = ((TextView) activity.findViewById(R.id.temp_state));
            temp_state.setText(activity.getString(R.string.today) + stateValue.toString());
            temp_state.setTextColor(textColor);

            // 风向
            TextView day_wind = ((TextView) activity.findViewById(R.id.day_wind));
            // Only the day wind is shown when the night wind is empty or already part of the day
            // wind text; otherwise both are shown with a space between.
            if (TextUtils.isEmpty(weather.getNightWind(index)) ||
                    weather.getDayWind(index).contains(weather.getNightWind(index))) {

                day_wind.setText(weather.getDayWind(index));
            } else {

                day_wind.setText(weather.getDayWind(index) + " " + weather.getNightWind(index));
            }

            day_wind.setTextColor(textColor);

            activity.findViewById(R.id.main_offline).setVisibility(View.GONE);
            activity.findViewById(R.id.main_temperature_low).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.temp_state).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.day_wind).setVisibility(View.VISIBLE);

            // The PM2.5 area is shown only for a day index of 6 or more.
            if (index < 6) {

                activity.findViewById(R.id.pm25_area).setVisibility(View.GONE);
            } else {

                activity.findViewById(R.id.pm25_area).setVisibility(View.VISIBLE);
            }

            if (DEBUG)
                Log.v("WeatherDetailDraw", "onDraw(), tmpIndex: " + index);

            AssetManager assetManager = activity.getAssets();
            // Frees the previous icons before decoding new ones, so each redraw holds at most one
            // day and one night bitmap.
            recycleBitmaps();

            // weather icon
            ImageView headImage = (ImageView) activity.findViewById(R.id.forecast_day_icon);
            // Slot index*2 holds the day weather code and index*2+1 the night code; each is mapped
            // to an asset image and scaled by density.
            dayBitmap = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(assetManager, weather
                    .getHourlyValue(index * 2)), density);

            if (dayBitmap != null) {

                headImage.setImageBitmap(dayBitmap);
                activity.findViewById(R.id.forecast_day_icon).setVisibility(View.VISIBLE);
            } else {

                headImage.setImageBitmap(null);
            }

            headImage = (ImageView) activity.findViewById(R.id.forecast_night_icon);
            nightBitmap = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(assetManager, weather
                    .getHourlyValue(index * 2 + 1)), density);

            if (nightBitmap != null) {

                headImage.setImageBitmap(nightBitmap);
                activity.findViewById(R.id.forecast_night_icon).setVisibility(View.VISIBLE);
            } else {

                headImage.setImageBitmap(null);
                activity.findViewById(R.id.forecast_night_icon).setVisibility(View.INVISIBLE);
            }

            flipper.setVisibility(View.VISIBLE);
            // Flipping stops while its child views are refilled and restarts after they are all
            // set, with push-up animations.
            flipper.stopFlipping();
            flipper.invalidate();

            TextView temp_day_state = (TextView) activity.findViewById(R.id.temp_day_state);
            temp_day_state.setText(stateValue.toString());
            temp_day_state.setTextColor(textColor);

            TextView cf_day_state = (TextView) activity.findViewById(R.id.cf_day_state);
            cf_day_state.setText(cfValue.toString());
            cf_day_state.setTextColor(textColor);

            TextView temperature_low = (TextView) activity.findViewById(R.id.temperature_low);
            String low_value = weather.getLowTemperature(index);
            temperature_low.setText(low_value != null ? low_value : "");
            temperature_low.setTextColor(textColor);

            TextView temperature_wind = (TextView) activity.findViewById(R.id.main_temperature_wind);
            String wind_value = weather.getDayWind(index);
            temperature_wind.setText(wind_value != null ? wind_value : "");
            temperature_wind.setTextColor(textColor);

            TextView temperature_icon = (TextView) activity.findViewById(R.id.main_temperature_weather);
            // An empty day icon text is replaced by the placeholder line string after the cutoff
            // prefix.
            if (TextUtils.isEmpty(weather.getDayIcon(index))) {

                temperature_icon.setText(activity.getString(R.string.forecast_cutoff) +
                        activity.getString(R.string.forecast_line));
            } else {

                temperature_icon.setText(activity.getString(R.string.forecast_cutoff) +
                        weather.getDayIcon(index));
            }

            temperature_icon.setTextColor(textColor);

            activity.findViewById(R.id.temp_day_state).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.cf_day_state).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.temperature_low).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.main_temperature_wind).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.main_temperature_weather).setVisibility(View.VISIBLE);

            flipper.startFlipping();
            flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_out));

            // Air quality and alarms are refreshed last, after the forecast views, and only on the
            // full-data branch.
            updatePMInfo( weather);

            // 气象预警信息
            updateWarnAlarm();
        }
    }

    /**
     * Shows the AQI and its label, coloured by WeatherParsePM25, when the PM2.5 data belongs to
     * the displayed city; otherwise it hides the PM tip.
     */
    private void updatePMInfo( WeatherBean weatherBean) {

        if (DEBUG)
            Log.v("WeatherDetailDraw", "updatePMInfo()");

        if (activity == null || weatherService == null) {

            activity.findViewById(R.id.tip_pm).setVisibility(View.GONE);

            return;
        }

        // 空气质量
        PM25Bean pm25Bean = null;
        try {
            pm25Bean = weatherService.getPM25();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // A bracketed suffix is cut off before comparing names, e.g. "Foo(Bar)" becomes "Foo"; a
        // '(' at position 0 is left in place.
        String cityName = weatherBean != null ? weatherBean.getCityName() : "";
        int index = cityName.indexOf("(");
        if (index > 0)
            cityName = cityName.substring(0, index);

        if (pm25Bean == null || weatherBean == null ||
                !cityName.equals(pm25Bean.getCityName())) {

            activity.findViewById(R.id.tip_pm).setVisibility(View.GONE);

            return;
        }

        activity.findViewById(R.id.tip_pm).setVisibility(View.VISIBLE);

        IndexedValueBean indexedValueBean = WeatherParsePM25.getPM25Color(pm25Bean.getAqi(), activity);
        TextView pmhead = ((TextView) activity.findViewById(R.id.tip_pm_head));
        pmhead.setText(String.valueOf(pm25Bean.getAqi()));
        // The maxValue of the returned bean is used as the text colour for both the AQI number and
        // its label.
        pmhead.setTextColor(indexedValueBean.maxValue);

        TextView pmstring = ((TextView) activity.findViewById(R.id.tip_pm_string));
        pmstring.setText(indexedValueBean.label);
        pmstring.setTextColor(indexedValueBean.maxValue);
    }

    /**
     * Sets the city-list button background from the city count: one image for 0 cities, another
     * for 1, and none for 2 or more.
     */
    public final void updateButtonBackground() {

        try {
            switch (weatherService.getCityCount()) {
                case 0:
                    activity.findViewById(R.id.title_citylist).setBackgroundResource(R.drawable.btn_selector_city);
                    break;
                case 1:
                    activity.findViewById(R.id.title_citylist).setBackgroundResource(R.drawable.city_add);
                    break;
                default:
                    activity.findViewById(R.id.title_citylist).setBackgroundDrawable(null);
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees both icon bitmaps and clears the fields; repeated calls do nothing, because recycled
     * bitmaps are skipped and the fields are nulled.
     */
    public final void recycleBitmaps() {

        if (dayBitmap != null) {

            if (!dayBitmap.isRecycled())
                dayBitmap.recycle();

            dayBitmap = null;
        }

        if (nightBitmap != null) {

            if (!nightBitmap.isRecycled())
                nightBitmap.recycle();

            nightBitmap = null;
        }
    }
}
