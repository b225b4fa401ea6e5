package com.mellenia.android.weather.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellenia.android.weather.config.WeatherConfig;
import com.iflytek.tts.TtsService.Tts;

import java.io.File;

final class TtsMediaReceiver extends BroadcastReceiver {
    
    //=============================================
    // Field.
    //=============================================
    
    final TtsMgr owner;

    //=============================================
    // Constructor.
    //=============================================
    
    TtsMediaReceiver(TtsMgr owner) {
        this.owner = owner;
    }
    
    //=============================================
    // Override methods.
    //=============================================
    
    @Override
    public final void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Reacts to storage being mounted or ejected. The speech engine is rebuilt from the
        // resource file when storage is mounted and the file exists and is longer than one byte.
        // Otherwise speech is marked unavailable and the engine is released.
        if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

            int voice = WeatherConfig.Instance().getTtsVoice();

            String szPath = TtsMgr.weatherDir + "/Resource.irf";
            File file = new File(szPath);

            if (!Intent.ACTION_MEDIA_EJECT.equals(action) && file.isFile() && file.length() > 1) {

                Tts.JniCreate(szPath);
                // A configured voice of 1 selects one speaker value, and every other setting
                // selects the other.
                Tts.JniSetParam(256, 0);
                // 根据配置选择发音人。
                Tts.JniSetParam(1280, voice == 1 ? 51 : 3);

                // ready is set only after the engine has been created and configured.
                owner.ready = true;

            } else if (owner.ready) {

                // Cleared first, as in TtsMgr.destroy, which releases the engine only while ready.
                owner.ready = false;
                Tts.stopWorker();
                Tts.JniDestory();
            }
        }
    }
}
