/*
 * Turns the reverse-geocode reply into a followed city. When the request's state tag is 0, the
 * reply text is parsed into a CityInfo and its names are cleaned. The province and then the city
 * are looked up in the local database. A match is added to the followed-city table if absent and
 * passed to the owner's callback through onCitySelected. The owner BaiduGpsListener supplies the
 * context and callback, and BaiduGeocodeListener issues the request with state 0. A reply that
 * fails to parse or to match makes no further call.
 */
package com.mellenia.android.weather.manager;

import android.util.Log;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.CityInfo;
import com.mellenia.android.weather.JsonParseBaiduCity;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.ProvBean;
import com.mellenia.android.weather.provider.dbmgr.DBCityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBProvMgr;

/**
 * 百度城市解析回调类。
 */
final class BaiduCityListener implements DownloadCallback {
    
    //==============================================
    // Field.
    //==============================================
    
    // 外部封装类。
    final BaiduGpsListener owner;

    //==============================================
    // Constructor.
    //==============================================

    /**
     * 构造器。
     * 
     * @param owner
     */
    BaiduCityListener(BaiduGpsListener owner) {
        this.owner = owner;
    }

    //==============================================
    // Override methods.
    //==============================================

    @Override
    public final void onStart() {
    	// onStart and onFailure both report done to the callback. A successful lookup ends in
    	// refreshCityWeather instead.
    	owner.callback.onCancel();
    }
    
    @Override
    public final void onComplete(Object state, Object object, String text) {

        // The switch below unboxes state, so it must be a non-null Integer; any state value other
        // than 0 falls to default and is ignored.
        if (BaiduGpsListener.DEBUG) Log.v("BaiduGpsListener", "onComplete(), " + (Integer) state + ", " + text);
        
        DBMgr dbMgr = DBMgr.Instance();
        switch ((Integer) state) {
            case 0: {
                
                CityInfo city = JsonParseBaiduCity.getCity(text);
                // The names are cleaned before any query because the where clauses below are built
                // from them; each step loads a string resource and passes it to replaceAll as a
                // regular expression, removing every match.
                if (city != null) {
                    
                    // 去掉名称中的多余字符。
                    city.province = city.province.replaceAll(owner.context.getString(2131296288), "");
                    city.province = city.province.replaceAll(owner.context.getString(2131296289), "");

                    city.cityName = city.cityName.replaceAll(owner.context.getString(2131296289), "");
                    
                    city.region = city.region.replaceAll(owner.context.getString(2131296291), "");
                    city.region = city.region.replaceAll(owner.context.getString(2131296292), "");
                    
                    // 获取省的ID。
                    String where = DBProvMgr.getWhere(city.province);
                    // No province match ends the lookup with no row written and no callback.
                    ProvBean prov = (ProvBean) DBMgr.Instance().getProvMgr().queryOne(owner.context, where);
                    if (prov != null) {

                        // 获取市的ID。
                        where = DBCityMgr.getWhereForProvId(prov.getProvinceCode(), city.cityName);
                        // The city is searched only within the matched province, by the province
                        // code and the cleaned city name.
                        CityBean cityR = (CityBean) DBMgr.Instance().getCityMgr().queryOne(owner.context, where);
                        // 添加城市。
                        if (cityR != null) {

                            //将城市插入到关注表中。
                            if (!dbMgr.getCitySelMgr().existsCity(owner.context, cityR.getParentId(), city.cityName)) {
                                // The existence check keeps repeated fixes in the same city from
                                // adding duplicate rows; onCitySelected below still runs when the
                                // city was already followed.
                                dbMgr.getCitySelMgr().insert(owner.context,
                                        cityR.getParentId(), city.cityName, false);
                            }
                            
                            // 刷新当前城市天气数据。
                            owner.callback.onCitySelected(cityR);
                        }
                    }
                }
                
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onFailure() {
    	owner.callback.onCancel();
    }
}
