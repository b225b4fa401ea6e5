/*
 * Updates the tip views on the Looper this handler is bound to. Message 0xFF0F carries the tip id
 * in arg1 and its text in obj. It sets the text, stores the id as the icon's tag and schedules
 * message 0xFF0E, which hides the icon.
 */
package com.mellenia.android.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import com.mellenia.android.weather.R;

/**
 * tip消息处理
 */
final class TipMessageHandler extends Handler {

    final HTipHandler owner;

    /**
     * 构造函数
     */
    TipMessageHandler(HTipHandler _owner) {
        super();
        owner = _owner;
    }


    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            //显示提示
            case 0xFF0F: {
                int id              = msg.arg1;
                String text         = (String) msg.obj;
                TextView tipText    = (TextView) owner.activity.findViewById(R.id.tips_hint_text);
                tipText.setText(text);
                // HTipHandler.onClick reads this tag back to choose the action; the int is boxed
                // to an Integer here.
                owner.activity.findViewById(R.id.tips_hint_icon).setTag(id);
                // The network hint (242) and random tips (255) disappear after 5 seconds; any
                // other id, such as the download hint 241, stays for 15.
                if(id == 255 || id == 242) {
                    owner.handler.sendEmptyMessageDelayed(0xFF0E, 5 * 1000);
                }
                else {
                    owner.handler.sendEmptyMessageDelayed(0xFF0E, 15 * 1000);
                }
                break;
            }
            //隐藏提示
            case 0xFF0E: {
                owner.activity.findViewById(R.id.tips_hint_icon).setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

}
