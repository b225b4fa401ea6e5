/*
 * Shows a one-off hint beside an icon in the given activity. start() either hides the hint at once
 * or starts TipResourceChecker on a new thread. That thread picks an id and a text and posts them
 * to TipMessageHandler, which fills in the text, stores the id as the icon's tag and later hides
 * the icon. Tapping the icon reads the tag back: 241 opens WeatherSettingUI for a result, 242
 * opens a system network settings screen, and any other id only hides the icon.
 */
package com.mellenia.android.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.setting.ui.WeatherSettingUI;

/**
 * 提示处理
 */
public class HTipHandler implements View.OnClickListener, Defs {

    /**
     * Both handlers reach the activity's views through this field. tips is read once by the
     * checker thread, which then sets it to null.
     */
    Activity activity                       = null;
    String[] tips                           = null;
    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * builds HTipHandler. That lets the background checker post view updates back to that thread.
     */
    Handler handler                         = new TipMessageHandler(this);

    public HTipHandler(Activity _activity) {
        activity = _activity;
        // Loaded once here; TipResourceChecker picks one entry at random and clears the field
        // afterwards.
        tips = activity.getResources().getStringArray(R.array.more_info_tips);
    }

    /**
     * 初始化提示：不显示提示时直接隐藏，否则在后台线程中选择提示内容
     */
    public final void start() {
        if(activity != null) {
            // The listener is attached before any tip exists, so onClick must tolerate an icon
            // with no tag yet.
            activity.findViewById(R.id.tips_hint_icon).setOnClickListener(this);
            if(!WeatherConfig.Instance().isShowTip()) {
                //隐藏提示
                handler.sendEmptyMessage(0xFF0E);
            }
            else {
                new Thread(new TipResourceChecker(this)).start();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tips_hint_icon: {
                //设置图标旁的tip提示
                Object tag = view.getTag();
                // No tag means no tip has been posted, so a tap does nothing.
                if(tag == null) {
                    break;
                }
                int id = (Integer)tag;
                // The icon is hidden before acting, so each tip can be used only once.
                view.setVisibility(View.GONE);
                switch(id) {
                    case 241: {
                        Intent setting = new Intent(activity, WeatherSettingUI.class);
                        // Request code 2 is the value the activity receives back in
                        // onActivityResult when the settings screen closes.
                        activity.startActivityForResult(setting, 2);
                        break;
                    }
                    case 242: {
                        Intent intent = new Intent();
                        // A true result from getWifiMode opens the general wireless settings;
                        // false opens the Wi-Fi settings screen.
                        boolean direct = MelleniaTools.getWifiMode(activity);
                        // A device with no matching settings screen throws
                        // ActivityNotFoundException. The exception is swallowed, so the tap then
                        // only hides the icon.
                        try {
                            if(direct) {
                                intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                                activity.startActivity(intent);
                            }
                            else {
                                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                                activity.startActivity(intent);
                            }
                        }
                        catch(ActivityNotFoundException ex) {
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

}
