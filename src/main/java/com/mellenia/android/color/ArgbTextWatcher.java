/*
 * Reacts to edits in any of the four channel fields by trimming an entry above 255 and then
 * showing the packed ARGB colour in the preview and on the alpha bar. One instance is shared by
 * all four fields, so it re-reads every field rather than only the one that changed.
 */
package com.mellenia.android.color;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import com.mellenia.android.weather.R;

/**
 * EditText文本改变事件监听回调类
 */
final class ArgbTextWatcher implements TextWatcher {
    final ColorPickerActivity activity;
    /**
     * 最高值
     */
    private final int maxValue;
    
    ArgbTextWatcher(final ColorPickerActivity activity) {
        super();
        this.activity = activity;
        // Each channel is one byte, so 255 is the largest value a field may hold.
        maxValue = 0xFF;
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        int length = s.toString().length();
        if (length > 0) {
            if (Integer.valueOf(s.toString()) > maxValue) {
                // Removing the last digit changes the text again, which re-enters this watcher
                // with the shorter value; typing 256 leaves 25.
                s.delete(length - 1, length);
            }
        }
        
        String aString = ((EditText) activity.findViewById(R.id.a)).getEditableText().toString();
        String rString = ((EditText) activity.findViewById(R.id.r)).getEditableText().toString();
        String gString = ((EditText) activity.findViewById(R.id.g)).getEditableText().toString();
        String bString = ((EditText) activity.findViewById(R.id.b)).getEditableText().toString();
        // An empty field counts as 0, so a field may be cleared while typing.
        int a = TextUtils.isEmpty(aString) ? 0 : Integer.valueOf(aString);
        int r = TextUtils.isEmpty(rString) ? 0 : Integer.valueOf(rString);
        int g = TextUtils.isEmpty(gString) ? 0 : Integer.valueOf(gString);
        int b = TextUtils.isEmpty(bString) ? 0 : Integer.valueOf(bString);
        // Example: a=128, r=255, g=0, b=64 packs to 0x80FF0040.
        int color = (a << 24) | (r << 16) | (g << 8) | b;
        activity.previewView.setBackgroundColor(color);
        activity.alphaBar.setProgress(Color.alpha(color));
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        /* Do Nothing */
    }
    
    @Override
    public final void onTextChanged(final CharSequence s, int start, int before, int count) {
        /* Do Nothing */
    }
}
