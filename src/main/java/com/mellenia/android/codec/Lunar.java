package com.mellenia.android.codec;

import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

import java.util.Date;
import java.util.List;

/**
 * 农历：one day of the Chinese lunar calendar, read from the cn.6tail lunar library.
 */
public final class Lunar {

	private final com.nlf.calendar.Lunar lunar;

	public Lunar(long millis) {
		lunar = com.nlf.calendar.Lunar.fromDate(new Date(millis));
	}

	/**
	 * 干支纪年, e.g. 丙午
	 */
	public final String getCyclicalYear() {
		return lunar.getYearInGanZhi();
	}

	/**
	 * 年的名字 (干支纪年)
	 */
	public final String getYearName() {
		return lunar.getYearInGanZhi();
	}

	/**
	 * 生肖, e.g. 马
	 */
	public final String getAnimal() {
		return lunar.getYearShengXiao();
	}

	/**
	 * 农历月日, e.g. 十月廿七
	 */
	public final String getLunarDate() {
		return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
	}

	/**
	 * 农历节日, "" when the day has none
	 */
	public final String getLunarFestival() {
		return join(lunar.getFestivals());
	}

	public final String getFestival() {
		return getLunarFestival();
	}

	/**
	 * 日期备注: the day's other lunar feasts, "" when none
	 */
	public final String getNote() {
		return join(lunar.getOtherFestivals());
	}

	/**
	 * 节气 of a solar day (month 0-based), "" when the day starts none
	 */
	public static String getJQ(int year, int month, int day) {
		return Solar.fromYmd(year, month + 1, day).getLunar().getJieQi();
	}

	/**
	 * 阳历节日 of a solar day (month 1-based), "" when none
	 */
	public static String getSFest(int month, int day) {
		String fest = SolarUtil.FESTIVAL.get(month + "-" + day);
		return fest != null ? fest : "";
	}

	private static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(s);
		}
		return sb.toString();
	}
}
