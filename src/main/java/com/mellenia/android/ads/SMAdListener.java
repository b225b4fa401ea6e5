/*
 * Holds the shared state of the banner ad: the enabled flag, the countdown seconds, the display
 * count and the activity. It also owns the CountdownHandler and the two ad-library listener
 * objects, which read and change these fields directly. Its onClick closes the ad by clearing the
 * ad frame and hiding the close area, the same steps BannerEventListener takes after five
 * displays.
 */
package com.mellenia.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.smartmad.ads.android.SMAdBannerView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.ui.WeatherDetailUI;

/**
 * 广告监听器
 */
public class SMAdListener implements View.OnClickListener {

    /**
     * 数字图片
     */
    final static int[] bannerImages         = {
            R.drawable.number_0,
            R.drawable.number_1,
            R.drawable.number_2,
            R.drawable.number_3,
            R.drawable.number_4,
            R.drawable.number_5,
            R.drawable.number_6,
            R.drawable.number_7,
            R.drawable.number_8,
            R.drawable.number_9,
    };

    /**
     * BannerEventListener.b ignores every display while this is false.
     */
    boolean enabled                         = true;
    /**
     * Seconds left before auto-close. BannerEventListener resets it to 15 on each display, and
     * CountdownHandler lowers it by one per tick.
     */
    int countdown                           = 15;
    /**
     * Doubles as an index into bannerImages for the count image, so it must stay below 10 when
     * used that way.
     */
    int shownCount                          = 0;
    private SMAdBannerView bannerView       = null;
    Activity activity                       = null;
    private ImageView imageView             = null;
    /**
     * Built during construction with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that creates this object.
     */
    Handler handler                         = new CountdownHandler(this);
    private cn.smartmad.ads.android.d adListener = new BannerAdListenerAdapter(this);
    private cn.smartmad.ads.android.a adEventListener = new BannerEventListener(this);

    /**
     * 构造函数
     */
    public SMAdListener(WeatherDetailUI _activity) {
        activity = _activity;
    }

    public final void checkReady() {
        if(activity == null) {
            return;
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tips_ad_close: {
                LinearLayout adFrame = (LinearLayout) activity.findViewById(R.id.dialog_ad_frame);
                // Removing the children drops the banner from the layout; the close area is then
                // hidden so nothing is left for the user to tap.
                adFrame.removeAllViews();
                activity.findViewById(R.id.dialog_ad_close).setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

}
