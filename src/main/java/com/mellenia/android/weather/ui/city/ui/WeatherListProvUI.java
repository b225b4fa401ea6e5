package com.mellenia.android.weather.ui.city.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.mellenia.android.base.BaseListActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

/**
 * Lists provinces, filtered by a prefix match of the search text on the name column.
 */
public class WeatherListProvUI extends BaseListActivity implements Defs {
	WeatherListProvUI$MyAdapter adapter = null;
	Cursor cursor = null;
	String searchText = null;
	
	int textColor = Color.BLACK;

	/**
	 * 输入省份名称监听
	 */
	private TextWatcher searchWatcher = new ProvSearchWatcher(this);
			
    /**
     * 列表点击监听
     */
	AdapterView.OnItemClickListener itemClickListener = 
		new ProvItemClickListener(this);

	/**
	 * queryHandler must not be null. With empty search text, where stays null and all provinces
	 * match. Only when requery is true is the result bound and the count refreshed here.
	 */
	final Cursor queryProvinces(ProvQueryHandler2 queryHandler, boolean requery) {
    	if(queryHandler == null) {
    		throw new IllegalArgumentException();
    	}

    	String where = null;
    	
    	// Example: search text ab"c gives name LIKE "ab""c%".
    	if(!TextUtils.isEmpty(searchText)) {
    		// escape quotes so the input stays inside the SQL string literal
    		where = "name" + " LIKE \"" + searchText.replace("\"", "\"\"") + "%\"";
    	}

    	Cursor cursor = queryHandler.query(
    			WStore.ProvinceColumns.CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build(),
    			where,
    			requery);
		if(cursor != null) {
	    	if(requery) {
				updateCountText(cursor);
	    	}
		}
		return cursor;
    }

    /**
     * 更新总数和显示数
     * @param cursor
     */
    public final void updateCountText(Cursor cursor) {
    	if(adapter != null) {
    		// changeCursor must run first, because it sets this.cursor for the check below. A null
    		// cursor leaves the count text unchanged.
    		adapter.changeCursor(cursor);
    	    if(this.cursor == null) {
    			this.closeContextMenu();
    	    }
    	    else{
		    	int count = DBMgr.Instance().getProvMgr().count2(this);
		    	int count2 = 0;
		    	if(cursor != null){
		    		count2 = cursor.getCount();
		    	}
		    	
		    	// The format must hold exactly two "%d": the total from the database, colored
		    	// blue, then the rows matched, colored red.
		    	String f2 = getString(R.string.strWeatherInputCount2);
		    	String f = String.format(f2, count, count2);
		    	int index = f2.indexOf("%d");
		    	int index2 = String.valueOf(count).length() + index;
		    	int index3 = f2.lastIndexOf("%d")+index2-index-2;
		    	int index4 = String.valueOf(count2).length() + index3;
		    	SpannableStringBuilder sp = new SpannableStringBuilder(f);
		    	ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);  
		    	ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.RED);
		    	sp.setSpan(fcs,index,index2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	sp.setSpan(fcs2,index3,index4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	
		    	((TextView)findViewById(R.id.strWidgetCityCount)).setTextColor(textColor);
		    	((TextView)findViewById(R.id.strWidgetCityCount)).setText(sp);
    	    }
	    }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK for request code 0 is passed back to this screen's caller and closes the
		// screen. Other results leave the list open.
		switch(requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				setResult(resultCode, data);
				finish();
			}
			break;
		}
	}
	
    /**
     * On create
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.weather_search);

		findViewById(R.id.strTopbarDivAdd).setVisibility(View.GONE);
		findViewById(R.id.strSearchBarBt).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.strTopbarTitle)).setText(getString(R.string.strSearchProvinceSearchInput));
		
		
		((EditText)findViewById(R.id.strSearchEt2)).setHint(getString(R.string.strSearchProvHint));
		((EditText)findViewById(R.id.strSearchEt2)).addTextChangedListener(searchWatcher);
		
		SkinManager.setSkinTitle(findViewById(R.id.strTopbarBg));
		
		textColor = WeatherConfig.Instance().getOtherFontClr();
		adapter = (WeatherListProvUI$MyAdapter)getLastNonConfigurationInstance();
		if(adapter != null) {
			adapter.setActivity(this);
			setListAdapter(adapter);
		}
		else{
	        adapter = new WeatherListProvUI$MyAdapter(this, getApplication(), new String[0], new int[0]);
			// Must precede queryProvinces, since changeCursor reads the activity. A retained
			// adapter above keeps its cursor and is not queried again.
			adapter.setActivity(this);
	        setListAdapter(adapter);
	        
	        queryProvinces(adapter.getQueryHandler(), true);
		}

		getListView().setOnItemClickListener(itemClickListener);
	    getListView().setSelector(R.drawable.weather_selector_style_2);
	    getListView().setDivider(this.getResources().getDrawable(R.drawable.weather_listview_divide_line_shape));		
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();

      	if(adapter != null) {
	      	// The adapter's cursor and the field are normally the same object, kept in step by
	      	// changeCursor.
	      	Cursor cursor = adapter.getCursor();
	    	if(cursor != null){
	        	cursor.close();
	        }
      	}
      	
    	if(cursor != null){
        	cursor.close();
        }
      	cursor = null;
      	
      	this.setListAdapter(null);
    	adapter = null;
    }
}
