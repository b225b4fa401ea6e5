/*
 * Builds and cancels three kinds of status-bar notification: PM2.5 under id 243, up to five
 * weather warnings under ids 161 to 165, and the current weather under id 160. Each show method
 * cancels its own ids when its data is null or its config switch is off. Otherwise PM2.5 and
 * warnings choose between a plain system notification and an ongoing custom layout, while weather
 * always uses the custom layout. Posting again under the same id replaces the earlier
 * notification. Text colour comes from the per-feature config unless the global notify font colour
 * is switched on.
 */
package com.mellenia.android.weather.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.Pm25Config;
import com.mellenia.android.weather.config.WarnAlarmConfig;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.parse.WeatherParsePM25;
import com.mellenia.android.weather.provider.dbbean.IndexedValueBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.RealTimeBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmDetailBean;
import com.mellenia.android.weather.provider.dbbean.WarnAlarmItem;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.ui.WarnAlarmActivity;
import com.mellenia.android.weather.ui.WeatherDetailUI;

import java.util.Date;
import java.util.List;

/**
 * 
 * 处理通知信息
 *
 */
public class NotifyMgr implements Defs {
	public final static Boolean DEBUG = false;

	private NotificationManager notificationManager = null;

	/**
	 * Bitmap currently shown in the weather notification. It is recycled before a new one is
	 * decoded and when weather notifications are turned off. A weather-page reply shows the
	 * weather from its request thread, so showWeather and recycleBitmap take turns on it.
	 */
	private Bitmap bitmap = null;

	public NotifyMgr(Context contxt) {
		// The NotificationManager is fetched once here. The cancel methods use it without a null
		// check, while showWeather checks it before notifying.
		this.notificationManager = (NotificationManager) contxt.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	/**
	 * Checks isRecycled first and then drops the reference, so a second call, or a call with no
	 * bitmap, does nothing.
	 */
	public final synchronized void recycleBitmap() {
		if(this.bitmap != null) {
			if(this.bitmap.isRecycled() == false) {
				this.bitmap.recycle();
			}
			this.bitmap = null;
		}
	}
	/**
	 * 显示PM25
	 */
	public final void showPm25(final Context context,final PM25Bean pm25Bean) {
		// A null bean, or the PM2.5 notify switch being off, removes notification 243 and posts
		// nothing.
		if(pm25Bean == null) {
			cancelPm25();
		} else if (!Pm25Config.Instance().isShowShowNotify()) {
			cancelPm25();
		} else {
			int color = Pm25Config.Instance().getFontNotifyColor();
			if(WeatherConfig.Instance().isNotifyFontClrOn()) {
				color = WeatherConfig.Instance().getNotifyFontClr();
			}
			// The getPM25Color result is read field by field: label and minValue feed the text,
			// maxValue is used as a text colour, and in showWeather count is used as an image
			// resource.
			final IndexedValueBean vInfo = WeatherParsePM25.getPM25Color(pm25Bean.getAqi(),context);

			String content = pm25Bean.getCityName()+context.getString(2131296456);
			String desc = String.format(context.getString(2131296494), pm25Bean.getCityName(),vInfo.label,vInfo.minValue);

			// Both styles post id 243 with request code 243, so switching style replaces the old
			// notification. The system style appends minValue to the title and is not ongoing. The
			// custom style is ongoing, so the user cannot swipe it away.
			if(Pm25Config.Instance().isShowSysNotify()) {
				Intent itent = new Intent(context, WeatherDetailUI.class);

				Notification nf = new Notification();
				nf.icon = 2130837591;

				PendingIntent pendingIntent = PendingIntent.getActivity(context, 243, itent,0);

				nf.setLatestEventInfo(context,content+vInfo.minValue,desc, pendingIntent);

				notificationManager.notify(243, nf);
			} else {
				final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),2130903099);

				remoteViews.setTextViewText(R.id.id_label_10, content);
				remoteViews.setTextViewText(R.id.id_pm_25, String.valueOf(vInfo.minValue));
				remoteViews.setTextViewText(R.id.id_label_5, desc);
				
				// 普通字体
				remoteViews.setTextColor(R.id.id_label_10, color);
				// The PM2.5 number takes its level colour from maxValue, while the two labels use
				// the config colour.
				remoteViews.setTextColor(R.id.id_pm_25, vInfo.maxValue);
				remoteViews.setTextColor(R.id.id_label_5, color);

				Intent itent = new Intent(context, WeatherDetailUI.class);

				Notification nf = new Notification();
				nf.contentView = remoteViews;
				nf.flags |= Notification.FLAG_ONGOING_EVENT;
				nf.icon = 2130837591;
				nf.contentIntent = PendingIntent.getActivity(context, 243, itent,0);

				notificationManager.notify(243, nf);
			}
		}
	}
	/**
	 * 显示预警信息(只显示前5条)
	 */
	public final void showWarnAlarms(final Context context,final WarnAlarmBean warnAlarmBean) {
		if(warnAlarmBean == null) {
			cancelWarnAlarms();
		} else if (!WarnAlarmConfig.Instance().isShowShowNotify()) {
			cancelWarnAlarms();
		} else {
			int color = WarnAlarmConfig.Instance().getFontNotifyColor();
			if(WeatherConfig.Instance().isNotifyFontClrOn()) {
				color = WeatherConfig.Instance().getNotifyFontClr();
			}

			// Each alarm among the first five gets id 161 plus its index, and the same number
			// serves as its PendingIntent request code.
			final List<WarnAlarmItem> items = warnAlarmBean.getAlarms();
			if(items != null) {
				int size = items.size();
				for(int i=0;i<size && i<5;i++) {
					final WarnAlarmItem item = (WarnAlarmItem) warnAlarmBean.getAlarms().get(i);

					long fetchTime = warnAlarmBean.getFetchTime();

					String timeStr = item.getAlarmKey();
					String[] timeArray = null;

					long time = fetchTime;

					//  按"-"分割后第二段为发布时间,无法解析时使用获取时间
					if(!TextUtils.isEmpty(timeStr)){
						timeArray = timeStr.split("-");
						// More than two parts are required, so a key with only one dash keeps the
						// fetch time; a parse result of 0 also falls back to it.
						if (timeArray != null && timeArray.length > 2) {
							time = DateUtils.strYmdHmToLong(timeArray[1], "yyyyMMddHHmmss");
							if(time == 0) {
								time = fetchTime;
							}
						}
					}

					final String desc0 = String.format(context.getString(2131296423),item.getTitle(),DateUtils.longToString(time,"MM月dd日 HH:mm"));
					String desc1 = desc0;

					// When the stored alarm info converts to a detail bean, its content replaces
					// the title-and-time text of desc0 as the body.
					final WarnAlarmDetailBean detailBean = DBMgr.Instance().getWarnAlarmMgr().toAlarmInfo(item.getInfo());
					if(detailBean != null) {
						desc1 = detailBean.getContent();
					}

					// The system style opens WeatherDetailUI when tapped and is not ongoing; the
					// custom ongoing layout opens WarnAlarmActivity instead.
					if(WarnAlarmConfig.Instance().isShowSysNotify()) {
						Intent itent = new Intent(context, WeatherDetailUI.class);

						Notification nf = new Notification();
						nf.icon = item.getIconId();

						PendingIntent pendingIntent = PendingIntent.getActivity(context, 161+i, itent,0);
						nf.setLatestEventInfo(context,item.getTitle(),desc1, pendingIntent);

						notificationManager.notify(161+i, nf);
					} else {
						final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),2130903100);

						remoteViews.setImageViewResource(R.id.id_status_img, item.getIconId());
						remoteViews.setTextViewText(R.id.id_label_10, item.getTitle());
						remoteViews.setTextViewText(R.id.id_label_5, desc1);
						
						// 普通字体
						remoteViews.setTextColor(R.id.id_label_10, color);
						remoteViews.setTextColor(R.id.id_label_5, color);

						Intent itent = new Intent(context, WarnAlarmActivity.class);

						Notification nf = new Notification();
						nf.contentView = remoteViews;
						nf.flags |= Notification.FLAG_ONGOING_EVENT;
						nf.icon = item.getIconId();
						nf.contentIntent = PendingIntent.getActivity(context, 161+i, itent,0);

						notificationManager.notify(161+i, nf);
					}
				}

				// Clears ids left over from an earlier call with more alarms. With 2 alarms, 161
				// and 162 are posted and 163 to 165 are cancelled; with 5 or more the loop does
				// nothing. An empty list cancels all five here.
				for(int i=size;i<5;i++) {
					notificationManager.cancel(161+i);
				}
			} else {
				// A null alarm list removes all five warning notifications.
				cancelWarnAlarms();
			}
		}
	}
	/**
	 * 显示天气信息
	 */
	public final synchronized void showWeather(final Context context,final WeatherBean bean,final RealTimeBean rtBean,final PM25Bean pmBean) {
		if(DEBUG) Log.v("NotifyMgr", "showWeather()");
		// A null weather bean leaves the current notification and bitmap as they are.
		if(bean != null) {
			if(!WeatherConfig.Instance().isShowNotify()) {
				// Turning weather notifications off frees the bitmap before cancelling id 160.
				recycleBitmap();
				cancelWeather();
			} else {
				final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),2130903101);

				//  获取通知的颜色
				int color = WeatherConfig.Instance().getNotifyWeaFontClr();
				if(WeatherConfig.Instance().isNotifyFontClrOn()) {
					color = WeatherConfig.Instance().getNotifyFontClr();
				}

				//  获取实时天气对应的时间戳
				long rtTime = 0;
				long time = 0;
				long started = 0;

				// The date is split on a separator taken from a string resource. Only exactly two
				// parts get the relative date plus time; any other shape is shown raw. An empty
				// date shows "--" and hides the date view.
				if(!TextUtils.isEmpty(bean.getDate())) {
					final String[] dateArray = bean.getDate().split(context.getString(2131296293));
					if(dateArray != null && dateArray.length == 2) {
						final StringBuffer buffer = new StringBuffer();
						final Date currentDate = new Date();

						// rtTime stays 0 without a realtime bean. Throughout the rest of the
						// method, rtTime>time decides whether realtime or forecast data is shown.
						if(rtBean != null) {
							rtTime = rtBean.getFetchTime();
						}
						time = DateUtils.stringToLong(bean!=null?bean.getDate():"");
						// started is local midnight today, built with the deprecated year, month
						// and day Date constructor. It is also the cutoff that decides below
						// whether the realtime temperature is recent enough to use.
						started = new Date(currentDate.getYear(),currentDate.getMonth(),currentDate.getDate()).getTime();

						// Whole days from the newer of rtTime and time to midnight, rounded
						// up. A timestamp since midnight gives 0, one from the day before gives 1.
						// For example, 172800000 ms gives 2, so the date falls to the default branch.
						switch((int)Math.ceil((rtTime>time?(started-rtTime):(started-time))/86400000.0)) {
						// A timestamp up to 24 hours after midnight also gives 0, because the
						// ceiling of a value between -1 and 0 is 0. Later timestamps give -1 or
						// less and take the default branch.
						case 0:
							//  第0天
							buffer.append(context.getString(2131296267));
							break;
						case 1:
							//  第1天
							buffer.append(context.getString(2131296268));
							break;
						default:
							//  其他日期显示为月/日
							if(rtTime>time) {
								// 如果是实时天气,日期显示为实时天气更新时间
								buffer.append(DateUtils.longToString(rtTime, "MM/dd "));
							} else {
								// For the forecast, the second date part has one resource string
								// replaced by "/" and another removed, followed by a space.
								if(!TextUtils.isEmpty(dateArray[1])) {
									buffer.append(dateArray[1].replaceAll(context.getString(2131296294), "/").replaceAll(context.getString(2131296295), "")).append(" ");
								}
							}
							break;
						}
						//  拼接时间
						if(rtTime>time) {
							//  显示实时天气的时间
							buffer.append(DateUtils.longToStrHm(rtTime));
						} else {
							// The forecast time is publishHour plus ":00", so hour 8 shows "8:00"
							// and a null hour shows just ":00".
							buffer.append(bean.getPublishHour()!=null?bean.getPublishHour():"");
							buffer.append(":00");
						}
						remoteViews.setTextViewText(R.id.id_firstLine_content, buffer.toString());
					} else {
						remoteViews.setTextViewText(R.id.id_firstLine_content, bean.getDate());
					}
					remoteViews.setViewVisibility(R.id.id_firstLine_date, View.VISIBLE);
				} else {
					remoteViews.setTextViewText(R.id.id_firstLine_content, "--");
					remoteViews.setViewVisibility(R.id.id_firstLine_date, View.GONE);
				}

				remoteViews.setTextColor(R.id.id_firstLine_content, color);
				remoteViews.setTextColor(R.id.id_firstLine_date, color);

				// icon and weather infomation
				final AssetManager mAssetManager = context.getAssets();

				int key = bean.getDayIndex();

				// The weather code is read at hourly index dayIndex shifted left one bit, which is
				// twice the day index; day 1 reads index 2.
				final int dtkey = bean.getHourlyValue(key<<1);

				// The old bitmap is recycled before the new one is decoded. If the image for the
				// code fails to decode, the image for code 0 is tried; if that fails too, the
				// image view is left unset and bitmap stays null.
				recycleBitmap();
				this.bitmap = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(mAssetManager,dtkey), 1);

				if(this.bitmap != null) {
					remoteViews.setImageViewBitmap(R.id.id_status_img, this.bitmap);
				} else {
					//  使用默认图片
					this.bitmap = BitmapTool.decodeStream(WeatherConfig.getWeatherImgPath(mAssetManager,0), 1);
					if(this.bitmap != null) {
						remoteViews.setImageViewBitmap(R.id.id_status_img, this.bitmap);
					}
				}

				if(!TextUtils.isEmpty(bean.getCityName())) {
					remoteViews.setTextViewText(R.id.id_day_txt, bean.getCityName());
				} else {
					remoteViews.setTextViewText(R.id.id_day_txt, "--");
				}

				if(!TextUtils.isEmpty(bean.getLowTemperature(key))) {
					remoteViews.setTextViewText(R.id.id_night_txt, bean.getLowTemperature(key));
				} else {
					remoteViews.setTextViewText(R.id.id_night_txt, "--");
				}
				remoteViews.setTextColor(R.id.id_day_txt, color);
				remoteViews.setTextColor(R.id.id_night_txt, color);

				if(!TextUtils.isEmpty(bean.getDayDescription(key))) {
					String[] trList = (bean.getDayDescription(key).split("~"));
					if(trList != null && trList.length == 2) {
						try {
							// A two-part "~" range is ordered numerically after removing ℃, so
							// "12℃~5℃" shows L: 5℃ and H: 12℃. A non-numeric part leaves both
							// range views unset.
							if((Integer.valueOf(trList[0].replace("℃", ""))) < (Integer.valueOf(trList[1].replace("℃", "")))) {
								remoteViews.setTextViewText(R.id.id_range_01, "L: "+(trList[0]));
								remoteViews.setTextViewText(R.id.id_range_09, "H: "+(trList[1]));
							} else {
								remoteViews.setTextViewText(R.id.id_range_01, "L: "+(trList[1]));
								remoteViews.setTextViewText(R.id.id_range_09, "H: "+(trList[0]));
							}
						} catch (NumberFormatException e) {
						}
					} else {
						// Without a range, the realtime temperature is paired with the single
						// forecast value only if it was fetched after today's midnight. The
						// smaller value goes to L: realtime 20 with forecast 25 gives L: 20℃ and
						// H: 25℃.
						if(rtBean != null && rtBean.getFetchTime()>started && !bean.getDayDescription(key).contains("~")){
							//  显示实时的温度
							try {
								int rtTM = Integer.valueOf(String.valueOf(rtBean.getTemperature()).replace("℃", ""));
								int fcTM = Integer.valueOf((bean.getDayDescription(key)).replace("℃", ""));
								if(rtTM<fcTM){
									remoteViews.setTextViewText(R.id.id_range_01, "L: "+rtTM+"℃");
									remoteViews.setTextViewText(R.id.id_range_09, "H: "+fcTM+"℃");
								}else{
									remoteViews.setTextViewText(R.id.id_range_01, "L: "+fcTM+"℃");
									remoteViews.setTextViewText(R.id.id_range_09, "H: "+rtTM+"℃");
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}else{
							//  显示预报的温度
							remoteViews.setTextViewText(R.id.id_range_01, "L: "+(bean.getDayDescription(key)));
							remoteViews.setTextViewText(R.id.id_range_09, "H: "+(bean.getDayDescription(key)));
						}
					}
				} else {
					// An empty description sets only L to "--"; H keeps whatever the freshly
					// inflated layout holds.
					remoteViews.setTextViewText(R.id.id_range_01, "--");
				}

				remoteViews.setTextColor(R.id.id_range_09, color);
				remoteViews.setTextColor(R.id.id_range_01, color);

				/*** 设置温度的描述/pm25 */
				if(pmBean != null) {
					// The description row is hidden when the city name has 5 or more characters or
					// the low-temperature text has 6 or more.
					if((bean.getCityName() != null && bean.getCityName().length() >= 5) || bean.getLowTemperature(key) != null && bean.getLowTemperature(key).length()>= 6) {
						remoteViews.setViewVisibility(R.id.id_desc, View.GONE);
					} else {
						final IndexedValueBean vInfo = WeatherParsePM25.getPM25Color(pmBean.getAqi(), context);
						remoteViews.setImageViewResource(R.id.id_pm_img, vInfo.count);
						remoteViews.setTextViewText(R.id.id_temperature, context.getString(2131296455));
						// The PM2.5 number is shown only up to 100; above that the value text is
						// emptied, leaving the image and the label.
						if(vInfo.minValue <= 100) {
							remoteViews.setTextViewText(R.id.id_pm25_value, String.valueOf(vInfo.minValue));
						} else {
							remoteViews.setTextViewText(R.id.id_pm25_value, "");
						}
						remoteViews.setTextColor(R.id.id_pm25_value, vInfo.maxValue);
						remoteViews.setViewVisibility(R.id.id_desc, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.id_pm_img, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.id_pm25_value, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.id_general, View.GONE);
					}
				} else {
					if((bean.getCityName() != null && bean.getCityName().length() >= 5) || bean.getLowTemperature(key) != null && bean.getLowTemperature(key).length()>= 6) {
						remoteViews.setViewVisibility(R.id.id_desc, View.GONE);
					} else {
						String strTemperature = "--";
						// When realtime data is newer, the row shows temperature and humidity
						// joined with no separator, plus the wind direction after a resource
						// prefix. Otherwise it shows the day wind and, after another prefix, the
						// night wind.
						if(rtTime > time) {
							strTemperature = String.valueOf(rtBean.getTemperature())+String.valueOf(rtBean.getHumidity());
							if(!TextUtils.isEmpty(strTemperature)) {
								remoteViews.setTextViewText(R.id.id_temperature, strTemperature);
							}

							if(!TextUtils.isEmpty(rtBean.getWindDirection())) {
								strTemperature = context.getString(2131296380)+rtBean.getWindDirection();
								remoteViews.setTextViewText(R.id.id_general, strTemperature);
								remoteViews.setViewVisibility(R.id.id_general, View.VISIBLE);
							} else {
								remoteViews.setViewVisibility(R.id.id_general, View.GONE);
							}
						}else{
							if(!TextUtils.isEmpty(bean.getDayWind(key))) {
								remoteViews.setTextViewText(R.id.id_temperature, bean.getDayWind(key));
							}

							if(!TextUtils.isEmpty(bean.getNightWind(key))) {
								strTemperature = context.getString(2131296379)+bean.getNightWind(key);
								remoteViews.setTextViewText(R.id.id_general, strTemperature);
								remoteViews.setViewVisibility(R.id.id_general, View.VISIBLE);
							} else {
								remoteViews.setViewVisibility(R.id.id_general, View.GONE);
							}
						}
						remoteViews.setViewVisibility(R.id.id_desc, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.id_pm25_value, View.GONE);
						remoteViews.setViewVisibility(R.id.id_pm_img, View.GONE);
						remoteViews.setTextColor(R.id.id_temperature, color);
						remoteViews.setTextColor(R.id.id_pm25_value, color);
						remoteViews.setTextColor(R.id.id_general, color);
					}
				}
				final Intent itent = new Intent(context, WeatherDetailUI.class);
				itent.setAction(Intent.ACTION_MAIN);

				Notification nf = new Notification();
				nf.contentView = remoteViews;
				// The weather notification is always ongoing and uses 160 as both the notification
				// id and the PendingIntent request code.
				nf.flags |= Notification.FLAG_ONGOING_EVENT;
				nf.icon = 2130837590;
				nf.contentIntent = PendingIntent.getActivity(context, 160, itent,0);

				if(this.notificationManager != null) {
					// An IllegalStateException from notify is printed and swallowed, so the shown
					// notification stays as it was.
					try {
						notificationManager.notify(160, nf);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * 取消天气通知
	 */
	public final void cancelWeather() {
		this.notificationManager.cancel(160);
	}
	/**
	 * 取消全部预警通知
	 */
	public final void cancelWarnAlarms() {
		// Cancels ids 161 to 165 whether or not they are showing; cancelling an id that is not
		// shown does nothing.
		for(int i=0;i<5;i++) {
			this.notificationManager.cancel(161+i);
		}
	}
	/**
	 * 取消全部PM25通知
	 */
	public final void cancelPm25() {
		this.notificationManager.cancel(243);
	}
}
