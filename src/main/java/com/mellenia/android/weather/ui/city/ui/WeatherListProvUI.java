/*
 * Lists provinces, narrowed by a name prefix typed into the search box, and passes on a city
 * picked in a child screen. queryProvinces builds the where clause from searchText and passes it
 * to the adapter's ProvQueryHandler2. With requery set, the cursor goes straight to
 * updateCountText, which swaps it into the adapter and draws the total and shown counts.
 * MyAdapter.changeCursor keeps the activity's cursor field in step with the shown cursor, and
 * onDestroy closes it. A RESULT_OK from a child started with request code 0 is returned to this
 * screen's caller, and the screen ends.
 */
package com.mellenia.android.weather.ui.city.ui;

import android.app.Activity;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mellenia.android.base.BaseListActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;

public class WeatherListProvUI extends BaseListActivity implements Defs {
	MyAdapter adapter = null;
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

	final Cursor queryProvinces(ProvQueryHandler2 queryHandler, boolean requery) {
    	// A null handler is rejected with IllegalArgumentException before any SQL is built.
    	if(queryHandler == null) {
    		throw new IllegalArgumentException();
    	}

    	String where = null;
    	
    	// Only the name column is prefix-matched; with empty text, where stays null and every
    	// province is returned. Example: text a"b becomes name LIKE "a""b%".
    	if(!TextUtils.isEmpty(searchText)) {
    		// escape quotes so the input stays inside the SQL string literal
    		where = "name" + " LIKE \"" + searchText.replace("\"", "\"\"") + "%\"";
    	}

    	Cursor cursor = queryHandler.query(
    			WStore.ProvinceColumns.CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build(),
    			where,
    			requery);
		if(cursor != null) {
	    	// Only when requery is true and a cursor comes back are the adapter and counter
	    	// updated here.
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
    	// Nothing happens before the adapter exists. changeCursor must run first because it sets
    	// this.cursor; a null or finishing-time cursor leaves it null, so no counter is drawn.
    	if(adapter != null) {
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
		    	
		    	String f2 = getString(R.string.strWeatherInputCount2);
		    	String f = String.format(f2, count, count2);
		    	// Example: "Found %d of %d" with 34 total and 7 shown gives index 6, index2 8,
		    	// index3 12+2-2=12 and index4 13, coloring "34" blue and "7" red in "Found 34 of
		    	// 7".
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

		// Only request code 0 with RESULT_OK ends this screen, passing the child's data up
		// unchanged.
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
		// A retained adapter already holds its cursor, so only a new adapter runs queryProvinces;
		// setActivity is needed in both cases for changeCursor.
		adapter = (MyAdapter)getLastNonConfigurationInstance();
		if(adapter != null) {
			adapter.setActivity(this);
			setListAdapter(adapter);
		}
		else{
	        adapter = new MyAdapter(this, getApplication(), new String[0], new int[0]);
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
	      	// Both the adapter's cursor and the mirrored field are closed before the adapter is
	      	// detached.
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

/**
 * Shows each province name in the view_cic layout. provUi is fixed at construction for the text
 * color; activity, set through setActivity, supplies the finishing check and the shared cursor
 * field.
 */
static class MyAdapter extends SimpleCursorAdapter {
	final WeatherListProvUI provUi;
	private int nameColumn;
	
	WeatherListProvUI activity = null;

	private ProvQueryHandler2 queryHandler = null;
	public MyAdapter(WeatherListProvUI provUi, Context context, String[] from, int[] to) {
		super(context, R.layout.view_cic, null, from, to);
		this.provUi = provUi;
		queryHandler = new ProvQueryHandler2(this, context.getContentResolver());
		
		// With a null cursor this does nothing, so nameColumn stays 0 until a real cursor arrives.
		bindNameColumn((Cursor)null);
	}

	private void bindNameColumn(Cursor cursor) {
		if(cursor != null) {
			// Throws IllegalArgumentException if the cursor lacks a name column.
			nameColumn = cursor.getColumnIndexOrThrow("name");
		}
	}

	public final ProvQueryHandler2 getQueryHandler() {
		return queryHandler;
	}

	public final void setActivity(WeatherListProvUI activity) {
		this.activity = activity;
	}

	@Override
    public void bindView(View v, Context context, Cursor c) {
    	super.bindView(v, context, c);
	
    	// The holder from newView saves a view lookup on every bind; the empty column mapping
    	// means the name is set only here.
    	MyAdapterViewHolder holder = (MyAdapterViewHolder)v.getTag();
		holder.textView.setText(c.getString(nameColumn));
		holder.textView.setTextColor(provUi.textColor);
    }

	@Override
	public void changeCursor(Cursor cursor) {
        // A cursor delivered while the activity finishes is closed and treated as null.
        if(activity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        // The same cursor twice is ignored; a new one updates the field and column index, and the
        // base class closes the old cursor.
        if(cursor != activity.cursor) {
            activity.cursor = cursor;
            bindNameColumn(cursor);
            super.changeCursor(cursor);
        }
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		// The holder caches the name TextView for bindView.
		MyAdapterViewHolder holder = new MyAdapterViewHolder(this);
		holder.textView = (TextView)view.findViewById(R.id.city_cic_name);
        view.setTag(holder);
        return view;
	}
}
}
