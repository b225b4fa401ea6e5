/*
 * Runs the screen where the user adds cities to the selected-city list and views that list in a
 * draggable TouchListView. A city comes from the autocomplete box or the hot-city screen. onCreate
 * wires the views and listeners, each helper listener built with this activity, and then builds or
 * restores MyCursorAdapter and starts the async selected-city query. It also starts and binds
 * WeatherService. Query results reach the list through updateCursor and
 * MyCursorAdapter.changeCursor, which also records the live cursor in this activity's cursor
 * field. selectedCityId and selectedCityName hold a pending choice until the add button uses it.
 * onDestroy clears the service cache, unbinds, stops GPS listening and closes the cursors.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mellenia.android.base.BaseListActivity;
import com.mellenia.android.base.DragListener;
import com.mellenia.android.base.DropListener;
import com.mellenia.android.base.TouchListView;
import com.mellenia.android.dialog.MessageDialog;
import com.mellenia.android.gps.GpsStateListener;
import com.mellenia.android.gps.LocationCallback;
import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.IWeatherService;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.WeatherUtils.Defs;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.CityBean;
import com.mellenia.android.weather.provider.dbmgr.BeanCursorReader;
import com.mellenia.android.weather.provider.dbmgr.CityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBCityMgr;
import com.mellenia.android.weather.provider.dbmgr.DBMgr;
import com.mellenia.android.weather.provider.dbmgr.DBProvMgr;
import com.mellenia.android.weather.provider.dbmgr.IDBBaseMgr;
import com.mellenia.android.weather.ui.city.ui.WeatherHotCityUI;

/**
 *	[添加城市界面]
 *	
 */
public class WeatherSettingCityUI extends BaseListActivity 
	implements View.OnClickListener, Defs
{
	/**
	 * Filled in onCreate from getListView, so the layout's list must be a TouchListView or the
	 * cast fails.
	 */
	TouchListView touchListView = null;
	GpsStateListener gpsStateListener = null;
	AutoCompleteTextView cityInput = null;
	MyCursorAdapter cityAdapter = null;
	/**
	 * MyCursorAdapter.changeCursor writes this field and compares against it, so the same cursor
	 * is never rebound twice; onDestroy closes it.
	 */
	Cursor cursor = null;	//城市查询结果集
	/**
	 * -1 means no pending choice; it is set from the hot-city result and reset to -1 after a
	 * successful add.
	 */
	long selectedCityId = -1;
    /**
     * On add, the trimmed input is compared with this name; when they match, selectedCityId is
     * used directly and no database lookup runs.
     */
    String selectedCityName = null;
    
	private MessageDialog dialog = null;
	/**
	 * Checked for null before every clearCache call, because bindService connects asynchronously.
	 */
	IWeatherService weatherService = null;
	/**
	 * Chosen in onCreate: the other-font colour if that switch is on, else the setting colour; it
	 * colours the add button and every list row title.
	 */
	int textColor = Color.BLACK;
	BeanCursorReader cityMgr = new CityMgr();
	IDBBaseMgr provMgr = new DBProvMgr();
	
	//weather服务连接对象
	private ServiceConnection serviceConnection = new CityServiceConnection(this);
	
	DownloadCallback httpListener = new CityHttpListener(this);
	
	private LocationCallback gpsListener = new CityGpsListener(this);
	
	private TextWatcher textWatcher = new CityInputWatcher(this);
	
	Handler handler = new CityHandler(this);	//异步处理器
	AdapterView.OnItemClickListener cityInputClickListener = new CityInputItemClickListener(this);	//城市输入框列表选中事件
	AdapterView.OnItemClickListener listItemClickListener = new CityListItemClickListener(this);	//城市列表选中事件
	private DragListener touchListener = new CityTouchListener(this);//TouchListView拖拽事件的响应
	private DropListener listViewListener = new CityDragListener(this);//TouchListView拖放事件的响应
	
	/**
	 *	查询所选城市表
	 *	@param queryHandler 查询处理器
	 *	@param isAsync 是否异步处理
	 */
	final Cursor queryCities(CityQueryHandler queryHandler, boolean isAsync)
	{
		// Queries the selected-city URI with distinct=true, oldest date first. A null handler
		// throws IllegalArgumentException. For an async call, a non-null returned cursor is pushed
		// into the list at once; a sync caller gets the cursor back and must hand it on itself.
		Cursor cursor = null;
		if (queryHandler == null) 
			throw new IllegalArgumentException();
		Uri uri = WStore.SelCityColumns.CONTENT_URI.buildUpon()
														.appendQueryParameter(
																"distinct", 
																"true").build();
		String order = "date ASC";
		cursor = queryHandler.query(uri, order, isAsync);
		if(cursor != null && isAsync) updateCursor(cursor);
		return cursor;
	}
	
	/**
	 * [根据GPS开关启动或停止监听]
	 *
	 */
    private void updateGpsView()
    {
    	// gpsStateListener must already exist; onCreate builds it before the first call, and
    	// onActivityResult calls this again after the location settings screen returns.
    	boolean ok = MelleniaTools.getGPSEnabled(this);
    	if(ok)
	    {
    		gpsStateListener.start();
    	}
    	else
    	{
    		gpsStateListener.stop();
    	}
    }
    
    /**
	 * [refreshGpsState 刷新gps的状态]
	 *
	 */
    private void refreshGpsState()
    {
    	// Enabled shows the open background and info text 1; disabled also restyles the open-GPS
    	// image. The enabled branch leaves that image's background as it was.
    	boolean ok = MelleniaTools.getGPSEnabled(this);
    	if(ok)
    	{
    		View gpsLayoutView = findViewById(R.id.weather_hc061_city_gps_bg);
    		gpsLayoutView.setBackgroundResource(R.drawable.weather_hc061_city_gps_open);
    		TextView gpsInfoView = (TextView)findViewById(R.id.weather_hc061_city_gps_info);
    		gpsInfoView.setText(getString(R.string.weather_hc061_city_gps_info_1));
    	}
    	else
    	{
    		View openGPSImgView = findViewById(R.id.weather_hc061_city_gps_img_open);
    		openGPSImgView.setBackgroundResource(R.drawable.weather_hc061_btn_layout_bg);
    		View gpsLayoutView = findViewById(R.id.weather_hc061_city_gps_bg);
    		gpsLayoutView.setBackgroundResource(R.drawable.weather_hc061_city_gps_close);
    		TextView gpsInfoView = (TextView)findViewById(R.id.weather_hc061_city_gps_info);
    		gpsInfoView.setText(getString(R.string.weather_hc061_city_gps_info_2));
    	}
    }

	/**
	 * 更新列表
	 * @param cursor
	 */
	public final void updateCursor(Cursor cursor)
	{
		// Does nothing once onDestroy has nulled cityAdapter, so a query finishing after destroy
		// does not touch the list.
		if(cityAdapter != null)
		{
			cityAdapter.changeCursor(cursor);
			if(this.cursor == null)
				this.closeContextMenu();
		}
		
	}
	
	/**
	 * 有所选城市时显示按钮，否则隐藏
	 */
	void updateAboutButton()
	{
		// The about icon shows only while at least one selected city exists.
		boolean hasCity = DBMgr.Instance().getCitySelMgr().existsSelected(getApplicationContext());
		findViewById(R.id.weather_hc061_city_img_about).setVisibility(hasCity ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 0 is the system location settings opened from the GPS area; 1 is the
		// hot-city screen.
		switch(requestCode)
		{
		case 0:
			updateGpsView();
        	refreshGpsState();
			break;
			
		case 1:
			// 热门城市
			if(resultCode == RESULT_OK && data != null) {
				// A missing id extra yields -1, the same value as no pending choice.
				selectedCityId = data.getLongExtra("city_id", -1);
				selectedCityName = data.getStringExtra("city");
				cityInput.setText(selectedCityName);
				cityInput.setSelection(selectedCityName.length());	//游标置于文本尾部
			}
			break;
		}

	}

	/**
	 * 响应界面按钮
	 */
	public void onClick(View view)
	{
		switch(view.getId())
        {	
		//关于
		case R.id.weather_hc061_city_img_about:
			// The dialog is kept in a field, and its clicks go to CityDialogListener.
			dialog = new MessageDialog(this);
			dialog.setTitleText(getString(R.string.weather_hc016_title_city));
			dialog.setMessage(getString(R.string.weather_hc061_about_message));
			dialog.setClickListener(new CityDialogListener(this));
			dialog.show();
			break;
			
		case R.id.weather_hc061_city_gps_bg:
			// Uses request 0 so the GPS listener and banner are refreshed when the user comes
			// back.
			this.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			break;
			
		case R.id.weather_hc061_city_btn_add_city:
			
			// Empty input only focuses the box. Two paths follow: text that differs from the
			// pending name is looked up by name, and text that matches uses the pending id and
			// name as they are.
			String input = cityInput.getText().toString().trim();
			if(TextUtils.isEmpty(input))
			{
				cityInput.requestFocus();
				break;
			}
			if(!input.equals(selectedCityName))
			{
				long localId = -1;
				String selectedName = input;
				CityBean cityBean = null;
				// No matching city keeps focus on the input and adds nothing.
				String where = DBCityMgr.getWhere(input);
				cityBean = (CityBean) DBMgr.Instance().getCityMgr().queryOne(getApplicationContext(), where);
				if(cityBean == null)
				{
					cityInput.requestFocus();
					break;
				}
				// The stored id is the match's parentId, and the name is the database's own
				// spelling rather than the typed text.
				localId = cityBean.getParentId();
				selectedName = cityBean.getCityName();
				// A city already in the list is silently skipped, leaving the input and pending
				// choice untouched.
				boolean exists = DBMgr.Instance().getCitySelMgr().existsCity(this, localId, selectedName);
				if(!exists)
				{
					DBMgr.Instance().getCitySelMgr().insert(this, localId, selectedName, false);

					cityInput.setText("");
					selectedCityId = -1;
					selectedCityName = null;
					
					// A RemoteException is only logged, so the insert stands and the list still
					// reloads.
					try
					{
						if (weatherService != null) weatherService.clearCache();
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
					
					// Async reload; the new cursor reaches the list through updateCursor.
					queryCities(cityAdapter.getQueryHelper(), true);//从db查询并更新列表
				}
			}
			else
			{				
				boolean exists = DBMgr.Instance().getCitySelMgr().existsCity(this, selectedCityId, selectedCityName);
				if(!exists)
				{
					DBMgr.Instance().getCitySelMgr().insert(this, selectedCityId, selectedCityName, false);
					
					cityInput.setText("");
					selectedCityId = -1;
					selectedCityName = null;
					
					try
					{
						if (weatherService != null) weatherService.clearCache();
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
					queryCities(cityAdapter.getQueryHelper(), true);
				}
			}
			break;
			
		case R.id.weather_hc061_city_layout_hot:
			// Result arrives in onActivityResult under request 1 and fills the input box.
			Intent intent = new Intent(this, WeatherHotCityUI.class);
			this.startActivityForResult(intent, 1);
			break;
			
        }
		
	}
	
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //设置布局
        setContentView(R.layout.weather_hc061_city_index_ui);
        
        // Must run before the WeatherConfig.Instance() reads below.
        WeatherConfig.initPrefer(this);

      //隐藏标题栏按钮
		View view = findViewById(R.id.weather_hc016_header_btn_left);
        view.setVisibility(View.GONE);
        view = findViewById(R.id.weather_hc061_city_img_about);
        view.setVisibility(View.GONE);
        view = findViewById(R.id.weather_hc061_city_img_about);
        view.setBackgroundResource(R.drawable.weather_hc061_btn_back_selector);

        //界面--题名自适应
        SkinManager.setSkinTitle(findViewById(R.id.weather_hc061_city_header_view));
        
        //设置字体颜色
        if(WeatherConfig.Instance().isOtherFontClrOn())
		{
        	textColor = WeatherConfig.Instance().getOtherFontClr();
		}
        else
        {
        	textColor = WeatherConfig.Instance().getSetFontClr();
        }
        
		//设置顶部标题
		TextView titleView = (TextView)findViewById(R.id.weather_hc061_city_header_title);
		titleView.setText(getString(R.string.weather_hc016_title_city));
		
		//设置输入框字
		 view = findViewById(R.id.weather_hc061_city_city_input);
		 AutoCompleteTextView inputView = (AutoCompleteTextView)view;
		 inputView.setHint(getString(R.string.weather_hc061_city_input));
	   
		//设置添加按钮
		Button button = (Button)findViewById(R.id.weather_hc061_city_btn_add_city);
		button.setText(getString(R.string.weather_hc011_add_city));
		button.setTextColor(textColor);
        
        //为按钮绑定事件监听器
        findViewById(R.id.weather_hc061_city_btn_add_city).setOnClickListener(this);
        findViewById(R.id.weather_hc061_city_img_about).setOnClickListener(this);
        findViewById(R.id.weather_hc061_city_gps_bg).setOnClickListener(this);
        findViewById(R.id.weather_hc061_city_layout_hot).setOnClickListener(this);

        //清空城市表是否选择更新标志
        DBMgr.Instance().getCitySelMgr().update(getApplicationContext(), false);
        
	    //gps状态变化
       gpsStateListener = new GpsStateListener(this, gpsListener);
        
        //城市选择输入框
        cityInput = (AutoCompleteTextView)findViewById(R.id.weather_hc061_city_city_input);
        // Autocomplete source is the whole city table with distinct=true; the adapter receives the
        // cursor directly.
        Uri city_uri = WStore.CityColumns.CONTENT_URI.buildUpon()
				.appendQueryParameter("distinct", "true").build();
        Cursor city_cursor = getContentResolver().query(city_uri, null, null, null, null);
        // 设置自动补全提供者
        CityAutoCompleteAdapter cityInputAdapter = new CityAutoCompleteAdapter(this, this, city_cursor);
        cityInput.setAdapter(cityInputAdapter);
        // 设置选中监听
        cityInput.setOnItemClickListener(cityInputClickListener);
        cityInput.addTextChangedListener(textWatcher);
        
		//恢复或建立城市列表适配器
		cityAdapter = (MyCursorAdapter)getLastNonConfigurationInstance();
		if(cityAdapter != null)
		{
			cityAdapter.setCityUI(this);
			setListAdapter(cityAdapter);
		}
		else
		{
			//建立城市列表的数据视图适配器
			cityAdapter = new MyCursorAdapter(this, getApplication(), new String[0], new int[0]);
			cityAdapter.setCityUI(this);
			setListAdapter(cityAdapter);
			queryCities(cityAdapter.getQueryHelper(), true);
		}

		//建立城市列表视图
		touchListView = (TouchListView)getListView();
		touchListView.setOnItemClickListener(listItemClickListener);
		// 设置拖拽事件
		touchListView.setDragListener(touchListener);
		touchListView.setDropListener(listViewListener);
		touchListView.setSelector(R.drawable.weather_hc061_touch_list_selector);
		Resources res = getResources();
		Drawable line = res.getDrawable(2130837553);
		touchListView.setDivider(line);
        
		//刷新gps状态
		updateGpsView();
		refreshGpsState();
		
		//启动天气服务，绑定时不自动创建
        Intent service = new Intent(this, WeatherService.class);
        this.startService(service);
        bindService(service, serviceConnection, 0);
    }
	
	/**
     * 销毁
     */
    protected void onDestroy()
    {
    	super.onDestroy();
    	// The cache is cleared while the binding is still held, before unbindService.
    	try
		{
			if (weatherService != null) weatherService.clearCache();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		this.unbindService(serviceConnection);
        gpsStateListener.stop();
        // Closes both the adapter's cursor and the tracked one, which are normally the same
        // object.
        if(cityAdapter != null)
		{
        	Cursor cursor = cityAdapter.getCursor();
        	if(cursor != null) cursor.close();
		}
        if(cursor != null) cursor.close();
        cursor = null;
        // Nulling the adapter makes any later updateCursor call a no-op.
        this.setListAdapter(null);
        cityAdapter = null;
    }
	

	//------自定义列表适配器
	static class MyCursorAdapter extends SimpleCursorAdapter{

		//界面对象
		final WeatherSettingCityUI cityUI;
		
        //“城市”界面引用
        WeatherSettingCityUI cityUIRef = null;
        
        /**
         * One query handler per adapter; it survives configuration changes along with the adapter.
         */
        private CityQueryHandler queryHelper = null;
        
        /**
         * Column indexes stay 0 until bindColumns sees a real cursor; the constructor call passes
         * null and sets nothing.
         */
        private int idColumn;		//列:城市ID
		private int nameColumn;	//列:城市名称
		private int selectsColumn;	//列:选中状态

		//----构造方法
		//classCityUI: 城市界面
		//context: 上下文
		//from: 数据来源列字段
		//to: 画面ID列表
		public MyCursorAdapter(WeatherSettingCityUI classCityUI, Context context, String[] from, int[] to) {
			
			// Starts with no cursor; rows appear only after a query result arrives through
			// changeCursor.
			super(context, R.layout.weather_hc061_city_item, null, from, to);
			
			cityUI = classCityUI;
			//查询异步处理器
            queryHelper = new CityQueryHandler(this, context.getContentResolver());
            //绑定列
            bindColumns(null);
		}

		private void bindColumns(Cursor cursor)
		{
			if(cursor != null){
				// getColumnIndexOrThrow makes a cursor missing _id, name or selects fail when it
				// is swapped in, not while rows are drawn.
				idColumn = cursor.getColumnIndexOrThrow("_id");
				nameColumn = cursor.getColumnIndexOrThrow("name");
				selectsColumn = cursor.getColumnIndexOrThrow("selects");
			}
		}

		//获取查询处理器
		public final CityQueryHandler getQueryHelper(){
			return queryHelper;
		}
		
		/**
         *	城市UI引用
         */
		public final void setCityUI(WeatherSettingCityUI ui){
			cityUIRef = ui;
		}
		
		/**
         * 绑定View:适配器功能函数，重载SimpleCursorAdapter的bindView
         */
        public void bindView(View view, Context context, Cursor cursor) {
        	
        	super.bindView(view, context, cursor);
        	
        	// The holder is attached once per row view in newView and reused on every rebind.
        	CityViewHolder holder = (CityViewHolder)view.getTag();

            long id = cursor.getLong(idColumn);
            
            // Any non-zero selects value counts as checked.
            boolean selected = cursor.getInt(selectsColumn) == 0 ? false : true;
            
            holder.titleView.setText(cursor.getString(nameColumn));
            
            holder.titleView.setTextColor(cityUI.textColor);
            holder.iconView.setVisibility(View.VISIBLE);
            
            holder.checkBox.setChecked(selected);
            // The row's _id travels on the checkbox tag, so the shared click listener can tell
            // rows apart.
            holder.checkBox.setTag(id);
            
            //勾选框点击响应
            holder.checkBox.setOnClickListener(new CityCheckClickListener(this));
        }

        /**
         * 新建View
         */
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            
        	View v = super.newView(context, cursor, parent);

        	CityViewHolder holder = new CityViewHolder(cityUI);

        	holder.checkBox = (CheckBox) v.findViewById(R.id.weather_hc061_city_checkbox);
        	holder.titleView = (TextView) v.findViewById(R.id.weather_hc061_city_txt_name);
        	holder.iconView = (ImageView) v.findViewById(R.id.weather_hc061_city_img_icon);
            
        	v.setTag(holder);
        	
        	return v;
        }

        /**
         * 更换Cursor
         */
        public void changeCursor(Cursor cursor) {
        	
          // If the activity is finishing, an incoming cursor is closed and replaced by null, so no
          // open cursor is kept. Otherwise a cursor equal to cityUIRef.cursor is skipped. A new
          // one is recorded, its columns are resolved, and the base class swaps it in and closes
          // the old one. setCityUI must run before the first call.
          if (cityUIRef.isFinishing() && cursor != null) {
        	  cursor.close();
        	  cursor = null;
          }
          
          if (cursor != cityUIRef.cursor) {
        	  cityUIRef.cursor = cursor;
        	  bindColumns(cursor);
        	  super.changeCursor(cursor);
          }
        }
		
	}
}
