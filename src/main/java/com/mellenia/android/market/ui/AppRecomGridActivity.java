/*
 * Shows a grid of recommended apps. onCreate sets the layout, hides the refresh and more buttons,
 * skins the title bar and binds a RecomAdapter to the GridView, then has the adapter read its
 * items with the configured font colour. Taps go to RecomItemClickListener, which reads items
 * through the package-visible adapter field, so that field must be set while the grid can be
 * clicked.
 */
package com.mellenia.android.market.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.market.ui.adapter.RecomAdapter;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;

/**
 * 应用推荐Activity
 *
 */
public class AppRecomGridActivity extends BaseActivity
{
	
	//GridView控件对象
	private GridView gridView = null;
	//gridView的adapter
	RecomAdapter adapter = null;
	private int textColor = Color.BLACK;
	
	private AdapterView.OnItemClickListener itemClickListener = new RecomItemClickListener(this);
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //设置页面布局文件
        setContentView(R.layout.activity_app_recom_grid);
		//设置标题文本内容
		setTitleText(getString(R.string.str_app_recom));
		findViewById(R.id.btnRefresh).setVisibility(View.GONE);
    	findViewById(R.id.btnTitleMore).setVisibility(View.GONE);

		//显示
		SkinManager.setSkinTitle(findViewById(R.id.llTitleBar));
		
		textColor = WeatherConfig.Instance().getOtherFontClr();
		
		//从xml布局文件中获取GridView控件
		gridView = (GridView) findViewById(R.id.gridView);
		// Returns what the previous instance handed over across a configuration change, or null on
		// a fresh start; the cast expects a RecomAdapter, and a new one is built when none came
		// over.
		adapter = (RecomAdapter) getLastNonConfigurationInstance();
		if(adapter == null)
			adapter = new RecomAdapter(this);
		
		//为GridView设置Adapter数据适配器
		gridView.setAdapter(adapter);
		adapter.setTextColor(textColor);
		adapter.loadItems();
		
		//为GridView添加事件监听器
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setSelector(R.drawable.non_selected);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		gridView.setAdapter(null);
		adapter = null;
	}
}
