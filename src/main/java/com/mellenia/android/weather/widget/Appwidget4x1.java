/*
 * Drives a 4x1 home-screen weather widget along two paths. When the system calls onUpdate, it
 * broadcasts an update request to the weather service and pushes a layout that holds only click
 * bindings. onEnabled starts WeatherService. refresh takes a WeatherService, fills a fresh layout
 * from its WeatherBean and pushes it to every placed instance of this provider, returning early
 * when none is placed. Both paths go through linkView for the three tap targets and through
 * pushUpdate for delivery, and the decoded icon bitmap is kept in a field so the next refresh can
 * recycle it.
 */
package com.mellenia.android.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.ui.WeatherDetailUI;

import java.text.SimpleDateFormat;

/**
 * 4x1 天气桌面插件
 */
public class Appwidget4x1 extends AppWidgetProvider implements Defs {
    public static final Boolean debug = false;

    /**
     * 图标资源
     */
    private Bitmap   bitmap   = null;

    /**
     * 静态实例
     */
    private static Appwidget4x1 instance = null;

    /**
     * 获取实例
     * @return 实例
     */
    public static synchronized Appwidget4x1 getInstance() {
        // Lazily created on the first call and synchronized so concurrent callers share one
        // object. The system builds its own provider objects for each widget broadcast, so this
        // instance is separate from those, and only refresh on it uses the bitmap field.
        if(instance == null) {
            instance = new Appwidget4x1();
        }

        return instance;
    }

    /**
     * 推送更新
     * @param context
     * @param appWidgetIds
     * @param views
     */
    private void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
        // With explicit ids, as onUpdate passes, only those widgets are updated. With null, as
        // refresh passes, every instance of this provider class is updated through its
        // ComponentName, and the given views replace their whole content.
        if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "pushUpdate()");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if(appWidgetIds != null) {
            appWidgetManager.updateAppWidget(appWidgetIds, views);
            return;
        }

        ComponentName thisWidget = new ComponentName(context, getClass());
        appWidgetManager.updateAppWidget(thisWidget, views);
    }

    /**
     * 响应更新的操作(非用户操作)
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Requests new data from the service, then pushes a layout with click handlers but no
        // weather values, so the widget responds to taps even though its values are filled only by
        // refresh.
        if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "onUpdate()");

        // 通知天气数据服务的更新
        context.sendBroadcast(new Intent("com.android.android.weather.service.update.widget.action"));

        if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "defaultAppWidget()");

        Resources res = context.getResources();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1);

        // 绑定处理
        linkView(context, views);
        // 推送更新
        pushUpdate(context, appWidgetIds, views);
    }

    /**
     * 第一个appwidget被添加的时候添加调用
     */
    @Override
    public void onEnabled(Context context) {
        // Starts WeatherService when the first widget instance is added.
        if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "onEnabled()");

        super.onEnabled(context);

        // 启动服务
        Intent intent = new Intent(context, WeatherService.class);
        context.startService(intent);
    }

    /**
     * appwidget被删除的时候，会调用此函数
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "onDeleted()");

        super.onDeleted(context, appWidgetIds);
    }

    /**
     * 最后一个appwidget被删除的时候，会调用此函数
     */
    @Override
    public void onDisabled(Context context) {
        if(debug)Log.v(Appwidget4x1.class.getSimpleName(), "onDisabled()");

        super.onDisabled(context);
    }

    /**
     * 处理控件的绑定操作
     * @param context
     * @param views
     */
    private static void linkView(Context context, RemoteViews views) {
        // Binds three tap targets: the html button sends the next-city action to WeatherService,
        // the main view opens WeatherDetailUI, and the reload button sends the request action to
        // WeatherService. The two service PendingIntents share request code 0 but differ in
        // action, so the system keeps them as separate PendingIntents rather than one replacing
        // the other.
        if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "linkView()");
        /** 切换城市 **/
        ComponentName thisWidget = new ComponentName(context, WeatherService.class);
        Intent nextCityIntent = new Intent("com.android.android.weather.service.nextcity.action");
        nextCityIntent.setComponent(thisWidget);
        PendingIntent pendingNextCityIntent = PendingIntent.getService(context, 0, nextCityIntent, 0);
        views.setOnClickPendingIntent(R.id.widget_4x1_html_btn, pendingNextCityIntent);
        /** 天气详情 **/
        Intent intentHtml = new Intent(context, WeatherDetailUI.class);
        intentHtml.setAction(android.content.Intent.ACTION_VIEW);
        PendingIntent pendingIntentHtml = PendingIntent.getActivity(context, 0, intentHtml, 0);
        views.setOnClickPendingIntent(R.id.widget_4x1_view, pendingIntentHtml);
                
        /** 刷新 **/
        Intent intentUpdate = new Intent("com.android.android.weather.service.request.action");
        intentUpdate.setComponent(thisWidget);
        PendingIntent pendingIntentReset = PendingIntent.getService(context, 0, intentUpdate, 0);
        views.setOnClickPendingIntent(R.id.widget_4x1_reload_btn, pendingIntentReset);
    }

    /**
     * 刷新界面
     * @param service
     */
    public final void refresh(WeatherService service) {
        // Counts the placed widgets first and builds nothing when there are none. When the bean is
        // null, only the click bindings are pushed, and that fresh layout shows its default
        // content.
        if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "notifyChange()");
        if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "hasInstances()");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(service);
        ComponentName mAppWidgetName = new ComponentName(service, this.getClass());
        int[] mAppWidgetIds = appWidgetManager.getAppWidgetIds(mAppWidgetName);
        boolean hasInstances = (mAppWidgetIds.length > 0);

        if(!hasInstances) {
            return;
        }

        if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "performUpdate()");

        Resources res = service.getResources();

        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget_4x1);

        AssetManager am = res.getAssets();
        WeatherBean weatherBean = service.getWeatherBean();

        if(weatherBean != null) {
            /**　获取日期信息 **/
            long time = DateUtils.stringToLong(weatherBean.getDate());
            // dayIndex selects the day shown: it indexes the description and low-temperature
            // getters and, doubled, the hourly value used for the icon.
            int dayIndex = weatherBean.getDayIndex();
            /** 天气描述图标 **/
            if(time != 0) {
                // Runs only when the date string gave a non-zero time. The previous bitmap is
                // recycled and dropped before decoding, so at most one icon bitmap is held at a
                // time.
                if(debug) Log.v(Appwidget4x1.class.getSimpleName(), "destoryBitmap()");
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    
                    bitmap = null;
                }
                
                // The icon path is chosen from the hourly value at dayIndex * 2 (dayIndex 1 reads
                // index 2), looked up through the assets and decoded at scale 1.0f.
                bitmap = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(am, weatherBean.getHourlyValue(dayIndex * 2)), 1.0f);

                if(bitmap != null) {
                    views.setImageViewBitmap(R.id.widget_4x1_img, bitmap);
                }
                else {
                    // A failed decode clears the image instead of leaving the old one.
                    views.setImageViewBitmap(R.id.widget_4x1_img, null);
                }
            }

            // Moves the parsed date forward by whole days so the weekday matches the shown day:
            // dayIndex 2 adds 172800000 ms, which is two days.
            time += 86400000 * dayIndex;
            SimpleDateFormat sdf = null;

            // The pattern EEE gives the abbreviated weekday name in the default locale.
            sdf = new SimpleDateFormat("EEE");// 星期
            String week = sdf.format(Long.valueOf(time));

            // 日期
            if(!TextUtils.isEmpty(weatherBean.getDate())) {
                // The date is split on the date_p string. With exactly two pieces, the second
                // piece is shown followed by the weekday in parentheses, so pieces A and B give
                // B(Mon); any other split shows the whole date unchanged.
                String date[] = weatherBean.getDate().split(res.getString(R.string.date_p));
                if(date!=null && date.length == 2) {
                    views.setTextViewText(R.id.widget_date, date[1] + "("+week+")");
                } else {
                    views.setTextViewText(R.id.widget_date, weatherBean.getDate());
                }
            }

            // 城市
            if(!TextUtils.isEmpty(weatherBean.getCityName())) {
                // Each text is set only when its value is non-empty, so an empty value leaves the
                // fresh layout's default text.
                views.setTextViewText(R.id.widget_city, weatherBean.getCityName());
            }

            // day description
            if(!TextUtils.isEmpty(weatherBean.getDayDescription(dayIndex))) {
                views.setTextViewText(R.id.widget_des, weatherBean.getDayDescription(dayIndex));
            }

            // low temperature
            if(!TextUtils.isEmpty(weatherBean.getLowTemperature(dayIndex))) {
                // The low temperature is shown in the view with id widget_distance.
                views.setTextViewText(R.id.widget_distance, weatherBean.getLowTemperature(dayIndex));
            }
        }

        // 绑定处理
        linkView(service, views);
        // 更新界面
        pushUpdate(service, null, views);
    }
}
