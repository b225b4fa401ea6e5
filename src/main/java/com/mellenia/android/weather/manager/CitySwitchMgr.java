/*
 * Keeps the list of selected cities as an open cursor over the selected-city provider, sorted by
 * date ascending, and tracks which row is current. switchCity reopens the cursor and picks a row
 * by parent id, falling back to the first row. prevCity and nextCity step the same cursor and wrap
 * around at the ends. Each change stores the current parent id in WeatherConfig; close stores it
 * once more and releases the cursor. init must run first, because loadDefaultCity needs the
 * non-null city that init guarantees.
 */
package com.mellenia.android.weather.manager;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.mellenia.android.weather.WeatherCallbackNotifier;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbbean.ProvBean;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

/**
 * 处理城市切换操作
 *
 */
public class CitySwitchMgr {
	private final static Boolean DEBUG = false;
	private Context context = null;
	/**
	 * Current city. Its sequence is its 0-based row in cursor, which prevCity and nextCity step
	 * through.
	 */
	private CityBean city = null;
	private Cursor cursor = null;
	private WeatherService service = null;
	private WeatherCallbackNotifier callback = null;

	public CitySwitchMgr(final WeatherService service,final WeatherCallbackNotifier callback)
	{
		this.context = service;
		this.service = service;
		this.callback = callback;
	}

	/**
	 * 切换到当前的city_id,如果没有找到则切换到第一个城市
	 * 初始化默认城市
	 */
	public final void init() {
		// Uses the id saved in WeatherConfig with reload off, so an id that is no longer listed
		// falls back to the first row without a weather request. On a first call with an empty
		// list, city stays null until the line below.
		switchCity(false,WeatherConfig.Instance().getCityId());
		//  初始化一个默认城市
		if(this.city == null) {
			this.city = new CityBean();
		}
	}
	/**
	 * 切换到指定的城市上
	 */
	public final void switchCity(final boolean reload,final long city_id) {
		if(DEBUG) Log.v("CitySwitchMgr", "switchCity(), "+city_id);
		// The old cursor is closed before requerying, so changes to the list since the last switch
		// are picked up.
		if(this.cursor != null) {this.cursor.close();}

		this.cursor = null;
		this.cursor = this.context.getContentResolver().query(WStore.SelCityColumns.CONTENT_URI, null, null, null, "date ASC");

		if(this.cursor != null) {
			if(city_id >= 0) {
				boolean find = false;

				// The search leaves the cursor on the matching row, which is where prevCity and
				// nextCity later step from.
				this.cursor.moveToFirst();
				while (!this.cursor.isAfterLast()) {
					final CityBean city = (CityBean) DBMgr.Instance().getCitySelMgr().fromCursor(this.cursor);

					if(city.getParentId() == city_id) {
						find = true;
						this.city = city;
						this.city.setSequence(this.cursor.getPosition());
						break;
					}

					this.cursor.moveToNext();
				}

				// Only this fallback honours reload; when the id is found, no weather request is
				// made here. For example, reloadCity with the id of a removed city lands on row 0
				// and requests weather for that city.
				if(find == false) {
					//  没找到第一个城市
					if(this.cursor.moveToFirst()) {
						this.city = (CityBean) DBMgr.Instance().getCitySelMgr().fromCursor(this.cursor);
						this.city.setSequence(this.cursor.getPosition());

						if(reload) {
							this.service.requestWeather(false, this.city.getParentId(),this.city.getCityName());
						}
					}
				}
			} else {
				// A negative id skips the search and ignores reload.
				if(this.cursor.moveToFirst()) {
					this.city = (CityBean) DBMgr.Instance().getCitySelMgr().fromCursor(this.cursor);
					this.city.setSequence(this.cursor.getPosition());
				}
			}
		}

		// If the query returned null or no rows, city keeps its previous value, and that value is
		// saved again. The refresh notice is sent in every case.
		if(this.city != null) {
			WeatherConfig.Instance().setCityId(this.city.getParentId());
		}

		this.callback.notifyRefreshWeather();
	}

	/**
	 *  保存当前城市并释放游标
	 */
	public final void close() {
		if(this.city != null) {
			WeatherConfig.Instance().setCityId(this.city.getParentId());
		}

		if(this.cursor != null) {
			this.cursor.close();
		}
		this.cursor = null;
	}

	public final CityBean getCity() {
		return this.city;
	}

	public final void loadDefaultCity() {
		// Needs a non-null city, as left by init. The name comes from a string resource. The
		// province with that name is looked up first, then the city with the same name under that
		// province's code.
		this.city.setCityName(this.context.getString(2131296326));

		final String where = DBMgr.Instance().getProvMgr().getWhere(this.city.getCityName());
		final ProvBean prov = (ProvBean) DBMgr.Instance().getProvMgr().queryOne(this.context, where);

		if(prov != null) {
			final String where2 = DBMgr.Instance().getCityMgr().getWhereForProvId(prov.getProvinceCode(), this.city.getCityName());
			final CityBean city = (CityBean) DBMgr.Instance().getCityMgr().queryOne(this.context, where2);
			if(city != null) {
				this.city = city;
			} else {
				// When no matching city is found, the parent id is parsed from another string
				// resource; Long.valueOf throws NumberFormatException if that text is not numeric.
				// If no province matched, only the name changes.
				this.city.setParentId(Long.valueOf(this.context.getString(2131296327)));
			}
		}
	}

	/**
	 * @return 已选城市的数量
	 */
	public final int getCount() {
		// Counts the rows of the cursor from the last switchCity, and gives 0 once close has run.
		if(this.cursor != null) {
			return this.cursor.getCount();
		}
		return 0;
	}

	public final void reloadCity() {
		if(this.city != null) {
			// With no city yet, -1 selects the first row, and that branch makes no weather request
			// even though reload is true.
			switchCity(true,this.city.getParentId());
		} else {
			switchCity(true,-1);
		}
	}

	/**
	 * 上一个城市
	 */
	public final CityBean prevCity() {
		if(DEBUG) Log.v("CitySwitchMgr", "prevCity()");
		if(this.cursor != null) {
			// Wraps around: on row 0 moveToPrevious fails and moveToLast picks the last row, so
			// with 3 rows the position goes from 0 to 2. An empty cursor leaves city unchanged.
			if(this.cursor.moveToPrevious()) {
				this.city = (CityBean) DBMgr.Instance().getCitySelMgr().fromCursor(this.cursor);
				this.city.setSequence(this.cursor.getPosition());
				WeatherConfig.Instance().setCityId(this.city.getParentId());
			} else {
				if(this.cursor.moveToLast()) {
					this.city = (CityBean) DBMgr.Instance().getCitySelMgr().fromCursor(this.cursor);
					this.city.setSequence(this.cursor.getPosition());
					WeatherConfig.Instance().setCityId(this.city.getParentId());
				}
			}
		}

		return this.city;
	}

	/**
	 * 下一个城市
	 */
	public final CityBean nextCity() {
		if(DEBUG) Log.v("CitySwitchMgr", "nextCity()");
		if(this.cursor != null) {
			boolean isNext = false;

			// On the last row moveToNext fails and moveToFirst wraps to row 0, so with 3 rows the
			// position goes from 2 to 0. After close the cursor is null and the current city is
			// returned unchanged.
			if(this.cursor.moveToNext()) {
				isNext = true;
			} else {
				if(this.cursor.moveToFirst()) {
					isNext = true;
				}
			}

			if(isNext) {
				this.city = (CityBean) DBMgr.Instance().getCitySelMgr().fromCursor(this.cursor);
				this.city.setSequence(this.cursor.getPosition());
				WeatherConfig.Instance().setCityId(this.city.getParentId());
			}
		}

		return this.city;
	}
}
