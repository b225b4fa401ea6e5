/*
 * Shows the preference screen: three on/off options (animation, spoken weather, sound) stored in
 * WeatherConfig, plus rows that open sub-screens for skin, icon set, text color and widget
 * background. Row and checkbox clicks go through onClick, which either flips a stored flag and
 * resyncs the checkboxes, or starts a sub-screen using the row's view id as the request code.
 * onActivityResult switches on those same ids to apply what came back: a new widget background
 * index, a changed text color or a new title skin. The TTS rows depend on whether the speech
 * resource file exists on disk.
 */
package com.mellenia.android.weather.setting.ui;

import com.mellenia.android.weather.WeatherUtils;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.dialog.MessageDialog;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.WeatherService;
import com.mellenia.android.weather.config.WeatherConfig;
import com.mellenia.android.weather.manager.SkinManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeatherSettingLikeUI extends BaseActivity implements View.OnClickListener {

    /**
     * Alert shown when the TTS row is tapped while the resource file is absent.
     */
    private MessageDialog   dialog    = null;
    /**
     * Color last applied to the labels; onActivityResult compares against it to skip a refresh
     * when nothing changed.
     */
    private int             textColor = Color.BLACK;

    /**
     * Sets all three checkboxes from the stored flags, so after any toggle each box shows what was
     * saved rather than its own click state.
     */
    private void updateCheckBoxes() {
        // Anim
        boolean isAnim = WeatherConfig.Instance().isPlayAnim();
        CheckBox checkBox = (CheckBox)findViewById(R.id.wsl_animation_checkbox);
        checkBox.setChecked(isAnim);
        // tts
        boolean isTts = WeatherConfig.Instance().isPlayTts();
        checkBox = (CheckBox)findViewById(R.id.wsl_tts_checkbox);
        checkBox.setChecked(isTts);
        // sound
        boolean isSound = WeatherConfig.Instance().isPlaySound();
        checkBox = (CheckBox)findViewById(R.id.wsl_sound_checkbox);
        checkBox.setChecked(isSound);
    }

    /**
     * Resolves the label color the same way as the other setting screens, stores it in the cached
     * field and applies it to all seven option labels.
     */
    private void updateTextColors() {
        if (WeatherConfig.Instance().isOtherFontClrOn()) {
            this.textColor = WeatherConfig.Instance().getOtherFontClr();
        } else {
            this.textColor = WeatherConfig.Instance().getSetFontClr();
        }
        ((TextView)findViewById(R.id.wsl_animation_text)).setTextColor(this.textColor);
        ((TextView)findViewById(R.id.wsl_tts_text)).setTextColor(this.textColor);
        ((TextView)findViewById(R.id.wsl_sound_text)).setTextColor(this.textColor);
        ((TextView)findViewById(R.id.wsl_skin_text)).setTextColor(this.textColor);
        ((TextView)findViewById(R.id.wsl_icon_text)).setTextColor(this.textColor);
        ((TextView)findViewById(R.id.wsl_widget_text)).setTextColor(this.textColor);
        ((TextView)findViewById(R.id.wsl_color_text)).setTextColor(this.textColor);
    }

    /**
     * @return whether the TTS resource file is present
     */
    private static boolean hasTts() {
        StringBuilder builder = new StringBuilder();
        builder.append(WeatherUtils.Defs.weatherDir);
        builder.append("/Resource.irf");
        File file = new File(builder.toString());

        // Needs a regular file larger than one byte at weatherDir/Resource.irf; a missing file, a
        // directory, or a file of zero or one byte counts as absent.
        return (file.isFile() && file.length() > 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are the view ids passed to startActivityForResult in onClick, plus 1 for
        // the download screen.
        switch (requestCode)
        {
            case R.id.wsl_widget_layout:
                if (resultCode == RESULT_OK) {
                    // Reads the position the list screen returns under "index", 0 if the extra is
                    // absent, stores it, then starts the service with the widget background update
                    // action.
                    int index = data.getIntExtra("index", 0);
                    WeatherConfig.Instance().setWedgit42Idx(index);
                    Intent intent = new Intent(getApplicationContext(), WeatherService.class);
                    intent.setAction("com.android.android.weather.service.update.widget42.bg.action");
                    startService(intent);
                }
                break;
            case R.id.wsl_color_layout:
                // 颜色选择界面返回
            {
                // Picks the color the same way updateTextColors does, so both agree on when
                // nothing changed.
                int newColor = WeatherConfig.Instance().getSetFontClr();
                if (WeatherConfig.Instance().isOtherFontClrOn()) {
                    newColor = WeatherConfig.Instance().getOtherFontClr();
                }
                // 取颜色有变化就刷新
                if (this.textColor != newColor) {
                    updateTextColors();
                }
            }
                break;
            case R.id.wsl_skin_layout:
                // Reapplies the header skin after the skin screen returns, whatever its result
                // code.
                SkinManager.setSkinTitle(findViewById(R.id.weather_header_layout));
                break;
            // Reply from the download screen opened by the TTS alert (LikeDialogListener).
            case 1:
                if (resultCode == RESULT_OK) {
                    // Show the download row only while the TTS resource is missing
                    findViewById(R.id.wsl_download_layout).setVisibility(
                            hasTts() ? View.GONE : View.VISIBLE);
                    Intent intent = new Intent(WeatherSettingLikeUI.this, WeatherService.class);
                    intent.setAction("com.mellenia.android.weather.tts.action");
                    intent.putExtra("command", 6);
                    startService(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.wsl_skin_layout:
                startActivityForResult(new Intent(this, WeatherSettingSkinUI.class),
                        R.id.wsl_skin_layout);
                break;
            case R.id.wsl_icon_layout:
                startActivityForResult(new Intent(this, WeatherSettingIconUI.class),
                        R.id.wsl_skin_layout);
                break;
            case R.id.wsl_color_layout:
                startActivityForResult(new Intent(this, WeatherSettingColorUI.class),
                        R.id.wsl_color_layout);
                break;
            case R.id.wsl_widget_layout: {
                // Sends the background names as a serializable List together with the stored index
                // and a title; WeatherSettingListUI reads these three extras and returns the
                // chosen position under "index".
                String[] array = getResources().getStringArray(R.array.weather_widget_bg_array);
                int index = WeatherConfig.Instance().getWedgit42Idx();
                List<String> dataList = new ArrayList<String>();
                dataList = Arrays.asList(array);
                Intent intent = new Intent(WeatherSettingLikeUI.this, WeatherSettingListUI.class);
                intent.putExtra("data", (Serializable)dataList);
                intent.putExtra("index", index);
                intent.putExtra("title", getString(R.string.weather_setting_widget_bg));
                startActivityForResult(intent, R.id.wsl_widget_layout);
            }
                break;
            case R.id.wsl_animation_layout:
            case R.id.wsl_animation_checkbox: {
                // The row and the checkbox both toggle the flag; updateCheckBoxes then sets the
                // box from the new stored value, replacing the state the box gave itself on click.
                boolean isAnim = WeatherConfig.Instance().isPlayAnim();
                WeatherConfig.Instance().setPlayAnim(!isAnim);
                updateCheckBoxes();
            }
                break;
            // Only the checkbox toggles TTS; a tap on the TTS row goes to the resource check below
            // instead.
            case R.id.wsl_tts_checkbox: {
                boolean isTts = WeatherConfig.Instance().isPlayTts();
                WeatherConfig.Instance().setPlayTts(!isTts);
                updateCheckBoxes();
                // Stop speaking once TTS is turned off
                isTts = WeatherConfig.Instance().isPlayTts();
                if (!isTts) {
                    Intent intent = new Intent(WeatherSettingLikeUI.this, WeatherService.class);
                    intent.setAction("com.mellenia.android.weather.tts.action");
                    intent.putExtra("command", 5);
                    startService(intent);
                }
            }
                break;
            case R.id.wsl_sound_layout:
            case R.id.wsl_sound_checkbox: {
                boolean isSound = WeatherConfig.Instance().isPlaySound();
                WeatherConfig.Instance().setPlaySound(!isSound);
                updateCheckBoxes();
            }
                break;
            case R.id.wsl_tts_layout:
                // With the resource file present, a row tap does nothing; otherwise the alert is
                // shown and its listener takes over.
                if (!hasTts()) {
                    this.dialog = new MessageDialog(this);
                    this.dialog.setMessage(getString(R.string.weather_setting_tts_alert));
                    this.dialog.setClickListener(new LikeDialogListener(this));
                    this.dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weather_setting_like_ui);
        // 设置主标题
        setTitleResource(R.string.weather_setting_like);
        hideHeaderViews();
        applySkinTitle();
        // Rows and checkboxes share this activity as listener; the TTS row and the TTS checkbox
        // reach different branches in onClick.
        findViewById(R.id.wsl_animation_layout).setOnClickListener(this);
        findViewById(R.id.wsl_tts_layout).setOnClickListener(this);
        findViewById(R.id.wsl_sound_layout).setOnClickListener(this);
        findViewById(R.id.wsl_skin_layout).setOnClickListener(this);
        findViewById(R.id.wsl_color_layout).setOnClickListener(this);
        findViewById(R.id.wsl_icon_layout).setOnClickListener(this);
        findViewById(R.id.wsl_widget_layout).setOnClickListener(this);
        findViewById(R.id.wsl_animation_checkbox).setOnClickListener(this);
        findViewById(R.id.wsl_tts_checkbox).setOnClickListener(this);
        findViewById(R.id.wsl_sound_checkbox).setOnClickListener(this);
        // Checkboxes and label colors are set from the stored configuration before the first
        // display.
        updateCheckBoxes();
        updateTextColors();
        findViewById(R.id.wsl_language_layout).setVisibility(View.GONE);
        // The download row is visible only while the TTS resource file is absent.
        findViewById(R.id.wsl_download_layout).setVisibility(hasTts() ? View.GONE : View.VISIBLE);
    }
}
