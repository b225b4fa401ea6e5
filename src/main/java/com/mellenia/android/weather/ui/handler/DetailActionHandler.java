package com.mellenia.android.weather.ui.handler;

import android.view.View;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.ui.WeatherDetailUI;

/**
 * Tab actions of the main screen: a tab press shows that tab's panel and hides the other two,
 * then goes on to the screen's own click handling, which draws the panel.
 */
public final class DetailActionHandler implements View.OnClickListener {

	private static final int[] tabIds = {R.id.llForecast7Day, R.id.llTimg, R.id.llLife};
	private static final int[] panelIds = {R.id.panel_forecast, R.id.panel_graph, R.id.panel_life};

	private WeatherDetailUI activity = null;

	public DetailActionHandler(WeatherDetailUI activity) {
		this.activity = activity;
	}

	/**
	 * Takes over the tab presses and shows the first tab's panel.
	 */
	public final void init() {
		for (int id : tabIds) {
			activity.findViewById(id).setOnClickListener(this);
		}
		showPanel(R.id.llForecast7Day);
	}

	@Override
	public final void onClick(View view) {
		showPanel(view.getId());
		activity.onClick(view);
	}

	private void showPanel(int tabId) {
		for (int i = 0; i < tabIds.length; i++) {
			activity.findViewById(panelIds[i]).setVisibility(tabIds[i] == tabId ? View.VISIBLE : View.GONE);
		}
	}
}
