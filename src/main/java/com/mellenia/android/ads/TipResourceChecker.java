/*
 * Runs on the background thread that HTipHandler.start creates and chooses one tip. It picks 241
 * with the update text when Resource.irf under weatherDir is missing or at most one byte long.
 * Otherwise it picks 242 with the network text when MelleniaTools.hasNetwork is false, and in all
 * remaining cases 255 with a random entry from owner.tips. The result goes to the owner's handler
 * as message 0xFF0F, and tips is then cleared, so this runs only once per HTipHandler.
 */
package com.mellenia.android.ads;

import android.os.Message;

import com.mellenia.android.manager.MelleniaTools;

import java.io.File;
import java.util.Random;
import com.mellenia.android.weather.R;

/**
 * Tip资源检测
 */
final class TipResourceChecker implements Runnable {

    final HTipHandler owner;

    /**
     * 构造函数
     */
    TipResourceChecker(HTipHandler _owner) {
        super();
        owner = _owner;
    }


    @Override
    public final void run() {
        int id              = 255;
        String text         = null;
        String resourcePath = HTipHandler.weatherDir + "/Resource.irf";
        File resourceFile   = new File(resourcePath);

        boolean valid = false;
        // length > 1 treats an empty or one-byte file the same as a missing one.
        if(resourceFile.isFile() && resourceFile.length() > 1) {
            valid = true;
        }
        boolean connected = MelleniaTools.hasNetwork(owner.activity);

        if(!valid) {
            //资源未下载，提示进行下载
            id      = 241;
            text    = owner.activity.getString(R.string.more_info_tips_update_tip);
        }
        else if(!connected) {
            //没有网络，提示设置网络
            id      = 242;
            text    = owner.activity.getString(R.string.more_info_tips_network_tip);
        }
        else {
            //得到提示数组的长度
            int count   = owner.tips.length;
            Random rnd  = new Random();
            //生成一个[0, count)之间的随机数
            int index   = rnd.nextInt(count);
            text        = owner.tips[index];

            id          = 255;
        }

        // obtainMessage sets this handler as the target, so sendMessage delivers on the handler's
        // thread rather than this background thread.
        Message message = owner.handler.obtainMessage(0xFF0F);
        message.arg1 = id;
        message.obj = text;
        owner.handler.sendMessage(message);

        owner.tips = null;
    }

}
