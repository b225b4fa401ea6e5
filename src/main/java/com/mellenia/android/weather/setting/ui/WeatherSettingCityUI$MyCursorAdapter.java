package com.mellenia.android.weather.setting.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mellenia.android.weather.R;

//------自定义列表适配器
	class WeatherSettingCityUI$MyCursorAdapter extends SimpleCursorAdapter{

		//界面对象
		final WeatherSettingCityUI cityUI;
		
        //“城市”界面引用
        WeatherSettingCityUI cityUIRef = null;
        
        /**
         * cityUI is fixed at construction and supplies the text colour and view holders. cityUIRef
         * is replaced through setCityUI when a new activity takes the adapter over, and
         * changeCursor reads it.
         */
        private CityQueryHandler queryHelper = null;
        
        private int idColumn;		//列:城市ID
		private int nameColumn;	//列:城市名称
		private int selectsColumn;	//列:选中状态

		//----构造方法
		//classCityUI: 城市界面
		//context: 上下文
		//from: 数据来源列字段
		//to: 画面ID列表
		public WeatherSettingCityUI$MyCursorAdapter(WeatherSettingCityUI classCityUI, Context context, String[] from, int[] to) {
			
			// Starts with no cursor; column indices are set when the first cursor arrives in
			// changeCursor.
			super(context, R.layout.weather_hc061_city_item, null, from, to);
			
			cityUI = classCityUI;
			//查询异步处理器
            queryHelper = new CityQueryHandler(this, context.getContentResolver());
            //绑定列
            bindColumns(null);
		}

		/**
		 * A null cursor leaves the earlier indices unchanged. A cursor without _id, name or
		 * selects throws.
		 */
		private void bindColumns(Cursor cursor)
		{
			if(cursor != null){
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
        	
        	CityViewHolder holder = (CityViewHolder)view.getTag();

            long id = cursor.getLong(idColumn);
            
            // Any non-zero "selects" value counts as checked.
            boolean selected = cursor.getInt(selectsColumn) == 0 ? false : true;
            
            holder.titleView.setText(cursor.getString(nameColumn));
            
            holder.titleView.setTextColor(cityUI.textColor);
            holder.iconView.setVisibility(View.VISIBLE);
            
            holder.checkBox.setChecked(selected);
            // The row id is kept on the checkbox tag so the click listener knows which city was
            // toggled.
            holder.checkBox.setTag(id);
            
            //勾选框点击响应
            holder.checkBox.setOnClickListener(new CitySelectClickListener(this));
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
        	
          // While the activity is finishing, an incoming cursor is closed and replaced by null, so
          // the list drops its data instead of holding an open cursor. Passing the current cursor
          // again does nothing.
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
