/*
 * Reacts to two callbacks from the ad library on behalf of an SMAdListener. a() reveals the ad
 * close area. While the owner is enabled, b() counts a display, hands the current hour to
 * WeatherConfig.setAdsDay and restarts the 15-second countdown on the owner's handler. On the
 * fifth display it also hands the month to setAdsMonth and removes the ad; on earlier displays it
 * swaps the count image.
 */
package com.mellenia.android.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;

import java.util.Calendar;

/**
 * banner的广告事件监听器
 */
final class BannerEventListener implements cn.smartmad.ads.android.a {

    final SMAdListener owner;

    /**
     * 构造函数
     */
    BannerEventListener(SMAdListener _owner) {
        super();
        owner = _owner;
    }

    @Override
    public final void a() {
        //显示广告区域
        if(owner.activity != null) {
            owner.activity.findViewById(R.id.dialog_ad_close).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void b() {
        //记录展示次数并开始倒计时
        if(owner.enabled) {
            owner.shownCount ++;
            Calendar calendar = Calendar.getInstance();
            WeatherConfig.Instance().setAdsDay(calendar.get(Calendar.HOUR_OF_DAY));
            // Each display starts the countdown again, so no second tick chain runs beside it.
            owner.handler.removeMessages(15);
            // CountdownHandler reads countdown on every tick, so it is reset before the first
            // message goes out, and the first tick draws 15.
            owner.countdown = 15;
            owner.handler.sendEmptyMessage(15);
            // shownCount starts at 0 and is incremented above, so displays one to four reach the
            // else branch and the fifth display (count 5) removes the ad.
            if(owner.shownCount >= 5) {
                WeatherConfig.Instance().setAdsMonth(calendar.get(Calendar.MONTH));
                if(owner.activity != null) {
                    ((LinearLayout)owner.activity.findViewById(R.id.dialog_ad_frame)).removeAllViews();
                    owner.activity.findViewById(R.id.dialog_ad_close).setVisibility(View.GONE);
                }
            }
            else {
                //更换图片
                if(owner.activity != null) {
                    // shownCount is 1 to 4 here, so the index stays inside the ten-entry
                    // bannerImages array.
                    owner.activity.findViewById(R.id.tips_ad_counts).setBackgroundResource(SMAdListener.bannerImages[owner.shownCount]);
                }
            }
        }
    }

}
