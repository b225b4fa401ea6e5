/*
 * Maps each connectivity broadcast onto the owner's networkState: 1 for connected wifi, 0 for
 * connected mobile and 255 for neither. It then calls the owner's notifyRefreshNetwork whether or
 * not the value changed. Other actions are ignored, and the system service is fetched through the
 * owner's context rather than the receiver's argument.
 */
package com.mellenia.android.weather.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetConnectReceiver extends BroadcastReceiver {
    
    //=============================================
    // Field.
    //=============================================
    
    // 外部封装类。
    final NetListener owner;
    
    //=============================================
    // Constructor.
    //=============================================

    /**
     * 构造器，初始化外部封装类引用。
     * 
     * @param owner
     */
    NetConnectReceiver(NetListener owner) {
        this.owner = owner;
    }
    
    //=============================================
    // Override methods.
    //=============================================
    
    @Override
    public final void onReceive(Context context, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            // 1、获取网络的可用性，并获取是哪种类型的网络。
            ConnectivityManager connManager = (ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            // Without an available active network the network types are not examined and the state
            // goes straight to 255.
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                
                // 手机网络
                NetworkInfo mobNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // 无线网络
                NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                
                // Wifi is tested first, so with both wifi and mobile connected the state is 1;
                // each type must be connected, not only available. An active network where neither
                // wifi nor mobile is connected also gives 255.
                if (wifiNetInfo != null && wifiNetInfo.isAvailable()
                        && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    
                    // wifi网络。
                    owner.networkState = 1;
                    
                } else if (mobNetInfo != null && mobNetInfo.isAvailable()
                        && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    
                    // 手机网络。
                    owner.networkState = 0;
                    
                } else {

                    // 网络未连接。
                    owner.networkState = 255;
                }

            } else {

                // 网络未连接。
                owner.networkState = 255;
            }

            // 通知网络状态变化。
            owner.callback.notifyRefreshNetwork();
        }
    }
}
