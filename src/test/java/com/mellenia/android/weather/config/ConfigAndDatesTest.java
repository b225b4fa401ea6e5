/*
 * Round-trips the warning-data switch through WarnAlarmConfig, reloading its preferences in
 * between, and checks that DateUtils turns stored day strings into midnight instants and back
 * again.
 */
package com.mellenia.android.weather.config;

import static org.junit.Assert.assertEquals;

import com.mellenia.android.codec.DateUtils;
import com.mellenia.android.weather.FreshProcess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndDatesTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	/** The warning screen's switch writes what WarnMgr and WAlarmMgr read, also after a reload. */
	@Test
	public void aSettingWrittenByTheScreenIsReadBackByTheService() {
		WarnAlarmConfig.initPrefer(RuntimeEnvironment.getApplication());
		boolean before = WarnAlarmConfig.Instance().isWarnData();
		WarnAlarmConfig.Instance().setWarnData(!before);
		// Calling initPrefer again reloads from the stored preferences, so the assert sees the
		// flipped value only if setWarnData wrote it through; the last line puts the old value
		// back.
		WarnAlarmConfig.initPrefer(RuntimeEnvironment.getApplication());
		assertEquals(!before, WarnAlarmConfig.Instance().isWarnData());
		WarnAlarmConfig.Instance().setWarnData(before);
	}

	/** Stored weather dates are "yyyy年MM月dd日"; each day parses to its own instant. */
	@Test
	public void datesRoundTripAndDiffer() {
		long day = DateUtils.stringToLong("2026年12月16日");
		assertEquals("2026年12月16日", DateUtils.longToString(day, "yyyy年MM月dd日"));
		assertEquals(86400000L, DateUtils.stringToLong("2026年12月17日") - day);
		assertEquals("00:00", DateUtils.longToStrHm(day));
		assertEquals(0L, DateUtils.stringToLong(""));
		// 90 * 60000 is 5,400,000 ms, ninety minutes after midnight, which longToStrHm prints as
		// 01:30.
		assertEquals("01:30", DateUtils.longToStrHm(day + 90 * 60000));
	}
}
