/*
 * Extracts a city AQI ranking from an HTML page by substring search. parse finds the first two
 * item lists on the page and treats them as the top and bottom rankings. getList cuts each list
 * into div blocks, and getItem pulls a rank, city and AQI from each block, dropping any block that
 * does not fit.
 */
package com.mellenia.android.weather.parse;

import android.content.Context;
import android.text.TextUtils;

import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.PM25RankingBean;
import com.mellenia.android.weather.provider.dbbean.PM25RankingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Parse PM2.5 rank information.
 */
public final class WeatherParsePM25Rank implements WeatherParser {

    /**
     * Get ranking item.
     */
    private static PM25RankingItem getItem(final String sourceString) {
        PM25RankingItem item = null;
        //
        if(! TextUtils.isEmpty(sourceString)) {
            int start = 0, end = 0;
            String rankString = null;
            {
                // The rank sits in a span styled either black or white, and black is tried first.
                // The block is dropped when neither style, or its closing </span>, is present.
                final String blackColor = "color:Black;\">", whiteColor = "color:White;\">";
                final String end_color_tag = "</span>";
                start = sourceString.indexOf(blackColor);
                if(start == -1) {
                    start = sourceString.indexOf(whiteColor);
                    if(start == -1) {
                        return item;
                    }
                    end = sourceString.indexOf(end_color_tag, start + whiteColor.length());
                    if(end == -1) {
                        return item;
                    }
                    rankString = sourceString.substring(start + whiteColor.length(), end);
                } else {
                    end = sourceString.indexOf(end_color_tag, start + blackColor.length());
                    if(end == -1) {
                        return item;
                    }
                    rankString = sourceString.substring(start + blackColor.length(), end);
                }
            }
            if(TextUtils.isEmpty(rankString)) {
                return item;
            }
            // Parse city.
            String cityString = null;
            {
                // The city is the text after the first "\">" that follows the rank's </span>, up
                // to the next </a>. For example, <a href="x">CityA</a> gives "CityA".
                final String cityStart = "\">", cityEnd = "</a>";
                start = sourceString.indexOf(cityStart, end);
                if(start == -1) {
                    return item;
                }
                end = sourceString.indexOf(cityEnd, start + cityStart.length());
                if(end == -1) {
                    return item;
                }
                cityString = sourceString.substring(start + cityStart.length(), end);
            }
            if(TextUtils.isEmpty(cityString)) {
                return item;
            }
            // Parse AQI.
            String aqiString = null;
            {
                // The AQI is read the same way from the next link, searching on from the city's
                // </a>.
                final String cityStart = "\">", cityEnd = "</a>";
                start = sourceString.indexOf(cityStart, end);
                if(start == -1) {
                    return item;
                }
                end = sourceString.indexOf(cityEnd, start + cityStart.length());
                if(end == -1) {
                    return item;
                }
                aqiString = sourceString.substring(start + cityStart.length(), end);
            }
            if(TextUtils.isEmpty(aqiString)) {
                return item;
            }
            // Values.
            try {
                // Rank and AQI must both be integers; if either fails, the whole item is dropped
                // rather than kept partly filled.
                final int rank = Integer.valueOf(rankString);
                final int aqi = Integer.valueOf(aqiString);
                item = new PM25RankingItem(rank, cityString, aqi);
            } catch(NumberFormatException e) {
                item = null;
            }
        }
        //
        return item;
    }
    
    /**
     * Get list.
     */
    private static List getList(final String sourceString) {
        // Returns null only for empty input; otherwise it returns a list, possibly empty, of the
        // blocks getItem accepted.
        List list = null;
        if(! TextUtils.isEmpty(sourceString)) {
            list = new ArrayList();
            //
            final String div_start = "<div", div_end = "</div>";
            int start = 0;
            start = sourceString.indexOf(div_start, start);
            while(start != -1) {
                // Each block runs from "<div" to just before the next "</div>", and the scan
                // resumes from that "</div>".
                int end = sourceString.indexOf(div_end, start + div_start.length());
                if(end == -1) {
                    break;
                }
                //
                final String string = sourceString.substring(start, end);
                // Blocks that fail to parse are skipped, so the ranks in the list may have gaps.
                final PM25RankingItem data = getItem(string);
                if(data != null) {
                    list.add(data);
                }
                //
                start = sourceString.indexOf(div_start, end);
            }
        }
        //
        return list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DbBaseBean parse(final Context context, final String values) {
        // Returns null unless both lists are found and both are non-empty; the bean is created
        // only then.
        PM25RankingBean data = null;
        //
        if(! TextUtils.isEmpty(values)) {
            int start = 0, end = 0;
            // Top cities.
            final String topCities = "<ul class=\"item-list\">", eTopCities = "</ul>";
            start = values.indexOf(topCities);
            if(start != -1) {
                end = values.indexOf(eTopCities, start);
                if(end != -1) {
                    // The slice skips the opening tag and stops before </ul>, keeping just the
                    // list items.
                    final String topString = values.substring(start + topCities.length(), end);
                    if(! TextUtils.isEmpty(topString)) {
                        // Bottom cities.
                        final String bottomCities = "<ul class=\"item-list\">", eBottomCities = "</ul>";
                        // Both lists use the same opening tag, so the second one is found by
                        // searching on from the first list's </ul>.
                        start = values.indexOf(bottomCities, end);
                        if(start != -1) {
                            end = values.indexOf(eBottomCities, start);
                            if(end != -1) {
                                final String bottomString = values.substring(start + bottomCities.length(), end);
                                if(! TextUtils.isEmpty(bottomString)) {
                                    data = new PM25RankingBean();
                                    // getList can still return an empty list here when no block in
                                    // a list parses.
                                    data.setTopCities(getList(topString));
                                    data.setBottomCities(getList(bottomString));
                                }
                            }
                        }
                    }
                }
            }
        }
        //
        return data;
    }

}
