/*
 * Runs the ad countdown as a chain of message-15 ticks on the Looper this handler is bound to,
 * sharing countdown and activity with its SMAdListener. While countdown is positive, each tick
 * draws it as two digit images, decrements it and schedules the next tick one second later. At
 * zero it clicks the close view and hides the counter, and no further tick is sent.
 */
package com.mellenia.android.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.mellenia.android.weather.R;

/**
 * 倒计时消息处理
 */
final class CountdownHandler extends Handler {

    final SMAdListener owner;

    /**
     * 构造函数
     */
    CountdownHandler(SMAdListener _owner) {
        super();
        owner = _owner;
    }


    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            //倒计时
            case 15: {
                // performClick runs whatever listener is attached to tips_ad_close, so the
                // countdown closes the ad the same way a tap would.
                if(owner.countdown <= 0) {
                    owner.activity.findViewById(R.id.tips_ad_close).performClick();
                    owner.activity.findViewById(R.id.tips_ad_counts_frame).setVisibility(View.INVISIBLE);
                }
                else {
                    // Splits the seconds into tens and units, e.g. 15 gives 1 and 5. Both values
                    // are indexes into the ten-entry bannerImages array, so countdown must stay
                    // below 100.
                    int count1  = owner.countdown / 10;
                    int count2  = owner.countdown % 10;
                    owner.activity.findViewById(R.id.tips_ad_count1).setBackgroundResource(SMAdListener.bannerImages[count1]);
                    owner.activity.findViewById(R.id.tips_ad_count2).setBackgroundResource(SMAdListener.bannerImages[count2]);
                    owner.activity.findViewById(R.id.tips_ad_counts_frame).setVisibility(View.VISIBLE);
                    // The decrement comes after drawing, so a run starting at 15 shows 15 down to
                    // 1 and then closes on the following tick.
                    owner.countdown --;
                    sendEmptyMessageDelayed(15, 1 * 1000);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

}
