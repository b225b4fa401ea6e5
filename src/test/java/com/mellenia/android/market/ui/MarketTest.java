/*
 * Builds the recommended apps grid and checks two things: the grid shows one cell per name, and a
 * tap opens either a web page or a market URI from the package array.
 */
package com.mellenia.android.market.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mellenia.android.weather.FreshProcess;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recommended apps grid: a web entry opens the page, an app that is not installed its store
 * entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	@Test
	public void gridListsTheAppsAndATapOpensThePageOrTheStoreEntry() {
		WeatherConfig.initPrefer(RuntimeEnvironment.getApplication());
		AppRecomGridActivity a = Robolectric.buildActivity(AppRecomGridActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		String[] names = a.getResources().getStringArray(R.array.arr_market_recom_names);
		String[] pkgs = a.getResources().getStringArray(R.array.arr_market_recom_pkgs);
		// The adapter has one cell per entry of the names array.
		assertEquals(names.length, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals(names[1], ((TextView) cell.findViewById(R.id.txtVwGridVoice)).getText().toString());
		assertEquals(a.getString(R.string.str_app_recom), ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());

		// Position 0 is expected to be a web entry: its package string is opened as the data of an
		// ACTION_VIEW intent.
		grid.performItemClick(cell, 0, 0);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(pkgs[0], page.getDataString());

		// Position 1 is not installed, so the tap opens its market details URI.
		grid.performItemClick(cell, 1, 1);
		assertEquals("market://details?id=" + pkgs[1], shadowOf(a).getNextStartedActivity().getDataString());

		// installed but without a launcher entry: the store entry as well
		PackageInfo installed = new PackageInfo();
		installed.packageName = pkgs[1];
		// Installing the package with no launcher activity leaves the tap going to the store
		// entry.
		shadowOf(a.getPackageManager()).installPackage(installed);
		grid.performItemClick(cell, 1, 1);
		assertEquals("market://details?id=" + pkgs[1], shadowOf(a).getNextStartedActivity().getDataString());
	}
}
