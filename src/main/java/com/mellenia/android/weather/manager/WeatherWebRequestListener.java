/*
 * Receives web-weather downloads and builds a detailed forecast from them. For from 4 it parses a
 * web bean and requires a summary. It stamps the bean with the pair's row id and city, assigns a
 * publish time of 8:00, 11:00 or 18:00 today, and upserts it. When that time is later than the
 * stored detail date, the future forecast items are folded into a WeatherBean, which is saved and
 * pushed to the service and the views. In every from 4 case the web bean is then posted to the web
 * handler.
 */
package com.mellenia.android.weather.manager;

import android.os.Message;
import android.text.TextUtils;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.weather.LongStringPair;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.FutureYubaoBean;
import com.mellenia.android.weather.provider.dbbean.FutureYubaoItem;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWeaMainMgr;
import com.mellenia.android.weather.provider.dbmgr.DBWeatherMgr;

import java.util.Date;
import java.util.List;

final class WeatherWebRequestListener implements DownloadCallback {

	WeatherWebMgr weatherWebMgr = null;

	WeatherWebRequestListener(final WeatherWebMgr weatherWebMgr) {
		this.weatherWebMgr = weatherWebMgr;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onComplete(final Object from, final Object o,
			final String text) {

		final DBMgr dbMgr = DBMgr.Instance();
		Message message;
		final DbBaseBean dbBean;
		LongStringPair pair = null;

		switch ((Integer) from) {
		case 4:
			dbBean = WeatherMgr.Instance(weatherWebMgr.context)
					.getParseRegistry().getWebParser()
					.parse(weatherWebMgr.context, text);
			pair = (LongStringPair) o;

			// Without a parsed bean, or with an empty summary, nothing is stored, but the bean,
			// possibly null, is still posted below.
			if (dbBean != null
					&& !TextUtils.isEmpty(((WeatherWebBean) dbBean)
							.getSummary())) {
				((WeatherWebBean) dbBean).setRowId(pair.timestamp);
				((WeatherWebBean) dbBean).setCityName(pair.text);

				// These are clock times for today in local time. Date.getYear returns the year
				// minus 1900 and the deprecated constructor expects the same, so the values
				// round-trip.
				long currentTime = System.currentTimeMillis();
				Date currentDate = new Date();
				long hour8TimeMill = new Date(currentDate.getYear(),
						currentDate.getMonth(), currentDate.getDate(), 8, 0)
						.getTime();
				long hour11TimeMill = new Date(currentDate.getYear(),
						currentDate.getMonth(), currentDate.getDate(), 11, 0)
						.getTime();
				long hour18TimeMill = new Date(currentDate.getYear(),
						currentDate.getMonth(), currentDate.getDate(), 18, 0)
						.getTime();
				long hour1036TimeMill = new Date(currentDate.getYear(),
						currentDate.getMonth(), currentDate.getDate(), 10, 36)
						.getTime();
				long hour1736TimeMill = new Date(currentDate.getYear(),
						currentDate.getMonth(), currentDate.getDate(), 17, 36)
						.getTime();

				// 按当前时间选择发布时刻：8点、11点或18点
				if (currentTime < hour18TimeMill
						&& currentTime < hour1736TimeMill) {
					if (currentTime < hour11TimeMill
							&& currentTime < hour1036TimeMill) {
						((WeatherWebBean) dbBean).setUpdateTime(hour8TimeMill);
					} else {
						((WeatherWebBean) dbBean).setUpdateTime(hour11TimeMill);
					}
				} else {
					((WeatherWebBean) dbBean).setUpdateTime(hour18TimeMill);
				}

				// Upsert into the main table, keyed by timestamp and city name.
				if (dbMgr.getWeaMainMgr().exists(
						weatherWebMgr.context,
						DBWeaMainMgr.getWhere(pair.timestamp, pair.text))) {
					dbMgr.getWeaMainMgr().saveBean(
							weatherWebMgr.context, dbBean);
				} else {
					dbMgr.getWeaMainMgr().insert2(weatherWebMgr.context,
							dbBean);
				}

				boolean isNew = false;

				// The detail row for the same city supplies the date that the new publish time
				// must beat.
				WeatherBean oldData = (WeatherBean) dbMgr.getWeatherMgr()
						.queryOne(
								weatherWebMgr.context,
								DBWeatherMgr.getWhere(pair.timestamp,
										pair.text));
				long oldUpdateTime = DateUtils.stringToLong(oldData == null ? ""
						: ((WeatherBean) oldData).getDate());
				long newUpdateTime = ((WeatherWebBean) dbBean).getUpdateTime();

				// When the stored date is as new or newer, the detail row is left untouched. A
				// missing row is replaced by a fresh bean marked new, so that it is inserted
				// rather than updated.
				if (newUpdateTime > oldUpdateTime) {
					if (oldData == null) {
						oldData = new WeatherBean();
						isNew = true;
					}

					if (oldData != null) {
						oldData.resetHourlyValues();

						// 增加当天的气温数据
						final FutureYubaoBean yubaoBean = ((WeatherWebBean) dbBean)
								.getFutureYubao();

						if (yubaoBean != null) {
							final List<FutureYubaoItem> yubaoItems = yubaoBean
									.getItems();

							if (yubaoItems != null && yubaoItems.size() > 0) {
								int pos = 0;

								// 18点发布时，第一项为当天夜间
								if (hour18TimeMill == ((WeatherWebBean) dbBean)
										.getUpdateTime()) {
									pos++;
									final FutureYubaoItem item = yubaoItems
											.get(0);

									// In each slot, the low-temperature field receives the weather
									// text, the day description the Celsius text, and the
									// high-temperature field the Fahrenheit text.
									oldData.setLowTemperature(0, item.getWeather());
									oldData.setDayDescription(0,
											String.format("%s", item.getTemp()));
									try {
										// Celsius to Fahrenheit: "20℃" gives 20 * 1.8 + 32 = 68.0,
										// shown as "68.0℉". A temperature that is not an integer
										// skips this field.
										oldData.setHighTemperature(
												0,
												String.format(
														"%.1f℉",
														Integer.valueOf(
																item.getTemp()
																		.replace(
																				"℃",
																				""))
																.intValue()
																* 1.8 + 32));
									} catch (final NumberFormatException nfe) {
										nfe.printStackTrace();
									}

									final StringBuffer sb = new StringBuffer();

									sb.append(item.getWind());

									// Wind power is appended unless it contains the
									// wea_48_hours_wind_maybe text.
									if (!TextUtils.isEmpty(item.getWindPower())
											&& !item.getWindPower()
													.contains(
															weatherWebMgr.context
																	.getString(R.string.wea_48_hours_wind_maybe))) {
										sb.append(item.getWindPower());
									}
									oldData.setDayWind(0, sb.toString());
									final String stringWea = item.getImage();

									// A numeric image string is used directly, and tonight's icon
									// fills both hourly slots 0 and 1.
									try {
										final int imgRes = Integer.valueOf(
												stringWea).intValue();

										oldData.setHourlyValue(0, imgRes);
										oldData.setHourlyValue(1, imgRes);
									} catch (final NumberFormatException nfe) {
										// Otherwise the string is read as a file name: the text
										// before the last dot, minus a leading ASCII letter, is
										// parsed, so "d07.png" gives 7. A name without a dot or
										// without a letter prefix sets nothing.
										final int dot = stringWea
												.lastIndexOf(".");

										if (dot != -1) {
											final String key = stringWea
													.substring(0, dot);

											if (!TextUtils.isEmpty(key)) {
												final char first = key
														.charAt(0);

												if ((first >= 'A' && first <= 'Z')
														|| (first >= 'a' && first <= 'z')) {
													final String number = key
															.substring(1);
													final int imgRes = Integer
															.valueOf(number)
															.intValue();

													oldData.setHourlyValue(0, imgRes);
													oldData.setHourlyValue(1, imgRes);
												}
											}
										}
									}
								}

								// 每两项（白天、夜间）合并为一天
								for (int index = 0; index < 6; index++) {
									// The loop stops when a pair's second item is missing, so it
									// fills at most 6 days. With pos 1 and 9 items, index 3 uses
									// items 7 and 8 and fills slot 4; index 4 would need item 10,
									// so it breaks.
									if (index * 2 + 1 + pos >= yubaoItems
											.size()) {
										break;
									}

									final FutureYubaoItem item1 = yubaoItems
											.get(index * 2 + pos);
									final FutureYubaoItem item2 = yubaoItems
											.get(index * 2 + 1 + pos);

									// When day and night weather match it is shown once; otherwise
									// both are joined with the wea_to text.
									if (item1.getWeather().equals(item2.getWeather())) {
										oldData.setLowTemperature(index + pos, item1.getWeather());
									} else {
										oldData.setLowTemperature(
												index + pos,
												String.format(
														"%s%s%s",
														item1.getWeather(),
														weatherWebMgr.context
																.getString(R.string.wea_to),
														item2.getWeather()));
									}
									// Temperatures are shown with the first item first, for
									// example "25℃~18℃".
									oldData.setDayDescription(index + pos,
											String.format("%s~%s",
													item1.getTemp(), item2.getTemp()));

									try {
										final String low = item1.getTemp();

										final String height = item2.getTemp();
										final int lowInt = Integer.valueOf(low
												.replace("℃", ""));
										final int heightInt = Integer
												.valueOf(height.replace("℃", ""));

										// Both ends are converted, so 25 and 18 give
										// "77.0℉~64.4℉". If either one fails to parse, the field
										// is skipped.
										oldData.setHighTemperature(
												index + pos,
												String.format(
														"%.1f℉~%.1f℉",
														lowInt * 1.8 + 32,
														heightInt * 1.8 + 32));
									} catch (final NumberFormatException nfe) {
										nfe.printStackTrace();
									}

									final StringBuffer sbWind1 = new StringBuffer();

									sbWind1.append(item1.getWind());

									if (!TextUtils.isEmpty(item1.getWindPower())
											&& !item1.getWindPower()
													.contains(
															weatherWebMgr.context
																	.getString(R.string.wea_48_hours_wind_maybe))) {
										sbWind1.append(item1.getWindPower());
									}

									final StringBuffer sbWind2 = new StringBuffer();

									sbWind2.append(item2.getWind());

									if (!TextUtils.isEmpty(item2.getWindPower())
											&& !item2.getWindPower()
													.contains(
															weatherWebMgr.context
																	.getString(R.string.wea_48_hours_wind_maybe))) {
										sbWind2.append(item2.getWindPower());
									}

									// Wind follows the same rule: one text when day and night
									// match, otherwise both joined with wea_to.
									if (sbWind1.toString().equals(
											sbWind2.toString())) {
										oldData.setDayWind(index + pos,
												sbWind1.toString());
									} else {
										oldData.setDayWind(
												index + pos,
												String.format(
														"%s%s%s",
														sbWind1.toString(),
														weatherWebMgr.context
																.getString(R.string.wea_to),
														sbWind2));
									}

									String stringWea = item1.getImage();

									try {
										final int imgRes = Integer.valueOf(
												stringWea).intValue();

										// Each day slot owns two hourly icon slots, day at (index
										// + pos) * 2 and night one higher, so slot 2 uses 4 and 5.
										oldData.setHourlyValue(
												(index + pos) * 2, imgRes);
									} catch (final NumberFormatException nfe) {
										// Same file-name fallback as for tonight's icon.
										final int dot = stringWea
												.lastIndexOf(".");

										if (dot != -1) {
											final String key = stringWea
													.substring(0, dot);

											if (!TextUtils.isEmpty(key)) {
												final char first = key
														.charAt(0);

												if ((first >= 'A' && first <= 'Z')
														|| (first >= 'a' && first <= 'z')) {
													final String number = key
															.substring(1);
													final int imgRes = Integer
															.valueOf(number)
															.intValue();

													oldData.setHourlyValue(
															(index + pos) * 2,
															imgRes);
												}
											}
										}
									}

									stringWea = item2.getImage();

									try {
										final int imgRes = Integer.valueOf(
												stringWea).intValue();

										oldData.setHourlyValue((index + pos) * 2 + 1,
												imgRes);
									} catch (final NumberFormatException nfe) {
										final int dot = stringWea
												.lastIndexOf(".");

										if (dot != -1) {
											final String key = stringWea
													.substring(0, dot);

											if (!TextUtils.isEmpty(key)) {
												final char first = key
														.charAt(0);

												if ((first >= 'A' && first <= 'Z')
														|| (first >= 'a' && first <= 'z')) {
													final String number = key
															.substring(1);
													final int imgRes = Integer
															.valueOf(number)
															.intValue();

													oldData.setHourlyValue(
															(index + pos) * 2 + 1,
															imgRes);
												}
											}
										}
									}
								}

								((WeatherWebBean) dbBean).getLifeIndex();
								// The date is the publish time formatted as yyyy年MM月dd日, and the
								// next run reads it back as oldUpdateTime.
								oldData.setDate(DateUtils.longToString(
										((WeatherWebBean) dbBean)
												.getUpdateTime(),
										"yyyy年MM月dd日"));
								oldData.updateDayIndex();

								// A new row takes its fetch time and city name from the pair, so
								// that the where clause can find it later.
								if (isNew) {
									oldData.setFetchTime(pair.timestamp);
									oldData.setCityName(pair.text);
									dbMgr.getWeatherMgr().insert2(
											weatherWebMgr.context, oldData);
								} else {
									dbMgr.getWeatherMgr()
											.update2(
													weatherWebMgr.context,
													DBWeatherMgr.getWhere(
															pair.timestamp,
															pair.text),
													oldData);
								}

								// With no service attached, the forecast is stored but neither
								// pushed to the service nor shown in the views.
								if (weatherWebMgr.service != null) {
									weatherWebMgr.service.updateWeather(oldData);
									weatherWebMgr.cacheMgr.notifyRefreshWeather();
									weatherWebMgr.forecastMgr.onDone();
								}
							}
						}
					}
				}
			}

			// Posted for every from 4 result, including a null or summary-less bean.
			message = weatherWebMgr.handler
					.obtainMessage(
							WeatherWebHandler.MSG_RESET_WEATHER_WEB,
							dbBean);
			weatherWebMgr.handler.sendMessage(message);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError() {
	}

}
