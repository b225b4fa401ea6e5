/*
 * Turns the HTML text of a weather web page into a WeatherWebBean by cutting it apart with plain
 * indexOf searches for fixed marker strings, with no HTML parser involved. parse() hands the whole
 * page to separate static section parsers: headline, sunrise and sunset per city, six-hour
 * forecast, multi-day forecast, life indices, related cities and recent events. Each parser first
 * isolates its section between a start and an end marker, then walks the repeated blocks inside it
 * in a loop. The parsers share no state and each reads the full text, so their order in parse()
 * can change freely. A missing section marker yields null for that section; a malformed block
 * usually ends that section's loop, keeping the items found before it.
 */
package com.mellenia.android.weather.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.http.HttpUtility;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.FutureYubaoBean;
import com.mellenia.android.weather.provider.dbbean.FutureYubaoItem;
import com.mellenia.android.weather.provider.dbbean.LifeIndexBean;
import com.mellenia.android.weather.provider.dbbean.LifeIndexItem;
import com.mellenia.android.weather.provider.dbbean.RecentEventBean;
import com.mellenia.android.weather.provider.dbbean.RecentEventItem;
import com.mellenia.android.weather.provider.dbbean.RelaCityBean;
import com.mellenia.android.weather.provider.dbbean.RelaCityItem;
import com.mellenia.android.weather.provider.dbbean.SunRiseSetBean;
import com.mellenia.android.weather.provider.dbbean.Weather6HBean;
import com.mellenia.android.weather.provider.dbbean.Weather6HItem;
import com.mellenia.android.weather.provider.dbbean.WeatherWebBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the WeatherParser contract through parse(); every other member is private static, so
 * an instance holds no state and can be reused across pages.
 */
public class WeatherParseWeb implements WeatherUtils.Defs, WeatherParser {

	/**
	 * Compile-time false, so every Log.v guarded by it is skipped and its String.format argument
	 * is never built; set it true to trace each parsed field.
	 */
	private static final Boolean logEnabled = false;

	@Override
	public final DbBaseBean parse(Context context, String text) {
		if (logEnabled) Log.v("WeatherParseMain", String.format("parseHandler()"));
		WeatherWebBean handle = new WeatherWebBean();

		// The summary.
		String summary = parseDayDate(text);
		// Only the summary is guarded: parseDayDate can return null, or an empty string when the
		// two headline markers touch, and in both cases the bean's summary is left untouched.
		if ( !TextUtils.isEmpty(summary) ) {
			handle.setSummary(summary);
		}

		// Sunrise and sunset
		List<SunRiseSetBean> summaries = parseSunriseSunSet(text);
		// The list may be null (no block) or empty (block without a complete entry).
		handle.setSunRiseSetList(summaries);

		// 6h weather
		Weather6HBean weather6HBean = parseFineForecast(text);
		handle.setWeather6H(weather6HBean);

		// Future Yubao
		FutureYubaoBean futureYubao = parseFutureYubao(text);
		handle.setFutureYubao(futureYubao);

		// Life Index
		LifeIndexBean lifeIndex = parseLifeIndex(text);
		handle.setLifeIndex(lifeIndex);

		// Related City
		RelaCityBean relaCity = parseRelaCity(text);
		handle.setRelaCity(relaCity);

		// Recent Major Event
		RecentEventBean recentEvent = parseRecentMajorEvent(text);
		handle.setRecentEvent(recentEvent);

		return handle;
	}


	private static String parseDayDate(final String text) {
		if (logEnabled) Log.v("WeatherParseMain", String.format("parseDayDate()"));
		if ( TextUtils.isEmpty(text) ) {
			return null;
		}
		String dayDate = null;

		int start = 0;
		// The marker must match character for character, including the two spaces before id,
		// because the search is a plain indexOf; the end comment is looked up only after the start
		// so an earlier copy of it is ignored.
		String startMarker = "<h1 class=\"weatheH1\"  id=\"live\">";
		String name = startMarker;
		int startPos = text.indexOf(name, start);
		if ( startPos != -1 ) {
			name = "<!--today5-->";
			int endPos = text.indexOf(name, startPos);
			if ( endPos != -1 ) {
				// Skipping the marker's length keeps the tag itself out of the result; everything
				// up to the end comment, inner markup included, is kept.
				int posStart = startPos + startMarker.length();
				int posEnd = endPos;
				dayDate = text.substring(posStart, posEnd);
				if ( !TextUtils.isEmpty(dayDate) ) {
					// trim removes outer whitespace, then every CR, LF and tab inside is dropped
					// so a headline split over lines becomes one string; spaces between words
					// stay.
					dayDate = dayDate.trim();
					dayDate = dayDate.replaceAll("\r", "");
					dayDate = dayDate.replaceAll("\n", "");
					dayDate = dayDate.replaceAll("\t", "");
				}
			}
		}

		if (logEnabled) Log.v("WeatherParseMain", String.format("parseDayDate(), %s", dayDate));

		return dayDate;
	}


	/**
	 * Reads the block after the top-right div and collects one SunRiseSetBean per dl entry holding
	 * a city name and two strong values. Returns null when the block is missing or empty, and an
	 * empty list when it holds no complete entry.
	 */
	private static List<SunRiseSetBean> parseSunriseSunSet(final String text) {
		if (logEnabled) Log.v("WeatherParseMain", String.format("parseDayDate()"));
		if ( TextUtils.isEmpty(text) ) {
			return null;
		}
		List<SunRiseSetBean> result = null;

		int start = 0;
		int end = -1;
		String startMarker = "<div class=\"weatherTopright\">";
		String name = startMarker;
		int startPos = text.indexOf(name, start);
		if ( startPos != -1 ) {
			// The block ends at the first closing div after the marker, whatever its nesting.
			name = "</div>";
			end = text.indexOf(name, startPos);
		}

		String one = null;
		if ( startPos != -1 && end != -1 ) {
			int posStart = startPos + startMarker.length();
			int posEnd = end;
			one = text.substring(posStart, posEnd);
		}
		if ( !TextUtils.isEmpty(one) ) {
			result = new ArrayList<SunRiseSetBean>();

			start = 0;
			// Each pass takes the text from a dl tag to the following closing dl tag; start is
			// moved to that closing tag so the next pass searches after it. Any missing piece ends
			// the loop, keeping the entries already added.
			while (true) {
				startPos = one.indexOf("<dl>", start);
				if ( startPos == -1 ) {
					break;
				}
				start = one.indexOf("</dl>", startPos);
				if ( start == -1 ) {
					break;
				}
				String segment = one.substring(startPos, start);
				if ( TextUtils.isEmpty(segment) ) {
					break;
				}

				// City name
				name = "<dt><a>";
				int posStart = segment.indexOf(name);
				if ( posStart == -1 ) {
					break;
				}

				int posEnd = segment.indexOf("</a></dt>", posStart);
				if ( posEnd == -1 ) {
					break;
				}

				String cityName = segment.substring(posStart + name.length(), posEnd);
				if ( TextUtils.isEmpty(cityName) ) {
					break;
				}

				// Sunrise time
				name = "<strong";
				// The strong search starts after the city name, and name keeps the value "<strong"
				// for the sundown lookup below.
				posStart = segment.indexOf(name, posEnd);
				if ( posStart == -1 ) {
					break;
				}

				posEnd = segment.indexOf("</strong></a>", posStart);
				if ( posEnd == -1 ) {
					break;
				}

				String sunrise = segment.substring(posStart + name.length(), posEnd);
				if ( TextUtils.isEmpty(sunrise) ) {
					break;
				}
				// The slice after "<strong" still holds the tag's attributes, so only the text
				// after its last '>' is kept: ` class="t">06:12` becomes "06:12".
				int tagEnd = sunrise.lastIndexOf(">");
				if ( tagEnd != -1 ) {
					sunrise = sunrise.substring(tagEnd + 1);
				}

				// Sundown time
				posStart = segment.indexOf(name, posEnd);
				// The sundown strong is searched from the sunrise's closing tags onward, with name
				// still holding "<strong"; the steps below mirror the sunrise ones.
				if ( posStart == -1 ) {
					break;
				}

				posEnd = segment.indexOf("</strong></a>", posStart);
				if ( posEnd == -1 ) {
					break;
				}

				String sundown = segment.substring(posStart + name.length(), posEnd);
				if ( TextUtils.isEmpty(sundown) ) {
					break;
				}
				tagEnd = sundown.lastIndexOf(">");
				if ( tagEnd != -1 ) {
					sundown = sundown.substring(tagEnd + 1);
				}

				// Add one item.
				SunRiseSetBean item = new SunRiseSetBean(cityName, sunrise, sundown);
				// An entry reaches the list only when city, sunrise and sundown were all
				// non-empty.
				result.add(item);
				if (logEnabled) Log.v("WeatherParseMain", String.format("parseSunriseSunSet(), %s, %s, %s", cityName, sunrise, sundown));
			}
		}

		return result;
	}


	/**
	 * Parses the six-hour forecast, running from the weather6h div to the start of the 7d div,
	 * into a Weather6HBean with a heading and one Weather6HItem per table. Returns null when the
	 * section or its h1 heading is missing; otherwise a bean whose item list may be empty.
	 */
	private static Weather6HBean parseFineForecast(final String textWeb) {
		if (logEnabled) Log.v("WeatherParseMain", String.format("parseFineForecast()"));
		if ( TextUtils.isEmpty(textWeb) ) {
			return null;
		}

		// Get the text segment for further parsing.
		String textFinal = null;
		int posFinalStart = textWeb.indexOf("<div class=\"jxyb\" id=\"weather6h\">", 0);
		if ( posFinalStart != -1 ) {
			int end = textWeb.indexOf("<div class=\"weatherYubao\"  id=\"7d\">", posFinalStart);
			if ( end != -1 ) {
				// 33 is the length of the opening div marker, so the section starts just after it;
				// the end marker is the div parseFutureYubao starts from, so the two sections do
				// not overlap.
				textFinal = textWeb.substring(posFinalStart + 33, end);
			}
		}

		if ( TextUtils.isEmpty(textFinal) ) {
			return null;
		}

		int posStart = textFinal.indexOf("<h1 class=\"weatheH1\">");
		if ( posStart == -1 ) {
			return null;
		}
		int posEnd = textFinal.indexOf("</h1>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}

		// 21 is the length of the h1 opening tag. The heading text is cut at its first span tag,
		// stripped of spaces, CR, LF and tab, and passed through HttpUtility.decodeString.
		String title = textFinal.substring(posStart + 21, posEnd);
		if ( !TextUtils.isEmpty(title) ) {
			// Remove the trailing "<span>..." part.
			int spanStart = title.indexOf("<span>");
			if ( spanStart != -1 ) {
				title = title.substring(0, spanStart);
			}

			title = title.replaceAll(" ", "");
			title = title.replaceAll("\r", "");
			title = title.replaceAll("\n", "");
			title = title.replaceAll("\t", "");

			// Decode the title string.
			title = HttpUtility.decodeString(title);
		}

		Weather6HBean result = new Weather6HBean();
		List<Weather6HItem> items = new ArrayList<Weather6HItem>();

		// Every forecast item is held in its own table.
		int per6hEnd = posStart;
		// Table search starts at the heading's position, so tables before it are ignored; per6hEnd
		// then moves to each closing table tag, which guarantees the loop advances.
		while (true) {
			int perDeviceStart = textFinal.indexOf("<table", per6hEnd);
			if ( perDeviceStart == -1 ) break;

			per6hEnd = textFinal.indexOf("</table>", perDeviceStart);
			if ( per6hEnd == -1 ) break;

			String perDevice = textFinal.substring(perDeviceStart, per6hEnd);
			if ( TextUtils.isEmpty(perDevice) ) break;

			// Get time.
			int perStart = perDevice.indexOf("<th>");
			if ( perStart == -1 ) break;

			int perEnd = perDevice.indexOf("</th>", perStart);
			if ( perEnd == -1 ) break;

			// 4 skips the th tag; the time is the raw header text, markup and whitespace included.
			String time = perDevice.substring(perStart + 4, perEnd);
			if ( TextUtils.isEmpty(time) ) break;

			// Get the weather picture.
			perStart = perDevice.indexOf("<img src=", perEnd);
			if ( perStart == -1 ) break;

			perEnd = perDevice.indexOf("</a>", perStart);
			if ( perEnd == -1 ) break;

			// 9 skips "<img src=", leaving the quoted path and the rest of the cell up to the
			// closing anchor.
			String weatherSegment = perDevice.substring(perStart + 9, perEnd);
			if ( TextUtils.isEmpty(weatherSegment) ) break;

			// The icon code is the file name between the last '/' and the last '.'; one leading
			// letter is then dropped, so `"/i/n07.png"` gives "n07" and then "07". A missing slash
			// or dot, or a dot before the last slash, ends the loop.
			int weatherPicStart = weatherSegment.lastIndexOf("/");
			int weatherPicEnd = weatherSegment.lastIndexOf(".");
			if ( weatherPicStart == -1 || weatherPicEnd == -1 || weatherPicEnd <= weatherPicStart ) break;

			String weatherPic = weatherSegment.substring(weatherPicStart + 1, weatherPicEnd);
			if ( !TextUtils.isEmpty(weatherPic) ) {
				// Drop a leading letter such as "d" or "n".
				char firstChar = weatherPic.charAt(0);
				if ( firstChar >= 'A' && firstChar <= 'Z' || firstChar >= 'a' && firstChar <= 'z' ) {
					weatherPic = weatherPic.substring(1);
				}
			}

			// Get weather string.
			int weatherStart = perDevice.indexOf("<td", perEnd);
			if ( weatherStart == -1 ) break;

			int weatherEnd = perDevice.indexOf("</td>", weatherStart);
			if ( weatherEnd == -1 ) break;

			String weatherTd = perDevice.substring(weatherStart, weatherEnd);
			if ( TextUtils.isEmpty(weatherTd) ) break;

			// The cells after the icon are read in order, weather, wind and extra, each search
			// starting after the previous cell's closing td. A cell's value is its anchor text: 2
			// skips "<a", the part up to the first '>' (the anchor's attributes) is dropped, then
			// spaces, CR, LF and tab are removed; without a '>' the attribute text stays.
			int anchorStart = weatherTd.indexOf("<a");
			int anchorEnd = weatherTd.indexOf("</a>", anchorStart);
			if ( anchorStart == -1 || anchorEnd == -1 ) break;

			String weatherPure1 = weatherTd.substring(anchorStart + 2, anchorEnd);
			int textStart = weatherPure1.indexOf(">");
			if ( textStart != -1 ) {
				weatherPure1 = weatherPure1.substring(textStart + 1);
				if ( !TextUtils.isEmpty(weatherPure1) ) {
					weatherPure1 = weatherPure1.replaceAll(" ", "");
					weatherPure1 = weatherPure1.replaceAll("\r", "");
					weatherPure1 = weatherPure1.replaceAll("\n", "");
					weatherPure1 = weatherPure1.replaceAll("\t", "");
				}
			}

			// Get wind
			int windStart = perDevice.indexOf("<td", weatherEnd);
			if ( windStart == -1 ) break;

			int windEnd = perDevice.indexOf("</td>", windStart);
			if ( windEnd == -1 ) break;

			String windSegment = perDevice.substring(windStart, windEnd);
			if ( TextUtils.isEmpty(windSegment) ) break;

			// The wind cell holds two anchors: the first gives the direction, the second, searched
			// after the first's closing tag, gives the level.
			int windPicStart = windSegment.indexOf("<a");
			int windPicEnd = windSegment.indexOf("</a>", windPicStart);
			if ( windPicStart == -1 || windPicEnd == -1 ) break;

			String windDirect = windSegment.substring(windPicStart + 2, windPicEnd);
			textStart = windDirect.indexOf(">");
			if ( textStart != -1 ) {
				windDirect = windDirect.substring(textStart + 1);
				if ( !TextUtils.isEmpty(windDirect) ) {
					windDirect = windDirect.replaceAll(" ", "");
					windDirect = windDirect.replaceAll("\r", "");
					windDirect = windDirect.replaceAll("\n", "");
					windDirect = windDirect.replaceAll("\t", "");
				}
			}

			// To get the wind level.
			int windLevelStart = windSegment.indexOf("<a", windPicEnd);
			int windLevelEnd = windSegment.indexOf("</a>", windLevelStart);
			if ( windLevelStart == -1 || windLevelEnd == -1 ) break;

			String windLevelPure = windSegment.substring(windLevelStart + 2, windLevelEnd);
			textStart = windLevelPure.indexOf(">");
			if ( textStart != -1 ) {
				windLevelPure = windLevelPure.substring(textStart + 1);
				if ( !TextUtils.isEmpty(windLevelPure) ) {
					windLevelPure = windLevelPure.replaceAll(" ", "");
					windLevelPure = windLevelPure.replaceAll("\r", "");
					windLevelPure = windLevelPure.replaceAll("\n", "");
					windLevelPure = windLevelPure.replaceAll("\t", "");
				}
			}

			// Get the next column.
			int extraStart = perDevice.indexOf("<td", windEnd);
			if ( extraStart == -1 ) break;

			int extraEnd = perDevice.indexOf("</td>", extraStart);
			if ( extraEnd == -1 ) break;

			String extraSegment = perDevice.substring(extraStart, extraEnd);
			if ( TextUtils.isEmpty(extraSegment) ) break;

			// The third cell uses the same anchor extraction as the weather cell.
			int extraAnchorStart = extraSegment.indexOf("<a");
			int extraAnchorEnd = extraSegment.indexOf("</a>", extraAnchorStart);
			if ( extraAnchorStart == -1 || extraAnchorEnd == -1 ) break;

			String extraPure = extraSegment.substring(extraAnchorStart + 2, extraAnchorEnd);
			textStart = extraPure.indexOf(">");
			if ( textStart != -1 ) {
				extraPure = extraPure.substring(textStart + 1);
				if ( !TextUtils.isEmpty(extraPure) ) {
					extraPure = extraPure.replaceAll(" ", "");
					extraPure = extraPure.replaceAll("\r", "");
					extraPure = extraPure.replaceAll("\n", "");
					extraPure = extraPure.replaceAll("\t", "");
				}
			}

			// Optional text in a <span> after the last column.
			String extraInfo = null;
			// The span text is optional and stays null when absent; it is searched from the end of
			// the third cell and taken raw, with no whitespace removal (6 skips the span tag).
			int infoStart = perDevice.indexOf("<span>", extraEnd);
			if ( infoStart != -1 ) {
				int infoEnd = perDevice.indexOf("</span>", infoStart);
				if ( infoEnd != -1 ) {
					extraInfo = perDevice.substring(infoStart + 6, infoEnd);
				}
			}

			// An item is added only when every required cell was found; weather, wind and extra
			// text can still be empty strings.
			Weather6HItem item = new Weather6HItem(time, weatherPic, weatherPure1, windDirect, windLevelPure, extraPure, extraInfo);
			items.add(item);

			if ( logEnabled )  Log.v("WeatherParseMain", String.format("parseFineForecast(), %s, %s, %s, %s, %s, %s, %s, %s", title, time, weatherPic, weatherPure1, windDirect, windLevelPure, extraPure, extraInfo));
		}		// while

		// The heading is set even when no item was parsed.
		result.setCityName(title);
		result.setForecasts(items);

		return result;
	}


	/**
	 * Parses the related-cities block between its start and end HTML comments into a RelaCityBean:
	 * a group heading plus one RelaCityItem per dl block. Returns null when the block or its h1
	 * heading is missing.
	 */
	private static RelaCityBean parseRelaCity(final String text) {
		if ( logEnabled ) Log.v("WeatherParseMain", String.format("parseRelaCity()"));
		if ( TextUtils.isEmpty(text) ) {
			return null;
		}

		// Get the text segment for further parsing.
		String one = null;
		int startPos = text.indexOf("<!--RelaCity start-->", 0);
		if ( startPos != -1 ) {
			int end = text.indexOf("<!--RelaCity end-->", startPos);
			if ( end != -1 ) {
				// 21 is the length of the start comment marker.
				one = text.substring(startPos + 21, end);
			}
		}

		if ( TextUtils.isEmpty(one) ) {
			return null;
		}

		int posStart = one.indexOf("<h1 class=\"weatheH1\">");
		if ( posStart == -1 ) {
			return null;
		}
		int posEnd = one.indexOf("</h1>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}

		String title = one.substring(posStart + 21, posEnd);
		if ( !TextUtils.isEmpty(title) ) {
			// The heading is trimmed, loses every space (replace is a literal match), CR, LF and
			// tab, then goes through HttpUtility.decodeString.
			title = title.trim();

			// Remove the space inside the title.
			title = title.replace(" ", "");
			title = title.replaceAll("\r", "");
			title = title.replaceAll("\n", "");
			title = title.replaceAll("\t", "");

			// Decode the title string.
			title = HttpUtility.decodeString(title);
		}

		RelaCityBean result = new RelaCityBean();
		List<RelaCityItem> items = new ArrayList<RelaCityItem>();

		int per6hEnd = 0;
		while (true) {
			// Each city is the text between "<dl><dt>" and "</dd></dl>", 8 skipping the opening
			// pair. The loop ends at the first block lacking the title attribute, a first image, a
			// b element or a span element; earlier cities are kept.
			int per6hStart = one.indexOf("<dl><dt>", per6hEnd);
			if ( per6hStart == -1 ) break;

			per6hEnd = one.indexOf("</dd></dl>", per6hStart);
			if ( per6hEnd == -1 ) break;

			// Get real one segment.
			String temp = one.substring(per6hStart + 8, per6hEnd);
			if ( TextUtils.isEmpty(temp) ) break;

			// Get city name.
			posStart = temp.indexOf("title=\"");
			if ( posStart == -1 ) break;

			posEnd = temp.indexOf("</a>", posStart);
			if ( posEnd == -1 ) break;

			// The slice runs from after `title="` to the closing anchor, e.g. `X" href="/c">X`;
			// only the text after its first '>' is kept, "X" here, and any stray quote or '>' is
			// removed.
			String cityName = temp.substring(posStart + 7, posEnd);
			if ( !TextUtils.isEmpty(cityName) ) {
				int nameStart = cityName.indexOf(">");
				if ( nameStart != -1 ) {
					cityName = cityName.substring(nameStart + 1);
				}
				if ( !TextUtils.isEmpty(cityName) ) {
					cityName = cityName.replaceAll("\"", "").replaceAll(">", "");
				}
			}

			// Url to the first picture.
			int picStart = temp.indexOf("<img src=");
			if ( picStart == -1 ) break;

			int picEnd = temp.indexOf(">", picStart);
			if ( picEnd == -1 ) break;

			// The URL is the text between "<img src=" and the tag's next '>'. Quotes go, a
			// trailing File.separator ('/' on Android) from a self-closing tag is dropped, spaces
			// go and the site host is prefixed when missing: `"/i/a.gif" /` becomes `/i/a.gif /`,
			// then `/i/a.gif `, then `/i/a.gif` with the host in front.
			String firstPicUrl = temp.substring(picStart + 9, picEnd);
			if ( !TextUtils.isEmpty(firstPicUrl) ) {
				String url = firstPicUrl.replaceAll("\"", "");
				if ( url.endsWith(File.separator) ) {
					url = url.substring(0, url.length() - File.separator.length());
				}
				firstPicUrl = url.replaceAll(" ", "");
				if ( !firstPicUrl.startsWith("http://www.weather.com.cn") ) {
					firstPicUrl = "http://www.weather.com.cn" + firstPicUrl;
				}
			}

			// Url to the second picture, if any.
			String secondPicUrl = null;
			// A second image is optional, searched only after the first one's '>', cleaned the
			// same way, and null when absent.
			int picStart2 = temp.indexOf("<img src=", picEnd);
			if ( picStart2 != -1 ) {
				int picEnd2 = temp.indexOf(">", picStart2);
				if ( picEnd2 != -1 ) {
					secondPicUrl = temp.substring(picStart2 + 9, picEnd2);
					if ( !TextUtils.isEmpty(secondPicUrl) ) {
						String url = secondPicUrl.replaceAll("\"", "");
						if ( url.endsWith(File.separator) ) {
							url = url.substring(0, url.length() - File.separator.length());
						}
						secondPicUrl = url.replaceAll(" ", "");
						if ( !secondPicUrl.startsWith("http://www.weather.com.cn") ) {
							secondPicUrl = "http://www.weather.com.cn" + secondPicUrl;
						}
					}
				}
			}

			// Get weather.
			posStart = temp.indexOf("<b>");
			if ( posStart == -1 ) break;

			posEnd = temp.indexOf("</b>", posStart);
			if ( posEnd == -1 ) break;

			// Weather is the first b element and temperature the first span element in the block;
			// only spaces are removed from them, line breaks stay.
			String weather = temp.substring(posStart + 3, posEnd);
			if ( !TextUtils.isEmpty(weather) ) {
				weather = weather.replaceAll(" ", "");
			}

			// Get temperature.
			posStart = temp.indexOf("<span>");
			if ( posStart == -1 ) break;

			posEnd = temp.indexOf("</span>", posStart);
			if ( posEnd == -1 ) break;

			String temperature = temp.substring(posStart + 6, posEnd);
			if ( !TextUtils.isEmpty(temperature) ) {
				temperature = temperature.replaceAll(" ", "");
			}

			RelaCityItem item = new RelaCityItem(cityName, firstPicUrl, secondPicUrl, weather, temperature);
			items.add(item);

			if ( logEnabled )  Log.v("WeatherParseMain", String.format("parseRelaCity(), %s, %s, %s, %s, %s", title, cityName, firstPicUrl, secondPicUrl, weather, temperature));
		}		// while

		result.setGroupName(title);
		result.setCities(items);

		return result;
	}


	/**
	 * Parses the recent-events block, from the tjztsa div to the first cleardiv after it, into a
	 * RecentEventBean: a trimmed heading and one RecentEventItem per dl block, each paired by
	 * position with a list of p texts. Returns null when the block or its h1 heading is missing.
	 */
	private static RecentEventBean parseRecentMajorEvent(final String textWeb) {
		if ( logEnabled ) Log.v("WeatherParseMain", String.format("parseRecentMajorEvent()"));
		if ( TextUtils.isEmpty(textWeb) ) {
			return null;
		}

		// Get the text segment for further parsing.
		String recent = null;
		int startPos = textWeb.indexOf("<div class=\"tjztsa\">", 0);
		if ( startPos != -1 ) {
			int end = textWeb.indexOf("<div class=\"cleardiv\"></div>", startPos);
			if ( end != -1 ) {
				// 20 is the length of the opening div marker.
				recent = textWeb.substring(startPos + 20, end);
			}
		}

		if ( TextUtils.isEmpty(recent) ) {
			return null;
		}

		int posStart;
		int posEnd;
		posStart = recent.indexOf("<h1 class=\"weatheH1\">");
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = recent.indexOf("</h1>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}

		String title = recent.substring(posStart + 21, posEnd);
		if ( !TextUtils.isEmpty(title) ) {
			title = title.trim();
		}

		// Parse all country names.
		List<String> countryList = new ArrayList<String>();
		// The p texts are collected only between the first p tag and the next closing div. Each
		// one's inner text is trimmed and added even when empty, so the n-th p always lands at
		// index n.
		posStart = recent.indexOf("<p>");
		if ( posStart != -1 ) {
			posEnd = recent.indexOf("</div>", posStart);
			if ( posEnd != -1 && posEnd > posStart ) {
				String recentSub = recent.substring(posStart, posEnd);
				if ( !TextUtils.isEmpty(recentSub) ) {
					int pEnd = 0;
					while (true) {
						int pStart = recentSub.indexOf("<p>", pEnd);
						if ( pStart == -1 ) {
							break;
						}

						pEnd = recentSub.indexOf("</p>", pStart);
						if ( pEnd == -1 ) {
							break;
						}

						String temp = recentSub.substring(pStart + 3, pEnd);
						if ( !TextUtils.isEmpty(temp) ) {
							temp = temp.trim();
						}

						countryList.add(temp);
					}
				}
			}
		}

		RecentEventBean result = new RecentEventBean();

		// Parse each dl class.
		List<RecentEventItem> items = new ArrayList<RecentEventItem>();
		int per6hEnd = 0;
		// country counts the items added so far and picks the matching p text: the third event
		// gets countryList.get(2), and an event past the list's end gets an empty string.
		int country = 0;
		while (true) {
			int per6hStart = recent.indexOf("<dl><dt>", per6hEnd);
			if ( per6hStart == -1 ) break;

			per6hEnd = recent.indexOf("</dd></dl>", per6hStart);
			if ( per6hEnd == -1 ) break;

			// Get real one segment.
			String temp = recent.substring(per6hStart + 8, per6hEnd);
			if ( TextUtils.isEmpty(temp) ) break;

			// Get city name.
			posStart = temp.indexOf("title=\"");
			if ( posStart == -1 ) break;

			posEnd = temp.indexOf("\" target=", posStart);
			if ( posEnd == -1 ) break;

			// The city name is the title attribute's value, read up to the literal `" target=`
			// that must follow it; the image path is read the same way up to `" alt=`.
			String cityName = temp.substring(posStart + 7, posEnd);
			if ( TextUtils.isEmpty(cityName) ) break;

			// Url to picture
			int posStart2 = temp.indexOf("<img src=");
			if ( posStart2 == -1 ) break;

			int posEnd2 = temp.indexOf("\" alt=", posStart2);
			if ( posEnd2 == -1 ) break;

			String urlPicCity = temp.substring(posStart2 + 9, posEnd2);
			if ( !TextUtils.isEmpty(urlPicCity) ) {
				urlPicCity = urlPicCity.replaceAll("\"", "");
				if ( !urlPicCity.startsWith("http://") ) {
					urlPicCity = "http://" + urlPicCity;
				}
			}

			// Get summary.
			posStart = temp.indexOf("<br />");
			if ( posStart == -1 ) break;

			posEnd = temp.indexOf("<a", posStart);
			if ( posEnd == -1 ) break;

			// The summary is the raw text between "<br />" (6 characters) and the next anchor tag,
			// whitespace kept; an empty summary ends the loop.
			String summary = temp.substring(posStart + 6, posEnd);
			if ( TextUtils.isEmpty(summary) ) break;

			// Get the link url.
			posStart = temp.indexOf("<a href=\"");
			if ( posStart == -1 ) break;

			posEnd = temp.indexOf("\"", posStart + 9);
			if ( posEnd == -1 ) break;

			String url = temp.substring(posStart + 9, posEnd);
			if ( TextUtils.isEmpty(url) ) break;

			if ( !url.startsWith("www.weather.com.cn") && !url.startsWith("http://") ) {
				url = "www.weather.com.cn" + url;
			}
			if ( !url.startsWith("http://") ) {
				url = "http://" + url;
			}

			// Get city states.
			String cityStates = "";
			if ( countryList.size() > country ) {
				cityStates = countryList.get(country);
			}

			RecentEventItem item = new RecentEventItem(cityName, cityStates, summary, urlPicCity, url);
			items.add(item);
			country++;

			if ( logEnabled )  Log.v("WeatherParseMain", String.format("parseRecentMajorEvent(), %s, %s, %s, %s, %s", title, cityName, urlPicCity, summary, url));
		}		// while

		result.setTitle(title);
		result.setEvents(items);

		return result;
	}


	/**
	 * Parses the multi-day forecast, from the 7d div up to a fixed external script tag, into a
	 * FutureYubaoBean whose date is a heading and whose items come from getFutureYubao, two per
	 * table when both rows parse. Returns null when the section is missing or a heading that was
	 * found has no closing tag.
	 */
	private static FutureYubaoBean parseFutureYubao(final String text) {
		if ( logEnabled ) Log.v("WeatherParseMain", String.format("parseFutureYubao()"));
		if ( TextUtils.isEmpty(text) ) {
			return null;
		}

		// Get the text segment for further parsing.
		String segEntire = null;
		int startPos = text.indexOf("<div class=\"weatherYubao\"  id=\"7d\">", 0);
		if ( startPos != -1 ) {
			int end = text.indexOf("<script type=\"text/javascript\" src=\"http://m.weather.com.cn/a1.js\">", startPos);
			if ( end != -1 ) {
				// 35 is the length of the opening div marker, its two spaces included.
				segEntire = text.substring(startPos + 35, end);
			}
		}

		if ( TextUtils.isEmpty(segEntire) ) {
			return null;
		}

		// Get the title.
		String title;
		// The heading comes from the weatherClickYubao anchor when present (35 skips its opening
		// tag), else from the h1 element cut at its first span, else it stays null; items are
		// parsed in every case.
		int posStart = segEntire.indexOf("<a id=\"weatherClickYubao\" href=\"#\">");
		if ( posStart != -1 ) {
			int posEnd = segEntire.indexOf("</a>", posStart);
			if ( posEnd == -1 ) {
				return null;
			}
			title = segEntire.substring(posStart + 35, posEnd);
		}
		else {
			posStart = segEntire.indexOf("<h1 class=\"weatheH1\">");
			if ( posStart != -1 ) {
				int posEnd = segEntire.indexOf("</h1>", posStart);
				if ( posEnd == -1 ) {
					return null;
				}
				title = segEntire.substring(posStart + 21, posEnd);
				if ( !TextUtils.isEmpty(title) ) {
					int spanStart = title.indexOf("<span");
					if ( spanStart != -1 ) {
						title = title.substring(0, spanStart);
					}
				}
			}
			else {
				title = null;
			}
		}

		FutureYubaoBean result = new FutureYubaoBean();
		List<FutureYubaoItem> items = new ArrayList<FutureYubaoItem>();

		// Table search starts at the heading's position; without a heading posStart is -1, which
		// indexOf treats as 0. If a "<!--day 1-->" comment exists, the text is cut right after it
		// (12 characters) and the search restarts at 0, so tables before that comment are skipped.
		int tmpEnd = posStart;
		int dayStart = segEntire.indexOf("<!--day 1-->");
		if ( dayStart != -1 ) {
			segEntire = segEntire.substring(dayStart + 12);
			tmpEnd = 0;
		}

		// Every day is a table with one row for the day and one for the night.
		while (true) {
			int tmpStart = segEntire.indexOf("<table", tmpEnd);
			if ( tmpStart == -1 ) break;

			// tmpEnd moves to the closing table tag before any row is read, so the continue
			// statements below always go on to the next table instead of rereading this one.
			tmpEnd = segEntire.indexOf("</table>", tmpStart);
			if ( tmpEnd == -1 ) break;

			String temp = segEntire.substring(tmpStart, tmpEnd);
			if ( TextUtils.isEmpty(temp) ) break;

			int rowStart = temp.indexOf("<tr>");
			if ( rowStart == -1 ) break;

			int rowEnd = temp.indexOf("</tr>", rowStart);
			if ( rowEnd == -1 ) break;

			String firstRow = temp.substring(rowStart, rowEnd);
			if ( TextUtils.isEmpty(firstRow) ) break;

			// The first row carries the weekday cell, so it is read with the flag true; if it
			// fails, the whole table is skipped, second row included.
			FutureYubaoItem firstFutureYubaoBean = getFutureYubao(true, firstRow);
			if ( firstFutureYubaoBean == null ) continue;
			items.add(firstFutureYubaoBean);

			// Second row.
			rowStart = temp.indexOf("<tr>", rowEnd);
			if ( rowStart == -1 ) continue;

			rowEnd = temp.indexOf("</tr>", rowStart);
			if ( rowEnd == -1 ) continue;

			String secondRow = temp.substring(rowStart, rowEnd);
			// An empty second row ends the whole loop, while a missing one only moves on to the
			// next table.
			if ( TextUtils.isEmpty(secondRow) ) break;

			FutureYubaoItem secondFutureYubaoBean = getFutureYubao(false, secondRow);
			if ( secondFutureYubaoBean != null ) {
				// The second row has no week day of its own.
				secondFutureYubaoBean.setWeekDay(firstFutureYubaoBean.getWeekDay());
				items.add(secondFutureYubaoBean);
			}
		}		// while

		result.setDate(title);
		result.setItems(items);

		return result;
	}


	/**
	 * Reads one table row of the multi-day forecast cell by cell and returns a FutureYubaoItem, or
	 * null when a cell or a required marker inside it is missing. With missDate true the first
	 * cell is read as the weekday; with false no weekday cell is expected and weekDay stays null.
	 * The cells then follow in fixed order: period, icon, weather, temperature, wind direction,
	 * wind level.
	 */
	private static FutureYubaoItem getFutureYubao(final boolean missDate, final String text) {
		int posStart;
		int posEnd;
		int start = 0;

		// Weekdays.
		String weekDay = null;
		if ( missDate ) {
			posStart = text.indexOf("<td");
			if ( posStart == -1 ) {
				return null;
			}
			posEnd = text.indexOf("</td>", posStart);
			if ( posEnd == -1 ) {
				return null;
			}
			String weekdayStr = text.substring(posStart + 3, posEnd);
			if ( TextUtils.isEmpty(weekdayStr) ) {
				return null;
			}
			// start always points just past the last consumed "</td>" (5 characters), so each next
			// search begins at the following cell; the 3 added to a cell's start skips "<td".
			start = posEnd + 5;

			// Get title segment.
			posStart = weekdayStr.indexOf("title=\"");
			if ( posStart == -1 ) {
				return null;
			}
			posEnd = weekdayStr.indexOf("</a>", posStart);
			if ( posEnd == -1 ) {
				return null;
			}
			// The weekday is the text from after `title="` to the closing anchor, then only what
			// follows its first '>': `Mon">Mon` gives "Mon".
			weekDay = weekdayStr.substring(posStart + 7, posEnd);
			if ( TextUtils.isEmpty(weekDay) ) {
				return null;
			}

			// Get weekday real name.
			posStart = weekDay.indexOf(">");
			if ( posStart != -1 ) {
				weekDay = weekDay.substring(posStart + 1);
			}
		}

		// Next item.
		posStart = text.indexOf("<td", start);
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = text.indexOf("</td>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String periodSegment = text.substring(posStart + 3, posEnd);
		if ( TextUtils.isEmpty(periodSegment) ) {
			return null;
		}
		start = posEnd + 5;

		String period = null;
		// The cell slice begins with the td's attributes, so the period is whatever follows its
		// first '>', and stays null when the cell has no '>'.
		posStart = periodSegment.indexOf(">");
		if ( posStart != -1 ) {
			period = periodSegment.substring(posStart + 1);
		}

		// Next item: the weather icon.
		posStart = text.indexOf("<td", start);
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = text.indexOf("</td>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String iconSegment = text.substring(posStart + 3, posEnd);
		if ( TextUtils.isEmpty(iconSegment) ) {
			return null;
		}
		start = posEnd + 5;

		// The icon path is the text between "icon_weather" (12 characters) and the next "/>". Its
		// file name after the last '/' loses quotes and spaces, is cut at the last '.' and drops
		// one leading letter: `" src="/img/n02.gif" ` gives `n02.gif" `, then "n02.gif", "n02" and
		// finally "02".
		posStart = iconSegment.indexOf("icon_weather");
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = iconSegment.indexOf("/>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String weatherPic = iconSegment.substring(posStart + 12, posEnd);
		if ( TextUtils.isEmpty(weatherPic) ) {
			return null;
		}
		posStart = weatherPic.lastIndexOf("/");
		if ( posStart != -1 ) {
			weatherPic = weatherPic.substring(posStart + 1);
		}
		if ( TextUtils.isEmpty(weatherPic) ) {
			return null;
		}
		weatherPic = weatherPic.replaceAll("\"", "").replaceAll(" ", "");
		posEnd = weatherPic.lastIndexOf(".");
		if ( posEnd != -1 ) {
			weatherPic = weatherPic.substring(0, posEnd);
			if ( !TextUtils.isEmpty(weatherPic) ) {
				// Drop a leading letter such as "d" or "n".
				char firstChar = weatherPic.charAt(0);
				if ( firstChar >= 'A' && firstChar <= 'Z' || firstChar >= 'a' && firstChar <= 'z' ) {
					weatherPic = weatherPic.substring(1);
				}
			}
		}

		// Next item: the weather text.
		posStart = text.indexOf("<td", start);
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = text.indexOf("</td>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String weatherSegment = text.substring(posStart + 3, posEnd);
		if ( TextUtils.isEmpty(weatherSegment) ) {
			return null;
		}
		start = posEnd + 5;

		// Weather, wind direction and wind level are each the anchor text after the literal
		// `_blank">` (8 characters) in their cell, so each anchor's opening tag must end with that
		// text.
		posStart = weatherSegment.indexOf("_blank\">");
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = weatherSegment.indexOf("</a>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String weather = weatherSegment.substring(posStart + 8, posEnd);
		if ( TextUtils.isEmpty(weather) ) {
			return null;
		}

		// Next item: the temperature.
		posStart = text.indexOf("<td", start);
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = text.indexOf("</td>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String temperatureSegment = text.substring(posStart + 3, posEnd);
		if ( TextUtils.isEmpty(temperatureSegment) ) {
			return null;
		}
		start = posEnd + 5;

		// Temperature is the text inside the first strong element of its cell, kept as is.
		posStart = temperatureSegment.indexOf("<strong>");
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = temperatureSegment.indexOf("</strong>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String temperature = temperatureSegment.substring(posStart + 8, posEnd);
		if ( TextUtils.isEmpty(weather) ) {
			return null;
		}

		// Next item: the wind direction.
		posStart = text.indexOf("<td", start);
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = text.indexOf("</td>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String windSegmentTag = text.substring(posStart + 3, posEnd);
		if ( TextUtils.isEmpty(windSegmentTag) ) {
			return null;
		}
		start = posEnd + 5;

		posStart = windSegmentTag.indexOf("_blank\">");
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = windSegmentTag.indexOf("</a>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String windDirect = windSegmentTag.substring(posStart + 8, posEnd);
		if ( TextUtils.isEmpty(windDirect) ) {
			return null;
		}
		// Only CRLF pairs and spaces are removed from the direction, and below from the level.
		windDirect = windDirect.replaceAll("\r\n", "").replaceAll(" ", "");

		// Next item: the wind level.
		posStart = text.indexOf("<td", start);
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = text.indexOf("</td>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		// The wind level is the last cell read, so start is not advanced after it.
		String windLevelSegment = text.substring(posStart + 3, posEnd);
		if ( TextUtils.isEmpty(windLevelSegment) ) {
			return null;
		}

		posStart = windLevelSegment.indexOf("_blank\">");
		if ( posStart == -1 ) {
			return null;
		}
		posEnd = windLevelSegment.indexOf("</a>", posStart);
		if ( posEnd == -1 ) {
			return null;
		}
		String windLevel = windLevelSegment.substring(posStart + 8, posEnd);
		if ( TextUtils.isEmpty(windLevel) ) {
			return null;
		}
		windLevel = windLevel.replaceAll("\r\n", "").replaceAll(" ", "");

		FutureYubaoItem result = new FutureYubaoItem(weekDay, period, weatherPic, weather, temperature, windDirect, windLevel);

		return result;
	}


	/**
	 * Parses the life-index block, from its start comment to a fixed ad div, into a LifeIndexBean:
	 * a heading plus one LifeIndexItem per li element. Returns null when the block, its h2 heading
	 * or a span after the heading is missing.
	 */
	private static LifeIndexBean parseLifeIndex(String text) {
		if ( logEnabled ) Log.v("WeatherParseMain", String.format("parseLifeIndex()"));
		if ( TextUtils.isEmpty(text) ) {
			return null;
		}

		// Get the text segment for further parsing.
		String one = null;
		int startPos = text.indexOf("<!--IndexFc start-->", 0);
		if ( startPos != -1 ) {
			int end = text.indexOf("<div class=\"adposter_6123\">", startPos);
			if ( end != -1 ) {
				// 20 is the length of the start comment marker.
				one = text.substring(startPos + 20, end);
			}
		}

		if ( TextUtils.isEmpty(one) ) {
			return null;
		}

		// Get the title first.
		int posStart = one.indexOf("<h2 class=\"weatheH1\" style=\"position:relative;\">");
		if ( posStart == -1 ) {
			return null;
		}
		int posEnd = one.indexOf("<span", posStart);
		if ( posEnd == -1 ) {
			return null;
		}

		// 48 is the length of the h2 opening tag with its style attribute. The heading runs up to
		// the next span tag, is trimmed, loses CR, LF and tab (inner spaces stay) and goes through
		// HttpUtility.decodeString.
		String title = one.substring(posStart + 48, posEnd);
		if ( !TextUtils.isEmpty(title) ) {
			title = title.trim();
			title = title.replaceAll("\r", "");
			title = title.replaceAll("\n", "");
			title = title.replaceAll("\t", "");

			// Decode the title string.
			title = HttpUtility.decodeString(title);
		}

		LifeIndexBean result = new LifeIndexBean();
		List<LifeIndexItem> items = new ArrayList<LifeIndexItem>();

		int per6hEnd = 0;
		while (true) {
			// Each li is read up to its closing tag. The loop ends at the first li lacking an
			// aside element, a closing b tag inside it, an image with an alt attribute, or a src
			// attribute, and earlier items are kept.
			int per6hStart = one.indexOf("<li>", per6hEnd);
			if ( per6hStart == -1 ) break;

			per6hEnd = one.indexOf("</li>", per6hStart);
			if ( per6hEnd == -1 ) break;

			// Get real one segment.
			String temp = one.substring(per6hStart, per6hEnd);
			if ( TextUtils.isEmpty(temp) ) break;

			int posStart2 = temp.indexOf("<aside>");
			if ( posStart2 == -1 ) break;

			int posEnd2 = temp.indexOf("</aside>", posStart2);
			if ( posEnd2 == -1 ) break;

			String indexSegment = temp.substring(posStart2 + 7, posEnd2);
			if ( TextUtils.isEmpty(indexSegment) ) break;

			// Now get title and content.
			int titleEnd = indexSegment.indexOf("</b>");
			if ( titleEnd == -1 ) break;

			String indexTitle = indexSegment.substring(0, titleEnd);
			if ( !TextUtils.isEmpty(indexTitle) ) {
				indexTitle = indexTitle.replaceAll("<b>", "");
				indexTitle = indexTitle.replaceAll(" ", "");
				indexTitle = indexTitle.replaceAll("\r", "");
				indexTitle = indexTitle.replaceAll("\n", "");
				indexTitle = indexTitle.replaceAll("\t", "");
			}

			String indexContent = indexSegment.substring(titleEnd + 4);
			if ( !TextUtils.isEmpty(indexContent) ) {
				indexContent = indexContent.replaceAll(" ", "");
				indexContent = indexContent.replaceAll("\r", "");
				indexContent = indexContent.replaceAll("\n", "");
				indexContent = indexContent.replaceAll("\t", "");
			}

			// Get index type symbol.
			int imgStart = temp.indexOf("<img alt=\"");
			if ( imgStart == -1 ) break;

			int imgEnd = temp.indexOf("</a>", imgStart);
			if ( imgEnd == -1 ) break;

			// The image slice starts after `<img alt="` (10 characters) and runs to the closing
			// anchor. The alt text is what precedes `src="` and the URL what follows it: `Dress"
			// src="/i/a.png">` gives "Dress" and "/i/a.png", the latter prefixed with the site
			// host.
			String imgSegment = temp.substring(imgStart + 10, imgEnd);
			if ( TextUtils.isEmpty(imgSegment) ) break;

			int srcStart = imgSegment.indexOf("src=\"");
			if ( srcStart == -1 ) break;

			String iconAlt = imgSegment.substring(0, srcStart);
			if ( !TextUtils.isEmpty(iconAlt) ) {
				iconAlt = iconAlt.replaceAll("\"", "").replaceAll(" ", "");
			}

			String urlIconPic = imgSegment.substring(srcStart + 5);
			if ( !TextUtils.isEmpty(urlIconPic) ) {
				urlIconPic = urlIconPic.replaceAll("\"", "").replaceAll(">", "");
				if ( !urlIconPic.startsWith("http://www.weather.com.cn") ) {
					urlIconPic = "http://www.weather.com.cn" + urlIconPic;
				}
			}

			// Collect final information.
			LifeIndexItem item = new LifeIndexItem(iconAlt, indexTitle, indexContent, urlIconPic);
			items.add(item);

			if ( logEnabled ) Log.v("WeatherParseMain", String.format("parseLifeIndex(), %s, %s, %s, %s, %s", title, iconAlt, indexTitle, indexContent, urlIconPic));
		}

		// The heading is stored as the bean's date and is set even when the list is empty.
		result.setDate(title);
		result.setItems(items);

		return result;
	}

}
