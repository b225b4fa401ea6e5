/*
 * Lists the saved PM2.5 rankings of one type, and two buttons switch between type 0 and type 1.
 * Rows arrive through refreshData, which runs a query handler and passes any cursor it gets to
 * changeCursor. changeCursor is the one place that replaces both the cursor field and the
 * adapter's cursor. onCreate builds the selector, the adapter and the item listener before the
 * first query, then starts the network request tagged RANKING_TAG. onDestroy detaches the adapter
 * and closes the cursor it holds.
 */
package com.mellenia.android.weather.ui.pm25.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellenia.android.base.BaseListActivity;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.parse.WeatherParsePM25;
import com.mellenia.android.weather.provider.WStore;
import com.mellenia.android.weather.provider.dbbean.IndexedValueBean;

/**
 * PM2.5排行榜：按排名类型（0 空气最好的城市，1 空气最差的城市）列出保存的排名，
 * 打开时从网络刷新（RankingCallback 保存后通知 RankingHandler 重新查询）。
 */
public class PM25RankingListActivity extends BaseListActivity {

	/** 排行榜页面地址（网站首页列出排行榜） */
	static final String RANKING_URL = "http://www.cnpm25.cn/";

	/** 排行榜请求的标记，RankingCallback 只处理这个值 */
	static final int RANKING_TAG = 4;

	/**
	 * Built along with the activity; onDestroy removes its pending message 3.
	 */
	final Handler handler = new RankingHandler(this);

	/** 当前列表使用的Cursor，与adapter中的一致 */
	Cursor cursor = null;

	/**
	 * Built in onCreate after setContentView, because it looks up its buttons in that layout.
	 */
	TypeSelector typeSelector = null;

	private MyAdapter adapter = null;

	/**
	 * 查询指定排名类型的数据
	 * @param type 排名类型 0/1
	 * @param queryHandler 查询用的handler，为null时使用adapter的
	 * @param async 是否异步查询；同步时直接显示结果
	 */
	final Cursor refreshData(int type, RankingQueryHandler queryHandler, boolean async) {
		// Falling back to the adapter's handler needs the adapter, so this only works after
		// onCreate has created it.
		if (queryHandler == null) {
			queryHandler = adapter.queryHandler;
		}
		// Any type other than 1 selects type 0 rows; type 2, for example, reads ranking_type = 0.
		Cursor c = queryHandler.queryCursor(WStore.PM25RankingColumns.CONTENT_URI,
				type == 1 ? "ranking_type = 1" : "ranking_type = 0", async);
		// A null result leaves the current list unchanged.
		if (c != null) {
			changeCursor(c);
		}
		return c;
	}

	/**
	 * 更换列表的Cursor；界面关闭中时关闭新Cursor
	 */
	final void changeCursor(Cursor c) {
		// Once the activity is finishing, a new cursor is closed and the list is cleared instead,
		// so no cursor outlives the screen.
		if (isFinishing() && c != null) {
			c.close();
			c = null;
		}
		// Rebinding happens only for a different cursor, which keeps the field and the adapter on
		// the same one.
		if (c != cursor) {
			cursor = c;
			adapter.changeCursor(c);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_pm25_ranking);

		typeSelector = new TypeSelector(this);
		adapter = new MyAdapter(this);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new RankingItemClickListener(this));

		// The first query is asynchronous and uses the selector's initial type, 0.
		refreshData(typeSelector.getSelectedType(), null, true);

		// 从网络获取最新排行榜
		HttpAsyncReqRunner.request(this, RANKING_URL, "GET", RANKING_TAG, null, null, new RankingCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing message 3 keeps it from running after the screen is gone.
		handler.removeMessages(3);
		// The adapter is detached before the cursor is closed, so the list stops reading from it
		// first.
		setListAdapter(null);
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * 排名类型的选择按钮
	 */
	static final class TypeSelector implements View.OnClickListener {

		final PM25RankingListActivity activity;
		private final View[] buttons;
		private int selectedType = 0;

		TypeSelector(PM25RankingListActivity activity) {
			this.activity = activity;
			// The array index is the ranking type: button 0 shows type 0 and button 1 shows type
			// 1.
			buttons = new View[] {
				activity.findViewById(R.id.pm25_ranking_type_0),
				activity.findViewById(R.id.pm25_ranking_type_1)
			};
			for (View button : buttons) {
				button.setOnClickListener(this);
			}
			// Marks type 0 as chosen before any tap.
			updateButtons();
		}

		final int getSelectedType() {
			return selectedType;
		}

		private void updateButtons() {
			for (int i = 0; i < buttons.length; i++) {
				// The chosen button is both selected and disabled, so tapping it again starts no
				// second query.
				buttons[i].setSelected(i == selectedType);
				buttons[i].setEnabled(i != selectedType);
			}
		}

		@Override
		public void onClick(View view) {
			// Any view other than the second button counts as type 0.
			selectedType = (view == buttons[1]) ? 1 : 0;
			updateButtons();
			activity.refreshData(selectedType, null, true);
		}
	}

	/**
	 * 排行榜列表的适配器
	 */
	static final class MyAdapter extends ResourceCursorAdapter {

		final PM25RankingListActivity activity;
		final RankingQueryHandler queryHandler;

		MyAdapter(PM25RankingListActivity activity) {
			// Starts with no cursor and with auto-requery off, so rows change only through
			// changeCursor.
			super(activity, R.layout.weather_pm25_ranking_item, null, false);
			this.activity = activity;
			// The adapter owns the query handler that refreshData uses by default.
			this.queryHandler = new RankingQueryHandler(this, activity.getContentResolver());
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = super.newView(context, cursor, parent);
			// The holder is kept in the view's tag, and bindView reads it back instead of looking
			// the children up again.
			RankingViewHolder holder = new RankingViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.pm25_ranking_item_name);
			holder.levelView = (TextView) view.findViewById(R.id.pm25_ranking_item_level);
			holder.valueView = (TextView) view.findViewById(R.id.pm25_ranking_item_value);
			holder.timeView = (TextView) view.findViewById(R.id.pm25_ranking_item_time);
			holder.icon = (ImageView) view.findViewById(R.id.pm25_ranking_item_icon);
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			RankingViewHolder holder = (RankingViewHolder) view.getTag();
			int value = cursor.getInt(cursor.getColumnIndex("quality"));
			// The returned bean's fields are reused here: label becomes the level text, maxValue
			// the text colour and count the icon resource.
			IndexedValueBean level = WeatherParsePM25.getPM25Color(value, context);

			// Shown as rank and city name, for example "3. " followed by the name.
			holder.nameView.setText(cursor.getInt(cursor.getColumnIndex("ranking_id")) + ". "
					+ cursor.getString(cursor.getColumnIndex("cityname")));
			holder.valueView.setText(String.valueOf(value));
			holder.levelView.setText(level.label);
			holder.levelView.setTextColor(level.maxValue);
			holder.icon.setImageResource(level.count);
			// The date column is read as epoch milliseconds and shown as month-day hour:minute.
			holder.timeView.setText(DateFormat.format("MM-dd kk:mm", cursor.getLong(cursor.getColumnIndex("date"))));
		}
	}
}
