package com.mellenia.android.weather;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource package aapt builds is the one the app runs on, numeric ids included. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	@Test
	public void resourcesResolveByNameAndByTheNumbersTheCodeWrites() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("天气预报", res.getString(R.string.app_name));
		// BaseProvider opens its bundled database as 2131099648
		assertEquals(R.raw.weather, 2131099648);
		assertEquals("weather", res.getResourceEntryName(2131099648));
		// the web-screen adapters inflate their rows by number
		assertEquals("layout", res.getResourceTypeName(2130903094));
	}
}
