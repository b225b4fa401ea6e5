/*
 * Lets the user pick a city in one of two ways: from a grid of hot cities, or from a list of
 * provinces. An autocomplete box also searches the city content provider. The mode field selects
 * the view: onClick sets it, and updateTabs swaps which grid, list and search box are visible,
 * then calls updateCountText to draw the colored counter for that mode. onCreate must assign
 * cityGrid, provList and both adapters before its final updateTabs call. When a child activity
 * returns RESULT_OK for request code 0, the pick goes to WeatherService if the screen was opened
 * with the widget extra, and otherwise back to the caller.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.gps.GpsStateListener;
import com.mellenia.android.gps.LocationCallback;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.callback.RefreshCallback;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbmgr.BeanCursorReader;
import com.mellenia.android.weather.provider.dbmgr.CityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBProvMgr;
import com.mellenia.android.weather.provider.dbmgr.IDBBaseMgr;
import com.mellenia.android.weather.setting.ui.WeatherSettingTrafficUI;

public class WeatherHotCityUI  extends BaseActivity implements View.OnClickListener, Defs, RefreshCallback{

	private GridView	cityGrid = null;
	private ListView provList = null;
			CitySelAdapter hotCityAdapter = null;
			ProvAdapter provAdapter = null;
	GpsStateListener gpsListener = null;
	AutoCompleteTextView searchInput = null;
	
	BeanCursorReader dbMgr = new CityMgr();
	IDBBaseMgr provMgr = new DBProvMgr();
	
	Cursor cursor = null;
	/**
	 * Starts as black and is replaced in onCreate by the configured font color, which is applied
	 * to the counter text and the hot-city grid.
	 */
	int textColor = Color.BLACK;
	
	// 0: hot cities, 1: provinces
	private int mode = 0;
	int tab = 0;
	boolean loaded = false;
	/**
	 * Set from the "widget" intent extra in onCreate; onActivityResult reads it to decide whether
	 * a picked city goes to WeatherService or back to the caller.
	 */
	boolean fromWidget = false;
	
	/**
	 * The handler and the helper listeners below are each built with a reference to this activity
	 * at field initialization, before onCreate runs, so no view field is assigned yet when they
	 * are constructed.
	 */
	android.os.Handler handler = new HotCityHandler(this);
	DownloadCallback httpCallback = new HotCityRequestCallback(this);

	/**
	 * 地理位置回调接口
	 */
	private LocationCallback gpsCallback = new HotCityLocationListener(this);

	private AdapterView.OnItemClickListener gridItemClickListener = new HotCityCityClickListener(this);
	
	AdapterView.OnItemClickListener provItemClickListener = new HotCityProvClickListener(this);

	private TextWatcher gridSearchWatcher = new HotCitySearchWatcher(this); 
	
	private TextWatcher searchWatcher = new  HotCityFilterWatcher(this);
		
    AdapterView.OnItemClickListener searchItemClickListener = new HotCityDbClickListener(this);
	
    /**
     * 更新总数和显示数
     */
    private void updateCountText() {
    	SpannableStringBuilder sp = null;
    	// Mode 1 shows the total province count and the size of the current province cursor; mode
    	// 0 shows only the hot-city count; any other mode leaves the counter untouched.
    	switch(mode) {
    	case 1: {
	    	// The total comes from the province manager; the shown count is the adapter's current
	    	// cursor size, or 0 before a cursor is attached.
	    	int count = DBMgr.Instance().getProvMgr().count2(this);
	    	int count2 = 0;
	    	if(provAdapter.getCursor() != null){
	    		count2 = provAdapter.getCursor().getCount();
	    	}
	    	
	    	String f2 = getString(R.string.strWeatherInputCount2);
	    	String f = String.format(f2, count, count2);
	    	// The first number starts where the first %d was. The second %d has shifted by the
	    	// first number's length minus the two characters of %d. Example: "Total %d, shown %d"
	    	// with 123 and 45 gives index 6, index2 9, index3 16+3-2=17 and index4 19, matching
	    	// "Total 123, shown 45". This holds only while nothing before the second %d changes
	    	// length in formatting.
	    	int index = f2.indexOf("%d");
	    	int index2 = String.valueOf(count).length() + index;
	    	int index3 = f2.lastIndexOf("%d")+index2-index-2;
	    	int index4 = String.valueOf(count2).length() + index3;
	    	sp = new SpannableStringBuilder(f);
	    	ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);  
	    	ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.RED);
	    	// SPAN_EXCLUSIVE_EXCLUSIVE keeps each color from spreading to text later inserted at
	    	// either edge of the number.
	    	sp.setSpan(fcs,index,index2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	sp.setSpan(fcs2,index3,index4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	
	    	((TextView)findViewById(R.id.strWidgetCityCount)).setTextColor(textColor);
	    	((TextView)findViewById(R.id.strWidgetCityCount)).setText(sp);
	    	break;
    	}
    	case 0: {
	    	// The hot-city count is the grid adapter's item count; one span suffices because this
	    	// template holds a single number.
	    	int count = hotCityAdapter.getCount();
	    	
	    	String f2 = getString(R.string.strWeatherHotCityCount);
	    	String f = String.format(f2, count);
	    	int index = f2.indexOf("%d");
	    	int index2 = String.valueOf(count).length() + index;
	    	sp = new SpannableStringBuilder(f);
	    	ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);  
	    	sp.setSpan(fcs,index,index2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	((TextView)findViewById(R.id.strWidgetCityCount)).setTextColor(textColor);
	    	((TextView)findViewById(R.id.strWidgetCityCount)).setText(sp);
	    	break;
    	}
    	}
    }

    /**
     * 显示严选择什么城市方式
     */
    private void updateTabs() {
    	// The button for the current mode is disabled and marked selected so it cannot be tapped
    	// again, while the other is enabled. The matching grid or list and its own search box are
    	// shown; the other pair is made INVISIBLE, which keeps its layout space.
    	switch(mode) {
    	case 1: {
    		findViewById(R.id.hcButton1).setEnabled(true);
    		findViewById(R.id.hcButton2).setEnabled(false);
        	findViewById(R.id.hcButton1).setSelected(false);
        	findViewById(R.id.hcButton2).setSelected(true);
        	cityGrid.setVisibility(View.INVISIBLE);
        	provList.setVisibility(View.VISIBLE);
        	findViewById(R.id.strWidgetSearchEt).setVisibility(View.INVISIBLE);
        	findViewById(R.id.strSearchEt2).setVisibility(View.VISIBLE);
	    	// The counter is redrawn on each switch because its content depends on mode.
	    	updateCountText();
	    	
	    	break;
    	}
    	case 0: {
    		findViewById(R.id.hcButton1).setEnabled(false);
    		findViewById(R.id.hcButton2).setEnabled(true);
        	findViewById(R.id.hcButton1).setSelected(true);
        	findViewById(R.id.hcButton2).setSelected(false);
        	cityGrid.setVisibility(View.VISIBLE);
        	provList.setVisibility(View.INVISIBLE);
        	findViewById(R.id.strWidgetSearchEt).setVisibility(View.VISIBLE);
        	findViewById(R.id.strSearchEt2).setVisibility(View.INVISIBLE);
        	updateCountText();
	    	break;
    	}
    	}
    	
    }

	@Override
	public final void onRefresh() {
    	// Only redraws the counter; no data is reloaded here.
    	updateCountText();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 0 is handled; other codes and non-OK results leave this screen open.
		switch(requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				// When opened from a widget, the picked city's "city" name and "city_id" (-1 when
				// absent) are sent to WeatherService as a request instead of being returned.
				if(fromWidget){
					Intent intent = new Intent(
							this.getApplicationContext(),
							WeatherService.class);
					intent.setAction("com.android.android.weather.service.request.action");
					String tempCity = data.getStringExtra("city");
					intent.putExtra("city", tempCity);
					long tempCityId = data.getLongExtra("city_id", -1);
					intent.putExtra("city_id", tempCityId);
					
					this.getApplicationContext().startService(intent);
				}else{
					// Otherwise the child's result intent is passed unchanged to whoever started
					// this screen.
					setResult(resultCode, data);
				}
				// Both branches finish, so the picker closes once a city has been chosen.
				finish();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.hcButton1:
			// Setting mode alone changes nothing on screen; updateTabs must follow to apply it.
			mode = 0;
			updateTabs();
			break;
		case R.id.hcButton2:
			mode = 1;
			updateTabs();
			break;
		case R.id.strRefreshIv:
			handler.sendEmptyMessage(5);
			handler.removeMessages(1);
			break;
		case R.id.strTrafficIv:
			startActivity(new Intent(this, WeatherSettingTrafficUI.class));
			handler.sendEmptyMessageDelayed(16,1000);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weather_main_hotcity);
		
		setTitleText(getString(R.string.strWeatherHotCitys));

		// The add divider and search-bar button of the shared top bar are hidden on this screen.
		findViewById(R.id.strTopbarDivAdd).setVisibility(View.GONE);
		findViewById(R.id.strSearchBarBt).setVisibility(View.GONE);
		
		SkinManager.setSkinTitle(findViewById(R.id.strTopbarBg));

		// The color is read before the adapters are set up so the grid adapter receives it below.
		textColor = WeatherConfig.Instance().getOtherFontClr();
		// The GPS listener is created on every launch, but started only when the fix_gps extra is
		// set and GPS is enabled.
		gpsListener = new GpsStateListener(this, gpsCallback);
				
		cityGrid = (GridView)findViewById(R.id.strWidgetCityGv);
		// An adapter retained across a configuration change is reused when one was handed over;
		// otherwise a fresh one is created, and loadCities runs in both cases.
		hotCityAdapter = (CitySelAdapter)getLastNonConfigurationInstance();
		if(hotCityAdapter == null) {
			hotCityAdapter = new CitySelAdapter(this);
		}

		cityGrid.setAdapter(hotCityAdapter);
		hotCityAdapter.setTextColor(textColor);
		hotCityAdapter.loadCities();
		cityGrid.setOnItemClickListener(gridItemClickListener);
        cityGrid.setSelector(R.drawable.weather_selector_style_2);

		provList = (ListView)this.findViewById(R.id.strProvList);
		// Empty from/to arrays give the province adapter no column mapping; bind then receives
		// this activity twice, and queryProvinces runs with the adapter's own query helper.
		provAdapter = new ProvAdapter(getApplication(), new String[0], new int[0]);
		provList.setAdapter(provAdapter);
		provAdapter.bind(this, this);
		provAdapter.queryProvinces(provAdapter.getQueryHelper());
		provList.setOnItemClickListener(provItemClickListener);
		provList.setSelector(R.drawable.weather_selector_style_2);
		provList.setDivider(this.getResources().getDrawable(R.drawable.weather_listview_divide_line_shape));
		
        searchInput = (AutoCompleteTextView)findViewById(R.id.strWidgetSearchEt);
        Uri uri = WStore.CityColumns.CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build();
        // This cursor feeds only the autocomplete adapter. It is kept in the cursor field, which
        // is closed in onDestroy.
        cursor = getContentResolver().query(uri, null, null, null, null);
        
        // The autocomplete adapter reads from the cursor queried above, and searchWatcher reacts
        // to typing in the same box.
        SearchResultAdapter adapter = new SearchResultAdapter(this, this, cursor);
        searchInput.setAdapter(adapter);
	    searchInput.setOnItemClickListener(searchItemClickListener);
	    searchInput.addTextChangedListener(searchWatcher);
        
		// All four buttons route through onClick, which switches on the view id.
		findViewById(R.id.hcButton1).setOnClickListener(this);
		findViewById(R.id.hcButton2).setOnClickListener(this);
		findViewById(R.id.strRefreshIv).setOnClickListener(this);
		findViewById(R.id.strTrafficIv).setOnClickListener(this);
		
	    searchInput.setHint(getString(R.string.strSearchCityHint));
	    
	    ((EditText)findViewById(R.id.strSearchEt2)).setHint(getString(R.string.strSearchProvHint));
	    ((EditText)findViewById(R.id.strSearchEt2)).addTextChangedListener(gridSearchWatcher);
	    
		Intent it = getIntent();
		// fromWidget is set here, before any child activity can return, because onActivityResult
		// reads it.
		fromWidget = it.getBooleanExtra("widget", false);
		boolean refresh = it.getBooleanExtra("fix_gps", false);
		// With fix_gps set and GPS on, the listener starts, and the handler gets message 4 at once
		// and message 3 after 15000 ms. With GPS off, the GPS bar is hidden and the listener
		// stopped. Without fix_gps, both the GPS bar and the traffic button are hidden.
		if (refresh) {
			if (MelleniaTools.getGPSEnabled(this)) {
				gpsListener.start();
		    	handler.sendEmptyMessage(4);
		    	handler.sendEmptyMessageDelayed(3, 15000);
			}
			else{
				findViewById(R.id.strGpsBar).setVisibility(View.GONE);
				gpsListener.stop();
			}
		} 
		else {
			findViewById(R.id.strGpsBar).setVisibility(View.GONE);
			findViewById(R.id.strTrafficIv).setVisibility(View.GONE);
		}

	    // Called last because it shows the views and reads both adapters for the counter.
	    updateTabs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
      	// Stopped unconditionally, whether or not onCreate started it.
      	gpsListener.stop();
      	
      	// Detaching the grid adapter and clearing the field drop both the view's and the
      	// activity's hold on it.
      	cityGrid.setAdapter(null);
      	hotCityAdapter = null;

		// The autocomplete cursor opened in onCreate is closed here; the null check covers a query
		// that returned no cursor.
		if(cursor != null){
			cursor.close();
		}
	  	cursor = null;
	}
}
