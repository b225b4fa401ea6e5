/*
 * Service side of the binder interface: each incoming call goes to the WeatherService held through
 * a weak reference, either reading one of its managers or calling one of its methods. Go by the
 * targets, not the method names. refresh plays speech for the current weather, and getStatus
 * returns the city switch count. getCityCount returns the network state. The city-list, city and
 * location methods start, stop or query downloads and unzips.
 */
package com.mellenia.android.weather;

import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.CityDetailBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;

import java.lang.ref.WeakReference;
import java.util.List;

final class WeatherServiceStub extends IWeatherService.Stub
{
  /**
   * Weak, so the binder does not keep the service alive; every method uses the result of get()
   * directly, so the service must still be reachable when a call arrives.
   */
  WeakReference serviceRef;

  WeatherServiceStub(WeatherService service)
  {
    this.serviceRef = new WeakReference(service);
  }

  @Override
  public final CityDetailBean getCityDetail() {
    return ((WeatherService)this.serviceRef.get()).cityDetailMgr.getDetail();
  }

  @Override
  public final RealTimeBean getRealTime() {
    return ((WeatherService)this.serviceRef.get()).weatherRealTimeMgr.getRealTime();
  }

  @Override
  public final WarnAlarmBean getWarnAlarm() {
    return ((WeatherService)this.serviceRef.get()).warnMgr.getAlarmBean();
  }

  @Override
  public final PM25Bean getPM25() {
    return ((WeatherService)this.serviceRef.get()).getPm25Bean();
  }

  @Override
  public final WeatherWebBean getWeatherWeb() {
    return ((WeatherService)this.serviceRef.get()).weatherWebMgr.getWebBean();
  }

  @Override
  public final WeatherBean getWeather() {
    return ((WeatherService)this.serviceRef.get()).getWeatherBean();
  }

  @Override
  public final void registerCallback(IWeatherCallBack callback) {
    // A null callback is dropped here as well as in the notifier.
    if (callback != null)
      ((WeatherService)this.serviceRef.get()).eventHub.registerCallback(callback);
  }

  @Override
  public final void unregisterCallback(IWeatherCallBack callback) {
    if (callback != null)
      ((WeatherService)this.serviceRef.get()).eventHub.unregisterCallback(callback);
  }

  @Override
  public final void scheduleUpdate(boolean update, long id, String name) {
    ((WeatherService)this.serviceRef.get()).requestWeather(update, id, name);
  }

  @Override
  public final void refresh() {
    ((WeatherService)this.serviceRef.get()).ttsMgr.playTts(((WeatherService)this.serviceRef.get()).wndListener.isVisible(), ((WeatherService)this.serviceRef.get()).getWeatherBean());
  }

  @Override
  public final int getStatus() {
    return ((WeatherService)this.serviceRef.get()).citySwitchMgr.getCount();
  }

  @Override
  public final void clearCache() {
    ((WeatherService)this.serviceRef.get()).citySwitchMgr.reloadCity();
  }

  @Override
  public final CityBean getCurrentCity() {
    return ((WeatherService)this.serviceRef.get()).citySwitchMgr.getCity();
  }

  @Override
  public final CityBean getLocatedCity() {
    // Answers with the switch manager's previous city; getDefaultCity below answers with its next
    // one.
    return ((WeatherService)this.serviceRef.get()).citySwitchMgr.prevCity();
  }

  @Override
  public final CityBean getDefaultCity() {
    return ((WeatherService)this.serviceRef.get()).citySwitchMgr.nextCity();
  }

  @Override
  public final int getCityCount() {
    // Returns the network listener's state, not a number of cities.
    return ((WeatherService)this.serviceRef.get()).netListener.getNetworkState();
  }

  /**
   * Starts downloading the listed files into the given directory.
   */
  @Override
  public final void updateCityList(List cityList, String directory, String zipFile) {
    ((WeatherService)this.serviceRef.get()).downloadFiles(cityList, directory, zipFile);
  }

  /**
   * setCurrentCity and hasCity act on downloads: the first stops one by name, the second asks
   * whether one is in progress.
   */
  @Override
  public final void setCurrentCity(String city) {
    ((WeatherService)this.serviceRef.get()).stopDownload(city);
  }

  @Override
  public final boolean hasCity(String city) {
    return ((WeatherService)this.serviceRef.get()).isDownloading(city);
  }

  /**
   * setLocation, removeCity and isCityAdded drive the unzip step: they start, stop or query it by
   * name.
   */
  @Override
  public final void setLocation(String directory, String fileName) {
    ((WeatherService)this.serviceRef.get()).startUnzip(directory, fileName);
  }

  @Override
  public final void removeCity(String city) {
    ((WeatherService)this.serviceRef.get()).stopUnzip(city);
  }

  @Override
  public final boolean isCityAdded(String city) {
    return ((WeatherService)this.serviceRef.get()).isUnzipping(city);
  }
}
