/*
 * Keeps the alpha text field and the colour in step with the alpha seek bar. Each user drag step,
 * and the end of a drag, copies the bar's progress into the alpha field and then has the activity
 * rebuild the colour from all four text fields.
 */
package com.mellenia.android.color;

import android.widget.EditText;
import android.widget.SeekBar;
import com.mellenia.android.weather.R;

/**
 * 透明度进度条监听回调
 */
final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ColorPickerActivity activity;
    
    AlphaSeekBarListener(final ColorPickerActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code, such as the one in updateColor, arrive with fromUser
        // false and are ignored here, so moving the bar from code does not write back into the
        // fields.
        if (fromUser) {
        	// 更新
            ((EditText) activity.findViewById(R.id.a)).setText(String.valueOf(progress));
            // 更改颜色
            activity.applyTextColor();
        }
    }
    
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        /* Do Nothing */
    }
    
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Runs whatever the source of the last step, so the field always ends on the bar's final
        // position.
        int progress = activity.alphaBar.getProgress();
        ((EditText) activity.findViewById(R.id.a)).setText(String.valueOf(progress));
        // 更改颜色
        activity.applyTextColor();
    }
}
