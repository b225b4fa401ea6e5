/*
 * Lists cities for the user to pick, optionally limited to one province given by the "province"
 * extra and narrowed by text typed in the search box. queryCities turns the province id and the
 * current searchText into a SQL where clause and passes it to the adapter's QueryHandler. With
 * requery set, it also passes the resulting cursor to updateCountText. That method swaps the
 * adapter's cursor; MyAdapter.changeCursor mirrors the new cursor into the activity's cursor
 * field, which then decides whether the counter is drawn. The adapter is reused across
 * configuration changes, and onDestroy closes the cursor it shows.
 */
package com.mellenia.android.weather.ui.city.ui;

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

public class WeatherListCityUI extends BaseListActivity implements Defs {
	MyAdapter adapter = null;
	Cursor cursor = null;
	String searchText = null;
	/**
	 * -1 means no province filter; onCreate replaces it with the "province" extra.
	 */
	private long provId = -1;
	
	int textColor = Color.BLACK;
	
	private TextWatcher searchWatcher = new ListCitySearchWatcher(this);
			
	AdapterView.OnItemClickListener itemClickListener = new ListCityItemClickListener(this);

	final Cursor queryCities(QueryHandler queryHandler, boolean requery) {
    	// A null handler is rejected with IllegalArgumentException before any SQL is built.
    	if(queryHandler == null) {
    		throw new IllegalArgumentException();
    	}

    	String where = null;

    	if(provId != -1) {
    		where = "prov_id = " + provId;
    	}
    	
    	// Search text adds a prefix match on name, pyname, pyshort, zipcode and areacode joined by
    	// OR, ANDed after the province filter when there is one. Example: province 5 and text be
    	// give prov_id = 5 AND (name LIKE "be%" OR ... OR areacode LIKE "be%"). With neither,
    	// where stays null and all cities match.
    	if(!TextUtils.isEmpty(searchText)) {
    		// escape quotes so the input stays inside the SQL string literal
    		String pattern = searchText.replace("\"", "\"\"");
    		if(!TextUtils.isEmpty(where)) {
    			where += " AND ";
    		} else {
    			where = "";
    		}
    		where += "(" + "name" + " LIKE \"" + pattern + "%\"" + " OR "
    					+ "pyname" + " LIKE \"" + pattern + "%\"" + " OR "
    					+ "pyshort" + " LIKE \"" + pattern + "%\"" + " OR "
    					+ "zipcode" + " LIKE \"" + pattern + "%\"" + " OR "
    					+ "areacode" + " LIKE \"" + pattern + "%\")";
    	}

    	Cursor cursor = queryHandler.query(
    			WStore.CityColumns.CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build(),
    			where,
    			requery);
		if(cursor != null) {
	    	// Only when requery is true and a cursor comes back are the adapter and counter
	    	// updated here; otherwise the caller gets the cursor to handle.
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
    	// Nothing happens before the adapter exists. changeCursor runs first because it sets
    	// this.cursor, which the next check reads. A null cursor, or one closed because the
    	// activity is finishing, leaves this.cursor null, so only the context menu is closed.
    	if(adapter != null) {
    		adapter.changeCursor(cursor);
    	    if(this.cursor == null) {
    			this.closeContextMenu();
    	    }
    	    else{
		    	// Total from the city manager, shown from the new cursor. Same offset arithmetic
		    	// as the province screen: "Found %d of %d" with 2000 and 7 gives index 6, index2
		    	// 10, index3 12+4-2=14 and index4 15, coloring "2000" and "7".
		    	int count = DBMgr.Instance().getCityMgr().count2(this);
		    	int count2 = 0;
		    	if(cursor != null){
		    		count2 = cursor.getCount();
		    	}
		    	
		    	String f2 = getString(R.string.strWeatherInputCount);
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
	
    /**
     * On create
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.weather_search);
        
		Intent intent = getIntent();
		if(intent != null) {
			// A missing extra keeps -1, so all cities are listed.
			provId = intent.getLongExtra("province", -1);
		}

		findViewById(R.id.strTopbarDivAdd).setVisibility(View.GONE);
		findViewById(R.id.strSearchBarBt).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.strTopbarTitle)).setText(getString(R.string.strSearchCitySearchInput));
		
		((EditText)findViewById(R.id.strSearchEt2)).setHint(getString(R.string.strSearchCityHint));
		((EditText)findViewById(R.id.strSearchEt2)).addTextChangedListener(searchWatcher);
		
		SkinManager.setSkinTitle(findViewById(R.id.strTopbarBg));
		
		textColor = WeatherConfig.Instance().getOtherFontClr();
		// A retained adapter already holds its cursor, so only a new adapter triggers queryCities.
		// setActivity is needed in both cases because changeCursor reads the activity's finishing
		// state and cursor field.
		adapter = (MyAdapter)getLastNonConfigurationInstance();
		if(adapter != null) {
			adapter.setActivity(this);
			setListAdapter(adapter);
		}
		else{
	        adapter = new MyAdapter(this, getApplication(), new String[0], new int[0]);
			adapter.setActivity(this);
	        setListAdapter(adapter);
	        
	        queryCities(adapter.getQueryHandler(), true);
		}

		getListView().setOnItemClickListener(itemClickListener);
	    getListView().setSelector(R.drawable.weather_selector_style_2);
	    getListView().setDivider(this.getResources().getDrawable(R.drawable.weather_listview_divide_line_shape));		
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();

      	if(adapter != null) {
	      	// The adapter's cursor and the cursor field are both closed; changeCursor keeps them
	      	// pointing at the same object.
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
 * Shows each city name in the view_cic layout. cityUi is fixed at construction and gives the text
 * color; activity is replaced through setActivity and is used for the finishing check and the
 * shared cursor field.
 */
static class MyAdapter extends SimpleCursorAdapter {
	final WeatherListCityUI cityUi;
	private int nameColumn;
	
	WeatherListCityUI activity = null;

	private QueryHandler queryHandler = null;
	public MyAdapter(WeatherListCityUI cityUi, Context context, String[] from, int[] to) {
		// No initial cursor and empty from/to arrays, so the base class maps no columns and
		// bindView sets the name itself.
		super(context, R.layout.view_cic, null, from, to);
		this.cityUi = cityUi;
		queryHandler = new QueryHandler(this, context.getContentResolver());
		
		// With a null cursor this does nothing, so nameColumn stays 0 until a real cursor arrives.
		bindNameColumn((Cursor)null);
	}

	private void bindNameColumn(Cursor cursor) {
		if(cursor != null) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no name
			// column.
			nameColumn = cursor.getColumnIndexOrThrow("name");
		}
	}

	public final QueryHandler getQueryHandler() {
		return queryHandler;
	}

	public final void setActivity(WeatherListCityUI activity) {
		this.activity = activity;
	}

	@Override
    public void bindView(View v, Context context, Cursor c) {
    	super.bindView(v, context, c);
	
    	// The holder was attached in newView, so the name TextView is not looked up on every bind.
    	CityViewHolder holder = (CityViewHolder)v.getTag();
		holder.textView.setText(c.getString(nameColumn));
		holder.textView.setTextColor(cityUi.textColor);
    }

	@Override
	public void changeCursor(Cursor cursor) {
        // A cursor arriving while the activity finishes is closed at once and treated as null, so
        // it is not left open after onDestroy.
        if(activity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        // Passing the cursor already shown does nothing. Otherwise the field, the column index and
        // the base adapter are updated, and CursorAdapter.changeCursor closes the previous cursor.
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
		CityViewHolder holder = new CityViewHolder(this);
		holder.textView = (TextView)view.findViewById(R.id.city_cic_name);
        view.setTag(holder);
        return view;
	}
}
}
