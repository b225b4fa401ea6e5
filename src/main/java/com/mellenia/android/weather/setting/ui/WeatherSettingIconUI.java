/*
 * Lets the user pick one of four weather icon sets. Each set is a row with an icon, a label and a
 * check mark, and six preview pictures of the current set are decoded from assets into a bitmap
 * array. onCreate resolves the label color, allocates that array, loads the previews for the index
 * saved in the shared WeatherConfig singleton, and marks that set's row. Bitmaps are recycled
 * before each reload and again when the activity is destroyed, so the array holds every bitmap
 * shown in the preview views.
 */
package com.mellenia.android.weather.setting.ui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;

import java.io.IOException;
import java.io.InputStream;

public class WeatherSettingIconUI extends BaseActivity {

    /**
     * Clickable icon views in set order; the label and check arrays below use the same order, so
     * position i in all three belongs to set i.
     */
    int[] iconViews = new int[] {
            R.id.weather_setting_icon01, R.id.weather_setting_icon02, R.id.weather_setting_icon03,
            R.id.weather_setting_icon04
    };

    private int[] labelViews = new int[] {
            R.id.weather_setting_label01, R.id.weather_setting_label02,
            R.id.weather_setting_label03, R.id.weather_setting_label04
    };

    int[] checkViews = new int[] {
            R.id.weather_setting_check01, R.id.weather_setting_check02, R.id.weather_setting_check03,
            R.id.weather_setting_check04
    };

    /**
     * Preview image views; their count of six decides how many day images loadImages reads and how
     * large the bitmap array is.
     */
    private int[] dayImageViews = new int[] {
            R.id.weather_setting_img01, R.id.weather_setting_img02, R.id.weather_setting_img03,
            R.id.weather_setting_img04, R.id.weather_setting_img05, R.id.weather_setting_img06
    };

    /**
     * Label color, resolved in onCreate from the configuration before any label is drawn.
     */
    private int       textColor = Color.BLACK;

    /**
     * Decoded previews, one slot per preview view; stays null until onCreate allocates it, and
     * loadImages needs it allocated before it runs.
     */
    private Bitmap[]  bitmaps   = null;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            boolean isLike = true;
            switch (view.getId())
            {
                case R.id.weather_setting_icon01:
                    WeatherConfig.Instance().setWeatherIdx(0);
                    break;
                case R.id.weather_setting_icon02:
                    WeatherConfig.Instance().setWeatherIdx(1);
                    break;
                case R.id.weather_setting_icon03:
                    WeatherConfig.Instance().setWeatherIdx(2);
                    break;
                case R.id.weather_setting_icon04:
                    WeatherConfig.Instance().setWeatherIdx(3);
                    break;
                default:
                    isLike = false;
                    break;
            }
            if (isLike)
            {
                findViewById(checkViews[0]).setVisibility(View.INVISIBLE);
                findViewById(checkViews[1]).setVisibility(View.INVISIBLE);
                findViewById(checkViews[2]).setVisibility(View.INVISIBLE);
                findViewById(checkViews[3]).setVisibility(View.INVISIBLE);
                findViewById(checkViews[WeatherConfig.Instance().getWeatherIdx()]).setVisibility(
                        View.VISIBLE);
            }
        }
    };

    /**
     * Replaces the previews with the six images of the given set: it frees the old bitmaps, then
     * opens weather/big/imgNN/dayMM.png for MM from 00 to 05 and puts each decoded bitmap into its
     * slot and its view.
     */
    final void loadImages(int index) {
        recycleBitmaps();
        AssetManager amanager = this.getAssets();
        DisplayMetrics dm = new DisplayMetrics();
        dm = this.getResources().getDisplayMetrics();
        // Screens above 240 dpi scale up in proportion: 480 dpi gives 2.0 and 320 dpi about 1.33,
        // while 240 dpi or less stays at 1.
        float scale = dm.densityDpi > 240 ? ((float)dm.densityDpi) / 240f : 1f;
        // Zero-padded two-digit folder: index 2 gives weather/big/img02/, and with i = 3 the full
        // path becomes weather/big/img02/day03.png.
        String pre = String.format("weather/big/img%02d/", index);
        for (int i = 0, j = dayImageViews.length; i < j; i++) {
            StringBuffer builder = new StringBuffer();
            builder.append(pre);
            builder.append(String.format("day%02d", i));
            builder.append(".png");
            InputStream isteam = null;
            try {
                isteam = amanager.open(builder.toString());
                // The factor passed is three quarters of the density factor, so a 480 dpi screen
                // passes 1.5 and a 160 dpi screen passes 0.75.
                bitmaps[i] = BitmapTool.decodeStream(isteam, scale * .75f);
                // A failed decode clears the slot, so no recycled bitmap stays on screen.
                ImageView imgView = (ImageView)findViewById(dayImageViews[i]);
                imgView.setImageBitmap(bitmaps[i]);
            } catch (IOException e) {
                // A missing image is skipped
            } finally {
                // The stream is closed whether or not opening or decoding failed; a failure to
                // close is only logged.
                if (isteam != null) {
                    try {
                        isteam.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Recycles every bitmap not already recycled and empties its slot; does nothing while the
     * array has not been allocated.
     */
    private void recycleBitmaps() {
        if (bitmaps != null) {
            for (int i = 0, j = bitmaps.length; i < j; i++) {
                if (bitmaps[i] != null) {
                    if (!bitmaps[i].isRecycled())
                        bitmaps[i].recycle();
                }
                // The slot is cleared even when the bitmap was null or already recycled, so later
                // code never sees a stale reference.
                bitmaps[i] = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weather_setting_icon_ui);

        // 隐藏几个没用到的按钮
        findViewById(R.id.weather_header_button_layout).setVisibility(View.GONE);
        findViewById(R.id.weather_header_left_icon).setVisibility(View.GONE);
        TextView mainTitle = (TextView)findViewById(R.id.weather_header_main_title);
        mainTitle.setText(getString(R.string.weather_setting_icon));
        SkinManager.setSkinTitle(findViewById(R.id.weather_header_layout));

        // Uses the separate font color when that option is on, otherwise the general setting
        // color; the other setting screens resolve it the same way.
        if (WeatherConfig.Instance().isOtherFontClrOn()) {
            this.textColor = WeatherConfig.Instance().getOtherFontClr();
        } else {
            this.textColor = WeatherConfig.Instance().getSetFontClr();
        }
        // Must come before loadImages, which writes into this array.
        this.bitmaps = new Bitmap[this.dayImageViews.length];
        // The saved index both picks the preview set and decides which row gets the check mark.
        int weatherIdx = WeatherConfig.Instance().getWeatherIdx();
        loadImages(weatherIdx);
        String[] array = getResources().getStringArray(R.array.weather_setting_icon_array);
        String string = null;
        // Fills one row per entry of the label string array, attaching a click listener and the
        // label color, and shows the check mark only on the saved set's row.
        for (int i = 0, j = array.length; i < j; i++) {
            string = array[i];
            findViewById(iconViews[i]).setOnClickListener(new IconClickListener(this));
            ((TextView)findViewById(labelViews[i])).setText(string);
            ((TextView)findViewById(labelViews[i])).setTextColor(this.textColor);
            if (weatherIdx == i) {
                findViewById(checkViews[i]).setVisibility(View.VISIBLE);
            } else {
                findViewById(checkViews[i]).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the preview bitmaps once the screen goes away.
        recycleBitmaps();
    }
}
