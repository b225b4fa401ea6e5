/*
 * Pulls PM2.5 air-quality figures out of an HTML page by plain substring search rather than an
 * HTML parser. parse walks the page through a fixed series of heading markers, each searched from
 * the previous one, and cuts the text between consecutive markers into sections: the AQI, the
 * level, the station tables and two series of chart points. Station tables go through stationData,
 * getTD and getTDContent, while chart points go through PM25MassData and getPM25MassData.
 * getPM25Color is a separate helper that maps an AQI to display values.
 */
package com.mellenia.android.weather.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.manager.SkinManager;
import com.mellenia.android.weather.provider.dbbean.DbBaseBean;
import com.mellenia.android.weather.provider.dbbean.IndexedValueBean;
import com.mellenia.android.weather.provider.dbbean.PM25Bean;
import com.mellenia.android.weather.provider.dbbean.PM25MassData;
import com.mellenia.android.weather.provider.dbbean.PM25StationPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Parse PM2.5 information.
 */
public class WeatherParsePM25 implements WeatherParser {
    
    /**
     * Guards the verbose logging in getPM25MassData and parse; while it is false, those Log calls
     * never run.
     */
    private static final Boolean DEBUG = false;

    /**
     * Get PM2.5 color, level name and icon for an AQI value.
     */
    public static IndexedValueBean getPM25Color(final int aqi, final Context context) {
        // The fields of IndexedValueBean are reused here: minValue keeps the AQI, maxValue the
        // skin colour (or -1 when there is no reading), label the level name and count the
        // drawable id. Bands include their upper bound, so 120 falls in the 101-150 band and gets
        // SkinManager.getPM25Color(2) and levelthree.
        final IndexedValueBean pm25Color = new IndexedValueBean();
        pm25Color.minValue = aqi;
        //
        if(aqi < 0) {
            pm25Color.maxValue = -1;
            pm25Color.label = context.getString(R.string.pm25_aqi_tab_none);
            pm25Color.count = R.drawable.levelone;
        } else if(aqi <= 50) {
            pm25Color.maxValue = SkinManager.getPM25Color(0);
            pm25Color.label = context.getString(R.string.pm25_aqi_level_one_name);
            pm25Color.count = R.drawable.levelone;
        } else if(aqi <= 100) {
            pm25Color.maxValue = SkinManager.getPM25Color(1);
            pm25Color.label = context.getString(R.string.pm25_aqi_level_two_name);
            pm25Color.count = R.drawable.leveltwo;
        } else if(aqi <= 150) {
            pm25Color.maxValue = SkinManager.getPM25Color(2);
            pm25Color.label = context.getString(R.string.pm25_aqi_level_three_name);
            pm25Color.count = R.drawable.levelthree;
        } else if(aqi <= 200) {
            pm25Color.maxValue = SkinManager.getPM25Color(3);
            pm25Color.label = context.getString(R.string.pm25_aqi_level_four_name);
            pm25Color.count = R.drawable.levelfour;
        } else if(aqi <= 300) {
            pm25Color.maxValue = SkinManager.getPM25Color(4);
            pm25Color.label = context.getString(R.string.pm25_aqi_level_five_name);
            pm25Color.count = R.drawable.levelfive;
        } else if(aqi <= 500) {
            pm25Color.maxValue = SkinManager.getPM25Color(5);
            pm25Color.label = context.getString(R.string.pm25_aqi_level_six_name);
            pm25Color.count = R.drawable.levelsix;
        } else {
            pm25Color.maxValue = SkinManager.getPM25Color(6);
            pm25Color.label = context.getString(R.string.pm25_aqi_level_seven_name);
            pm25Color.count = R.drawable.levelseven;
        }
        //
        return pm25Color;
    }
    
    /**
     * Parse PM2.5 mass data.
     */
    private static void PM25MassData(final List data, final String sourceString) {
        // Each chart point is a run of text that starts after the word "flashvalue" and ends at
        // the next ';'. Runs without "set name='" are skipped, and runs that fail to parse add
        // nothing, so the list gains only complete points. An unterminated last run stops the
        // scan.
        if(!TextUtils.isEmpty(sourceString)) {
            //flashvalue
            int start = 0;
            String tempString = null;
            PM25MassData massData = null;
            final String flashValue = "flashvalue";
            start = sourceString.indexOf(flashValue, start);
            while(start != -1) {
                // The ';' is searched only after the keyword, so the run is the text between them.
                // For example, flashvalue set name='A' value='86'; gives " set name='A'
                // value='86'".
                int end = sourceString.indexOf(";", start + flashValue.length());
                if(end == -1) {
                    break;
                }
                //
                tempString = sourceString.substring(start + flashValue.length(), end);
                if(! TextUtils.isEmpty(tempString)) {
                    if(tempString.contains("set name='")) {
                        massData = getPM25MassData(tempString);
                        if(massData != null) {
                            data.add(massData);
                        }
                    }
                }
                //
                start = sourceString.indexOf(flashValue, end);
            }
        }
    }
    
    /**
     * Get PM2.5 mass data.
     */
    private static PM25MassData getPM25MassData(final String sourceString) {
        // Expects single-quoted attributes such as set name='A' value='86' color='FF0000'. Value
        // and colour are each searched from the start of the text, not after the name, and each is
        // looked for only once the one before it was found.
        PM25MassData massData = null;
        if(DEBUG) {
            Log.v("WeatherParsePM25", "getPM25MassData(), " + sourceString);
        }
        //
        if(! TextUtils.isEmpty(sourceString)) {
            // Only returned once name, value and color have all been parsed.
            final PM25MassData parsed = new PM25MassData();
            //name
            int start = sourceString.indexOf("set name='");
            if(start != -1) {
                int end = sourceString.indexOf("'", start + "set name='".length());
                if(end != -1) {
                    start = start + "set name='".length();
                    final String nameValueFixed = sourceString.substring(start, end);
                    if(! TextUtils.isEmpty(nameValueFixed)) {
                        final String nameValue = nameValueFixed.replaceAll("'", "");
                        parsed.setName(nameValue);
                        //value
                        final String preValue = "value='";
                        start = sourceString.indexOf(preValue);
                        if(start != -1) {
                            end = sourceString.indexOf("'", start + preValue.length());
                            if(end != -1) {
                                start = start + preValue.length();
                                final String valueValueFixed = sourceString.substring(start, end);
                                if(! TextUtils.isEmpty(valueValueFixed)) {
                                    final String valueValue = valueValueFixed.replaceAll("'", "");
                                    try {
                                        // A value that is not an integer abandons the whole point
                                        // at once.
                                        final int value = Integer.valueOf(valueValue);
                                        parsed.setValue(value);
                                    } catch(NumberFormatException e) {
                                        massData = null;
                                        return massData;
                                    }
                                    //color
                                    final String preColor = "color='";
                                    start = sourceString.indexOf(preColor);
                                    if(start != -1) {
                                        end = sourceString.indexOf("'", start + preColor.length());
                                        if(end != -1) {
                                            start = start + preColor.length();
                                            final String colorValueFixed = sourceString.substring(start, end);
                                            if(! TextUtils.isEmpty(colorValueFixed)) {
                                                final String colorValue = colorValueFixed.replaceAll("'", "");
                                                try {
                                                    // The colour text is read as hexadecimal and ORed
                                                    // with 0xff000000 to force full opacity, so 'FF0000'
                                                    // becomes 0xFFFF0000. A missing or empty colour
                                                    // leaves massData null and the point is dropped.
                                                    final int color = Integer.valueOf(colorValue, 16);
                                                    parsed.setColor(0xff000000 | color);
                                                    massData = parsed;
                                                } catch(NumberFormatException e) {
                                                    massData = null;
                                                    return massData;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //
        return massData;
    }
    
    /**
     * Get TD information.
     */
    private static void getTD(final List data, final String sourceString) {
        // Builds one PM25StationPoint per table row. Non-empty cell texts are stored at indices 0,
        // 1, 2 in the order found, so an empty cell shifts the cells after it down rather than
        // leaving a gap. The point is added even if no cell yielded text.
        if(!TextUtils.isEmpty(sourceString)) {
            PM25StationPoint point = new PM25StationPoint();
            int currentIndex = 0;
            //
            final String tdStart = "<td>", tdEnd = "</td>";
            int start = 0;
            start = sourceString.indexOf(tdStart, start);
            //
            while(start != -1) {
                int end = sourceString.indexOf(tdEnd, start);
                if(end == -1) {
                    break;
                }
                //
                String string = sourceString.substring(start, end + tdEnd.length());
                string = getTDContent(string);
                if(! TextUtils.isEmpty(string)) {
                    point.setAttribute(currentIndex, string);
                    currentIndex ++;
                }
                //
                start = sourceString.indexOf(tdStart, end + tdEnd.length());
            }
            //
            data.add(point);
        }
    }
    
    /**
     * Get TD content.
     */
    private static String getTDContent(final String sourceString) {
        String content = null;
        // Returns null for empty input, and also when neither tag text nor an alt attribute is
        // found.
        if(! TextUtils.isEmpty(sourceString)) {
            // First non-blank text between a '>' and the following '<'.
            int end = 0;
            // Each pass resumes at the previous '<', so whitespace-only gaps between tags are
            // passed over until real text appears. For example, "<td> <b>86</b></td>" first meets
            // " ", which trims to empty, and then yields "86".
            while(true) {
                int start = sourceString.indexOf(">", end);
                if(start == -1) {
                    content = null;
                    break;
                }
                end = sourceString.indexOf("<", start + 1);
                if(end == -1) {
                    content = null;
                    break;
                }
                final String text = sourceString.substring(start + 1, end);
                if(! TextUtils.isEmpty(text)) {
                    content = text.trim();
                    if(! TextUtils.isEmpty(content)) {
                        break;
                    }
                }
            }
            // If the content is empty, search from a image information.
            if(TextUtils.isEmpty(content)) {
                // Used for cells that hold only an image. The alt text is taken, and when it
                // contains a full-width colon only the part after the first such colon is kept, so
                // alt="A：B" gives "B".
                int start = sourceString.indexOf("alt=\"");
                if(start != -1) {
                    end = sourceString.indexOf("\"", start + "alt=\"".length());
                    if(end != -1) {
                        content = sourceString.substring(start + "alt=\"".length(), end);
                        String[] contents = content.split("：");
                        if(contents != null && contents.length >= 2) {
                            content = contents[1];
                        }
                    }
                }
            }
        }
        return content;
    }
    
    /**
     * Parse station data.
     */
    private static void stationData(final List data, final String sourceString) {
        // Rows are recognised only by the exact opening tag "<tr >" with one space. Each row's
        // inner text goes to getTD, which appends one point per row.
        if(!TextUtils.isEmpty(sourceString)) {
            final String trStart = "<tr >", trEnd = "</tr>";
            int start = 0;
            start = sourceString.indexOf(trStart, start);
            //
            while(start != -1) {
                int end = sourceString.indexOf(trEnd, start + trStart.length());
                if(end == -1) {
                    break;
                }
                //
                String string = sourceString.substring(start + trStart.length(), end);
                getTD(data, string);
                //
                start = sourceString.indexOf(trStart, end + trEnd.length());
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DbBaseBean parse(final Context context, final String values) {
        // Returns null for empty input or when either of the first two markers is missing. After
        // that, a missing later marker returns the partly filled result at once, so callers can
        // receive a bean with only some fields set. pm25 itself is assigned only after every
        // section has been parsed.
        PM25Bean pm25 = null;
        if(! TextUtils.isEmpty(values)) {
            final PM25Bean result = new PM25Bean();
            int start = 0, end = 0;
            String string = null;
            String string2 = null;
            final String jin_value = "jin_value = ";
            // Parse PM2.5, AQI PM2.5.
            final String pm25AqiStart = "实时空气质量指数(AQI)", pm25AqiEnd = "实时空气质量指数(AQI)[美]";
            final int aqiIndex = values.indexOf(pm25AqiStart);
            if(aqiIndex == -1) {
                return pm25;
            }
            // Each later marker is searched from the previous one's position, so the sections are
            // taken in page order.
            final int usAqiIndex = values.indexOf(pm25AqiEnd, aqiIndex);
            if(usAqiIndex == -1) {
                return pm25;
            }
            // PM2.5.
            string = values.substring(aqiIndex, usAqiIndex);
            if(! TextUtils.isEmpty(string)) {
                start = string.indexOf(jin_value);
                if(start != -1) {
                    end = string.indexOf(";", start);
                    // The length cap rejects a ';' found far past the number. For example,
                    // jin_value = "86"; gives the 4-character text "86" with its quotes. If that
                    // text is not an integer once the quotes are removed, the AQI is left unset.
                    if(end != -1 && end - (start + jin_value.length()) <= 10) {
                        string2 = string.substring(start + jin_value.length(), end);
                        string2 = string2.replaceAll("\"", "");
                        try {
                            result.setAqi(Integer.valueOf(string2).intValue());
                        } catch(NumberFormatException e) {
                            // Not an integer; the AQI stays unset.
                        }
                    }
                }
            }
            // Parse PM2.5 level.
            final String pm25Info = "各监测站点实时数据";
            final int stationsIndex = values.indexOf(pm25Info, usAqiIndex);
            if(stationsIndex == -1) {
                return result;
            }
            // The second section, between the second heading and the station heading, supplies the
            // level from its own jin_value assignment.
            string = values.substring(usAqiIndex, stationsIndex);
            if(! TextUtils.isEmpty(string)) {
                start = string.indexOf(jin_value);
                if(start != -1) {
                    end = string.indexOf(";", start);
                    // Uses the same 10-character cap and quote stripping as the AQI.
                    if(end != -1 && end - (start + jin_value.length()) <= 10) {
                        string2 = string.substring(start + jin_value.length(), end);
                        string2 = string2.replaceAll("\"", "");
                        try {
                            result.setLevel(Integer.valueOf(string2).intValue());
                        } catch(NumberFormatException e) {
                            // Not an integer; the level stays unset.
                        }
                    }
                }
            }
            // Station section ends where the 24 hour trend begins.
            final String massStart = "最近24小时空气质量指数趋势";
            // If this heading is missing, the AQI and level are kept but stations, mass data and
            // forecast data stay unset.
            final int massIndex = values.indexOf(massStart, stationsIndex);
            if(massIndex == -1) {
                return result;
            }
            string = values.substring(stationsIndex, massIndex);
            if(! TextUtils.isEmpty(string)) {
                // Parse PM2.5 update time.
                final String timeStart = "更新时间：", timeEnd = "</span>";
                start = string.indexOf(timeStart);
                if(start != -1) {
                    end = string.indexOf(timeEnd, start);
                    // The 30-character cap rejects a far-off </span>. The text between the label
                    // and the tag is stored as-is, untrimmed, through setStationName.
                    if(end != -1 && end - (start + timeStart.length()) <= 30) {
                        final String updateTime = string.substring(start + timeStart.length(), end);
                        result.setStationName(updateTime);
                        //
                        if(DEBUG) {
                            Log.v("WeatherParsePM25", "getPM25Info(), updateTime: " + updateTime);
                        }
                    }
                }
                // Parse station name, attribute name and value.
                // The search skips the section title, which contains the same pattern.
                final String pattern = "监测站点";
                start = string.indexOf(pattern, pm25Info.length());
                if(start != -1) {
                    end = string.indexOf(pattern, start + pattern.length());
                    if(end != -1) {
                        // Station data.
                        final List stations = new ArrayList();
                        final List nearbyStations = new ArrayList();
                        // The text between the first two matches holds the station table, and
                        // everything after the second match is treated as the nearby-station
                        // table. Without a second match, neither list is set.
                        final String station = string.substring(start, end);
                        final String nearby = string.substring(end + pattern.length(), string.length());
                        stationData(stations, station);
                        stationData(nearbyStations, nearby);
                        //
                        result.setStations(stations);
                        result.setNearbyStations(nearbyStations);
                    }
                }
            }
            // Parse PM2.5 mass data.
            final String forecastStart = "最近两周空气质量指数趋势";
            final int forecastIndex = values.indexOf(forecastStart, massIndex);
            if(forecastIndex == -1) {
                return result;
            }
            // The text between the 24-hour heading and the two-week heading holds the 24-hour
            // chart points.
            string = values.substring(massIndex, forecastIndex);
            final List massData = new ArrayList();
            PM25MassData(massData, string);
            // The list is set even when no points were found, giving an empty list rather than
            // null.
            result.setMassData(massData);
            // Parse PM2.5 forecast data.
            final int chartIndex = values.indexOf(document_getElementById, forecastIndex);
            if(chartIndex == -1) {
                return result;
            }
            // The forecast points run from the two-week heading up to the chart container script.
            string = values.substring(forecastIndex, chartIndex);
            final List forecastData = new ArrayList();
            PM25MassData(forecastData, string);
            result.setForecastData(forecastData);
            pm25 = result;
        }
        //
        return pm25;
    }
    
    /**
     * Marks the end of the forecast section; it is the text of the script call that looks up the
     * chart container.
     */
    private static final String document_getElementById = "document.getElementById(\"chartdiv\")";
    
}
