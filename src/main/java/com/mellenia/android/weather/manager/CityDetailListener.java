/*
 * Handles the city-introduction download tagged state 3. The reply is parsed with the shared
 * parser from WeatherMgr and stamped with the timestamp and text of the LongStringPair given as
 * the request object. It is stored unless an equal row exists, then posted to the owner's handler
 * as message 5, which CityDetailHandler stores and announces. Start and failure do nothing, so a
 * failed download leaves the owner's previous detail untouched.
 */
package com.mellenia.android.weather.manager;

import android.os.Message;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

/**
 * 城市详细信息获取回调。
 */
final class CityDetailListener implements DownloadCallback {

    //=============================================
    // Field.
    //=============================================
    
    // 外部封装类。
    final CityDetailMgr owner;
    
    //=============================================
    // Constructor.
    //=============================================

    /**
     * 构造器。
     * 
     * @param owner
     */
    CityDetailListener(CityDetailMgr owner) {
        this.owner = owner;
    }

    //=============================================
    // Override methods.
    //=============================================
    
    @Override
    public final void onStart() {
        
    }

    @Override
    public final void onComplete(Object state, Object object, String text) {

        DBMgr dbMgr = DBMgr.Instance();
        switch ((Integer) state) {
            case 3: {
                
                // object must be the LongStringPair passed with the request; its timestamp becomes
                // the update time and its text the name.
                LongStringPair param = (LongStringPair) object;
                
                CityDetailBean detail = (CityDetailBean) WeatherMgr.Instance(owner.context).getParseRegistry()
                        .getCityIntroParser().parse(owner.context, text);
                // A null parse result drops the reply with no database write and no message.
                if (detail != null) {

                    // 设置更新时间。
                    detail.setUpdateTime(param.timestamp);
                    detail.setName(param.text);
                    
                    // The check uses the values just set, so the same time and name are stored
                    // once while the message is still sent each time.
                    if (!dbMgr.getCityDetailMgr().existsCity(owner.context, detail.getUpdateTime(), detail.getName())) {
                        dbMgr.getCityDetailMgr().insert2(owner.context, detail);
                    }
                    
                    Message message = owner.handler.obtainMessage(5, detail);
                    owner.handler.sendMessage(message);
                    
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public final void onFailure() {
        
    }
}
