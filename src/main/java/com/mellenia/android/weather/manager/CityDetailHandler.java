/*
 * Receives the parsed city detail that CityDetailListener posts as message 5, stores it in the
 * owner's detail field and asks the owner's callback to refresh the city info. Going through the
 * Handler puts both steps on the thread of the Looper it is bound to.
 */
package com.mellenia.android.weather.manager;

import android.os.Handler;
import android.os.Message;

import com.mellenia.android.weather.provider.dbbean.CityDetailBean;

/**
 * 城市详细信息处理类。
 */
final class CityDetailHandler extends Handler {

    //==============================================
    // Field.
    //==============================================
    
    // 外部封装类。
    final CityDetailMgr owner;
    
    //==============================================
    // Constructor.
    //==============================================

    /**
     * 构造器，初始化外部封装类引用。
     * 
     * @param owner
     */
    CityDetailHandler(CityDetailMgr owner) {
        this.owner = owner;
    }
    
    //==============================================
    // Override methods.
    //==============================================
    
    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case 5:
                
                // The field is set before the notification so the callback can read the new
                // detail; other message codes are ignored.
                owner.detail = (CityDetailBean) msg.obj;
                owner.callback.notifyRefreshCityInfo();
                
                break;
            default:
                break;
        }
    }
}
