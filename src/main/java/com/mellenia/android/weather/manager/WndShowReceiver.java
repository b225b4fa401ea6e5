/*
 * Copies the boolean show extra of each broadcast it receives into the owner's visible field.
 */
package com.mellenia.android.weather.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WndShowReceiver extends BroadcastReceiver {

    //=============================================
    // Field.
    //=============================================
    
    // 外部封装类。
    final MWndListener owner;
    
    //=============================================
    // Constructor.
    //=============================================

    /**
     * 构造器，初始化外部封装类引用。
     * 
     * @param owner
     */
    WndShowReceiver(MWndListener owner) {
        this.owner = owner;
    }
    
    //=============================================
    // Override methods.
    //=============================================
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // No action is checked, so any intent delivered here sets the flag; a missing extra gives
        // false.
        owner.visible = intent.getBooleanExtra("show", false);
    }
}
