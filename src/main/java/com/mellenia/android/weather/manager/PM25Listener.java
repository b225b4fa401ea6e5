/*
 * Handles the PM2.5 download tagged state 2. The request object carries the city name, and the
 * reply is parsed with the shared parser from WeatherMgr. The table is then trimmed, the city's
 * row is updated or inserted, and the bean is posted to the owner's handler as message 4. Start
 * and failure do nothing.
 */
package com.mellenia.android.weather.manager;

import android.os.Message;
import android.util.Log;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBPM25InfoMgr;

/**
 * PM2.5获取回调。
 */
final class PM25Listener implements DownloadCallback {
    
    //=============================================
    // Field.
    //=============================================
    
    // 外部封装类。
    final PM25Mgr owner;

    //=============================================
    // Constructor.
    //=============================================

    /**
     * 构造器，初始化外部类引用。
     * 
     * @param owner
     */
    PM25Listener(PM25Mgr owner) {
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
        
        if (PM25Mgr.debugFlag) {
            Log.v("PM25Mgr", String.format("onComplete()"));
        }
        
        DBMgr dbMgr = DBMgr.Instance();
        switch ((Integer) state) {
            case 2: {

                // 从调用中获取城市信息。
                String cityName = (String) object;

                PM25Bean bean = (PM25Bean) WeatherMgr.Instance(owner.context).getParseRegistry()
                        .getPm25Parser().parse(owner.context, text);
                // A null parse result ends here with no database change and no message.
                if (bean != null) {

                    // The name comes from the request, not the reply, and must be set before
                    // getWhere below builds the lookup from it.
                    bean.setCityName(cityName);

                    // 判断数据的个数。
                    if (dbMgr.getPM25InfoMgr().count2(owner.context) > 5) {

                        // 删除第一条数据。
                        dbMgr.getPM25InfoMgr().deleteFirst(owner.context);
                    }

                    // 获取指定城市的数据。
                    String where = DBPM25InfoMgr.getWhere(bean.getCityName());
                    // The trim above runs first and regardless of city: when count2 exceeds 5, for
                    // example 6, the first row goes before the insert brings it back to 6, and if
                    // that row was this city's, the data is inserted anew here.
                    if (dbMgr.getPM25InfoMgr().exists(owner.context, where)) {

                        // 刷新数据。
                        dbMgr.getPM25InfoMgr().save(owner.context, bean);

                    } else {

                        // 插入新的数据。
                        dbMgr.getPM25InfoMgr().insert2(owner.context, bean);
                    }

                    // 通知更新PM2.5数据。
                    Message message = owner.handler.obtainMessage(4, bean);
                    // The message is sent after the database write, so the handler receives a bean
                    // already saved.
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
