/*
 * Parses six per-day strings from a WeatherBean into two levels, two label texts and icon names
 * per day, then draws them as two line graphs, an upper row and a lower row, with one column per
 * day and an icon at each point. setWeather fills the shared twelve-slot arrays and the level
 * range, then calls invalidate. onDraw reads those arrays, and it draws nothing until setWeather
 * has received a non-null bean. Icon bitmaps are built lazily in onDraw for each icon name and
 * kept in two maps until clearCache recycles them.
 */
package com.mellenia.android.weather.ui.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.weather.WeatherUtils;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.provider.dbbean.WeatherBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *          画出一个图形，该图形表示：未来六天的风力等。
 */
public class WeatherDetailGraphWindView extends View implements WeatherUtils.Defs {

    public static final Boolean DEBUG = false;



    private Paint textPaint = null;
    private Paint highlightPaint = null;

    private WeatherBean weather = null;
    /**
     * Index of the first day drawn with highlightPaint; days before it use the dimmer textPaint.
     * It is set from the bean's getDayIndex in setWeather.
     */
    private int highlightCount = 0;

    /**
     * Highest and lowest level over all twelve slots of the last parsed bean; onDraw places each
     * point by where its level falls in this range. Both keep their previous values when
     * setWeather gets null.
     */
    private int maxTemp = 0;
    private int minTemp = 0;
    private int midTemp = 0;
    /**
     * Twelve slots, two per day: slot i*2 holds the upper-row level of day i and slot i*2+1 the
     * lower-row level. temperatureTexts and iconNames use the same layout.
     */
    private int[] temperatures = null;
    /**
     * Label drawn at each point: parsed range text, or "<3" for any level of 2 or less.
     */
    private String[] temperatureTexts = null;
    /**
     * Icon name per slot, used as the key into iconLevels and both bitmap caches; null when no
     * name was parsed, which makes onDraw skip that icon.
     */
    private String[] iconNames = null;

    private Path highPath = null;
    private Path lowPath = null;
    private Paint linePaint = null;
    /**
     * Pixel positions computed in onDraw's first loop and reused by its second loop to center
     * icons on the line points.
     */
    private Point[] highPoints = null;
    private Point[] lowPoints = null;

    private Drawable highIcon = null;
    private Drawable lowIcon = null;

    private Drawable noDataHighIcon = null;
    private Drawable noDataLowIcon = null;

    private float scale = 1.0f;

    /**
     * Icon name to Float level, filled once in the constructor; onDraw casts the values to Float,
     * so they must stay boxed that way.
     */
    private Map iconLevels = null;
    /**
     * One bitmap per icon name for each row, so all days with the same name share one bitmap;
     * entries live until clearCache.
     */
    private Map highBitmapCache = null;
    private Map lowBitmapCache = null;

    /**
     * End point of the previous segment for each row, carried between iterations of onDraw's first
     * loop.
     */
    private int lastHighX = 0;
    private int lastHighY = 0;
    private int lastLowX = 0;
    private int lastLowY = 0;

    public WeatherDetailGraphWindView(Context context) {
        this(context, null);
    }

    public WeatherDetailGraphWindView(Context context, AttributeSet attrset) {
        super(context, attrset);

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();

        // Text size follows density with 240 dpi as 1.0: 480 dpi gives 2.0 and a text size of 40,
        // while at 160 dpi the ratio 0.667 is cut by a further 0.9 to 0.6, giving a text size of
        // 12.
        scale = (float) dm.densityDpi / 240f;
        if(dm.densityDpi == 160)
        {
            scale = ((float) dm.densityDpi / 240f) * 0.9f;
        }

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setTextSize(20 * scale);
        highlightPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * scale);
        textPaint.setColor(0xFFCCCCCC);

        temperatures = new int[6*2];
        temperatureTexts = new String[6*2];
        iconNames = new String[6*2];

        linePaint = new Paint();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(3);

        highPath = new Path();
        lowPath = new Path();

        // Six Point objects are allocated once and mutated on every draw, so onDraw allocates
        // none.
        highPoints = new Point[6];
        lowPoints = new Point[6];

        highIcon = this.getContext().getResources().getDrawable(2130837710);
        lowIcon = this.getContext().getResources().getDrawable(2130837709);

        noDataHighIcon = this.getContext().getResources().getDrawable(2130837712);
        noDataLowIcon = this.getContext().getResources().getDrawable(2130837711);

        for (int i = 0; i < 6; i++){
            highPoints[i] = new Point();
            lowPoints[i] = new Point();
        }

        iconLevels = new HashMap();
        highBitmapCache = new HashMap();
        lowBitmapCache = new HashMap();

        // icon name -> icon level
        String[] arrKey = getResources().getStringArray(2131165189);
        // Each name is paired with the int at the same index of this array; adding 0.0f makes the
        // value a float, so it is boxed as Float.
        int[] arrValue = getResources().getIntArray(2131165190);

        for(int i = 0, len = arrKey.length; i < len; i++) {
            iconLevels.put(arrKey[i], arrValue[i] + 0.0f);
        }


    }

    /**
     * Recycles every cached bitmap of both rows and empties both maps, so the next onDraw rebuilds
     * icons from the drawables. Clearing alongside recycling keeps recycled bitmaps from being
     * fetched for drawing.
     */
    public final void clearCache() {

        if(highBitmapCache != null) {
            Iterator<Map.Entry> itr = highBitmapCache.entrySet().iterator();
            while(itr.hasNext()) {
                Map.Entry entry = itr.next();
                Bitmap bmp = (Bitmap) entry.getValue();
                if(bmp != null && !bmp.isRecycled()) bmp.recycle();
            }

            highBitmapCache.clear();
        }

        if(lowBitmapCache != null) {
            Iterator<Map.Entry> itr = lowBitmapCache.entrySet().iterator();
            while(itr.hasNext()) {
                Map.Entry entry = itr.next();
                Bitmap bmp = (Bitmap) entry.getValue();
                if(bmp != null && !bmp.isRecycled()) bmp.recycle();
            }

            lowBitmapCache.clear();
        }
    }

    /**
     * Turns the bean's six day strings into levels, label texts and icon names, updates the level
     * range, then invalidates for a repaint. A null bean leaves the arrays as they were, and
     * onDraw then returns early.
     */
    public final void setWeather(WeatherBean weather){
        int color = WeatherConfig.Instance().getMainFontClr();

        highlightPaint.setColor(color);

        this.weather = weather;


        if(this.weather != null){

            highlightCount = this.weather.getDayIndex();

            for (int i = 0; i < 6; i++){
                // 2 is the fallback level for anything missing or unparseable; it is also the
                // threshold at or below which the label becomes "<3".
                int high = 2, low = 2;
                // Names are reset for each day, so a day that yields no name gets no icon instead
                // of one left from a previous bean.
                iconNames[i * 2] = iconNames[i * 2 + 1] = null;

                if(DEBUG) Log.v("WeatherDetailGraphWindView", this.weather.getDayWind(i));

                if(this.weather.getDayWind(i) == null)
                {
                    high = 2;
                    low = 2;
                }
                else
                {
                    // Each part is "<icon name><marker><level range>", the range written as "a-b"
                    String[] split = this.weather.getDayWind(i).split(getContext().getString(2131296304));
                    // split treats the separator resource as a regular expression. One part means
                    // one wind text serves both rows; two parts give the upper row from the first
                    // part and the lower row from the second.
                    if(split != null && split.length > 0)
                    {
                        if(split.length == 1)
                        {
                            int indexWindLevel = split[0].lastIndexOf(getContext().getString(2131296305));
                            // An index of 0 or less covers both a missing marker and a marker at
                            // the very start, where no icon name would precede it; both rows then
                            // fall back to level 2.
                            if(indexWindLevel <= 0)
                            {
                                high = 2;
                                low = 2;
                            }
                            else
                            {
                                // Takes the text from one character past the marker index and
                                // removes every match of the removal resource, also a regex,
                                // leaving for example "3-5" or "4".
                                String wind = split[0].substring(indexWindLevel + 1).replaceAll(getContext().getString(2131296306), "");

                                String[] splitWind = wind.split("-");

                                // The text before the marker is the icon name, used for both rows
                                // of this day.
                                iconNames[i * 2 + 1] = iconNames[i * 2] = split[0].substring(0, indexWindLevel);

                                // For labels, "3-5" puts "3" on the upper row and "5" on the lower
                                // row, and a single "4" labels both. An empty remainder gives both
                                // rows the empty string, which the "<3" rule below then replaces,
                                // since the level stays 2.
                                if(splitWind != null && splitWind.length > 0) {
                                    if(splitWind.length == 1 && TextUtils.isEmpty(splitWind[0])) {
                                        temperatureTexts[i * 2 + 1] = temperatureTexts[i * 2] = wind;
                                    }
                                    else if(splitWind.length == 1) {
                                        temperatureTexts[i * 2 + 1] = temperatureTexts[i * 2] = splitWind[0];
                                    }
                                    else {
                                        temperatureTexts[i * 2] = splitWind[0];
                                        temperatureTexts[i * 2 + 1] = splitWind[1];
                                    }
                                } else {
                                    temperatureTexts[i * 2 + 1] = temperatureTexts[i * 2] = wind;
                                }

                                // Levels follow the same split: "3-5" gives high 3 and low 5. Any
                                // part that is not an integer keeps the fallback 2.
                                if(splitWind != null && splitWind.length > 0)
                                {
                                    if(splitWind.length == 1) {
                                        try{
                                            high = Integer.valueOf(splitWind[0]);
                                            low = Integer.valueOf(splitWind[0]);
                                        }catch (NumberFormatException e){
                                        }
                                    } else {
                                        try{
                                            high = Integer.valueOf(splitWind[0]);
                                        }catch (NumberFormatException e){
                                        }
                                        try{
                                            low = Integer.valueOf(splitWind[1]);
                                        }catch (NumberFormatException e){
                                        }
                                    }
                                }

                            }
                        }
                        else
                        {
                            // Upper row from the first part; without a usable marker only the
                            // level falls back, and iconNames[i*2] stays null from the reset
                            // above.
                            int indexWindLevel = split[0].lastIndexOf(getContext().getString(2131296305));
                            if(indexWindLevel <= 0)
                            {
                                high = 2;
                            }
                            else
                            {
                                String wind = split[0].substring(indexWindLevel + 1).replaceAll(getContext().getString(2131296306), "");

                                String[] splitWind = wind.split("-");

                                iconNames[i * 2] = split[0].substring(0, indexWindLevel);
                                // The whole range text is kept as the upper label, unlike the
                                // single-part case, which splits it across the two rows.
                                temperatureTexts[i * 2] = wind;

                                if(splitWind != null && splitWind.length > 0)
                                {
                                    if(splitWind.length == 1) {
                                        try{
                                            high = Integer.valueOf(splitWind[0]);
                                        }catch (NumberFormatException e){
                                        }
                                    } else {
                                        // A range in a two-part string is averaged with integer
                                        // division: "4-7" gives (7+4)/2 = 5 and "3-5" gives 4. An
                                        // unparseable bound counts as 2.
                                        int levelFrom = 2;
                                        try{
                                            levelFrom = Integer.valueOf(splitWind[0]);
                                        }catch (NumberFormatException e){
                                        }
                                        int levelTo = 2;
                                        try{
                                            levelTo = Integer.valueOf(splitWind[1]);
                                        }catch (NumberFormatException e){
                                        }

                                        high = (levelTo + levelFrom) / 2;
                                    }
                                }

                            }

                            // Lower row from the second part, in three cases: empty part, no
                            // marker after the first character, or marker with a name before it.
                            indexWindLevel = split[1].lastIndexOf(getContext().getString(2131296305));
                            if(TextUtils.isEmpty(split[1]))
                            {
                                low = 2;
                            }
                            else if(indexWindLevel <= 0 && !TextUtils.isEmpty(split[1]))
                            {
                                // Here the whole second part is the level text and the day's upper
                                // icon name is reused for the lower row; a part "3-5" gives low 4.
                                String wind = split[1].replaceAll(getContext().getString(2131296306), "");

                                String[] splitWind = wind.split("-");

                                iconNames[i * 2 + 1] = iconNames[i * 2];
                                temperatureTexts[i * 2 + 1] = wind;

                                if(splitWind != null && splitWind.length > 0)
                                {
                                    if(splitWind.length == 1) {
                                        try{
                                            low = Integer.valueOf(splitWind[0]);
                                        }catch (NumberFormatException e){
                                        }
                                    } else {
                                        int levelFrom = 2;
                                        try{
                                            levelFrom = Integer.valueOf(splitWind[0]);
                                        }catch (NumberFormatException e){
                                        }
                                        int levelTo = 2;
                                        try{
                                            levelTo = Integer.valueOf(splitWind[1]);
                                        }catch (NumberFormatException e){
                                        }

                                        low = (levelTo + levelFrom) / 2;
                                    }
                                }
                            }
                            else
                            {
                                // Same parsing as the first part, with the lower row's own icon
                                // name taken from before the marker.
                                String wind = split[1].substring(indexWindLevel + 1).replaceAll(getContext().getString(2131296306), "");

                                String[] splitWind = wind.split("-");

                                iconNames[i * 2 + 1] = split[1].substring(0, indexWindLevel);
                                temperatureTexts[i * 2 + 1] = wind;

                                if(splitWind != null && splitWind.length > 0)
                                {
                                    if(splitWind.length == 1) {
                                        try{
                                            low = Integer.valueOf(splitWind[0]);
                                        }catch (NumberFormatException e){
                                        }
                                    } else {
                                        int levelFrom = 2;
                                        try{
                                            levelFrom = Integer.valueOf(splitWind[0]);
                                        }catch (NumberFormatException e){
                                        }
                                        int levelTo = 2;
                                        try{
                                            levelTo = Integer.valueOf(splitWind[1]);
                                        }catch (NumberFormatException e){
                                        }

                                        low = (levelTo + levelFrom) / 2;
                                    }
                                }

                            }
                        }
                    }
                    else
                    {
                        // Reached when split yields no parts, as for a string made only of
                        // separators.
                        high = 2;
                        low = 2;
                    }
                }



                // Day 0 seeds the range from its own two levels, and later days only widen it. For
                // example, levels (3,5), (2,2), (6,4) give min 2 and max 6.
                if(i == 0) {
                    if(high > low) {
                        maxTemp = high;
                        minTemp = low;
                    } else {
                        maxTemp = low;
                        minTemp = high;
                    }
                } else {
                    if(high > maxTemp) {
                        maxTemp = high;
                    }
                    if(low > maxTemp) {
                        maxTemp = low;
                    }
                    if(high < minTemp) {
                        minTemp = high;
                    }
                    if(low < minTemp) {
                        minTemp = low;
                    }
                }

                temperatures[i * 2] = high;
                temperatures[i * 2 + 1] = low;

                // Any level of 2 or less, including the fallback 2, is labelled "<3", replacing
                // whatever text was parsed.
                if(high <= 2) {
                    temperatureTexts[i * 2] = "<3";
                }
                if(low <= 2) {
                    temperatureTexts[i * 2 + 1] = "<3";
                }
            }
        }

        midTemp = (maxTemp + minTemp)/2;

        if(DEBUG) Log.v("WeatherDetailGraphWindView", "initData(), " + maxTemp + ", " + midTemp + ", " + minTemp);

        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setWeather has been given a non-null bean.
        if(this.weather == null){
            return;
        }

        // The width is split into six columns, one per day, and the height into twelve bands. The
        // upper row's baseline sits five bands down and the lower row's seven bands down.
        float skipX = this.getWidth() / 6.f;
        float skipY = this.getHeight() / 12.f;

        // For example, a height of 240 gives skipY 20, and a range of 1 to 5 adds 4/20 = 0.2, so
        // the baselines are 100.2 and 140.2.
        float highStartY = skipY * 5 + (float)(maxTemp - minTemp) / skipY;
        float lowStartY = skipY * 7 + (float)(maxTemp - minTemp) / skipY;


        for (int i = 0; i < 6; i++){

            Paint paint = null;

            // Days before highlightCount use textPaint; that day and later ones use
            // highlightPaint.
            if(i < highlightCount) {
                paint = this.textPaint;
            } else {
                paint = this.highlightPaint;
            }

            if(i < 6) {
                float offsetY = 0, textOffsetY = 0;
                // Center of column i; with a width of 600, day 2 sits at x = 250.
                int x = (int)(i*skipX + skipX / 2);
                int nextX, nextY = 0;
                // A level's offset is its fraction of the range times one band, so every point
                // lies at most one band above its row's baseline. With range 1..5 and skipY 20,
                // level 3 rises 10 px, to y 90 on the upper row. If all levels are equal, offsets
                // stay 0 and both rows are flat.
                if(maxTemp - minTemp != 0){
                    offsetY = (float)(this.temperatures[i * 2] - minTemp) / (float)(maxTemp - minTemp) * skipY;
                    textOffsetY = (float)(this.temperatures[i * 2 + 1] - minTemp) / (float)(maxTemp - minTemp) * skipY;
                }

                // Subtracting moves higher levels up, because canvas y grows downward.
                offsetY = highStartY - offsetY;
                // The first day only records a start point; each later day draws a straight
                // segment from the previous point.
                if (i == 0){
                    lastHighX = x;
                    lastHighY = (int)offsetY;

                    highPath.moveTo(lastHighX, lastHighY);
                } else {
                    nextX = x;
                    nextY = (int)offsetY;

                    canvas.drawLine(lastHighX, lastHighY, nextX, nextY, linePaint);
                    highPath.quadTo(lastHighX, lastHighY, nextX, nextY);

                    lastHighX = x;
                    lastHighY = (int)offsetY;
                }

                // Stored so the icon loop below can center a bitmap on this exact point.
                highPoints[i].x = lastHighX;
                highPoints[i].y = lastHighY;

                // Upper labels sit above the point by half the high icon's intrinsic height, so
                // they clear the icon.
                canvas.drawText(temperatureTexts[i * 2], x, (int)offsetY - highIcon.getIntrinsicHeight() / 2, paint);


                // The lower row reuses offsetY, now computed from the lower level's offset held in
                // textOffsetY.
                offsetY = lowStartY - textOffsetY;
                if (i == 0){
                    lastLowX = x;
                    lastLowY = (int)offsetY;

                    lowPath.moveTo(lastLowX, lastLowY);
                } else {
                    canvas.drawLine(lastLowX, lastLowY, x, (int)offsetY, linePaint);

                    lastLowX = x;
                    lastLowY = (int)offsetY;
                }

                lowPoints[i].x = lastLowX;
                lowPoints[i].y = lastLowY;

                // Lower labels go below the point by two thirds of the low icon's height, in
                // integer math: a height of 40 gives 40/3*2 = 26.
                canvas.drawText(temperatureTexts[i * 2 + 1], x, (int)offsetY + lowIcon.getIntrinsicHeight() / 3 * 2, paint);


            }
        }

        // Icons are drawn in a second pass, so they lie on top of every segment and label.
        for (int i = 0; i < 6; i++){

            Bitmap bmp = (Bitmap) highBitmapCache.get(iconNames[i * 2]);
            // Names missing from iconLevels get no bitmap and are skipped. A found name's bitmap
            // is cached under that name, so later draws and other days with the same name reuse
            // it.
            if(bmp == null && iconLevels.containsKey(iconNames[i * 2])) {
                float level = (Float)iconLevels.get(iconNames[i * 2]);

                // A level of -1 selects the no-data drawable, converted with 0 as the second
                // argument.
                if(level == -1) {
                    bmp = BitmapTool.drawableToBitmap(noDataHighIcon, 0);
                } else {
                    bmp = BitmapTool.drawableToBitmap(highIcon, level);
                }

                highBitmapCache.put(iconNames[i * 2], bmp);
            }

            if(bmp != null) {
                // Each bitmap is centered on its stored point by subtracting half its width and
                // height.
                canvas.drawBitmap(bmp, highPoints[i].x - bmp.getWidth()/2, highPoints[i].y - bmp.getHeight()/2, null);
            }

            // The lower row repeats the same lookup against its own cache, with noDataLowIcon and
            // lowIcon.
            bmp = (Bitmap) lowBitmapCache.get(iconNames[i * 2 + 1]);
            if(bmp == null && iconLevels.containsKey(iconNames[i * 2 + 1])) {
                float level = (Float)iconLevels.get(iconNames[i * 2 + 1]);

                if(level == -1) {
                    bmp = BitmapTool.drawableToBitmap(noDataLowIcon, 0);
                } else {
                    bmp = BitmapTool.drawableToBitmap(lowIcon, level);
                }

                lowBitmapCache.put(iconNames[i * 2 + 1], bmp);
            }

            if(bmp != null) {
                canvas.drawBitmap(bmp, lowPoints[i].x - bmp.getWidth()/2, lowPoints[i].y - bmp.getHeight()/2, null);
            }


        }
    }
}
