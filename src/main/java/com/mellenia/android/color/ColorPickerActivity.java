/*
 * Shows a colour picker screen that takes a title and a starting colour from its intent and
 * returns the chosen colour in the "color" extra. The gradient view, the 48 swatches and the alpha
 * bar all lead into updateColor, which paints the preview, moves the alpha bar and rewrites the
 * four channel fields. The text watcher and the seek bar listener feed edits back through those
 * same fields. The four EditTexts are what applyTextColor and the OK button read, so they hold the
 * result, and alphaBar and previewView must be set in onCreate before any of the helpers run.
 */
package com.mellenia.android.color;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.manager.SkinManager;

/**
 * 颜色选择控件
 */
public class ColorPickerActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 颜色选择控件
     */
    private ColorPickerView colorPickerView = null;
    /**
     * 透明度进度条
     */
    SeekBar alphaBar = null;
    /**
     * 选择的颜色预览
     */
    ImageView previewView = null;
    /**
     * 标题
     */
    private String title = null;
    /**
     * 颜色
     */
    int color = 0xff000000;
    /**
     * 颜色快点击事件监听
     */
    private View.OnClickListener swatchListener = new SwatchClickListener(this);
    /**
     * 颜色文本框文本改变事件监听
     */
    private TextWatcher textWatcher = new ArgbTextWatcher(this);
    /**
     * 进度条改变事件
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new AlphaSeekBarListener(this);
    
    /**
     * 更新颜色
     * @param color 颜色
     */
    final public void updateColor(int color) {
        // Pushes one packed colour out to every view that shows it. Each channel field is
        // rewritten the same way: remember focus and selection, set the new text, then put the
        // caret back, because setText resets the caret and it would otherwise jump while the user
        // types. Once the watcher is registered, each setText also runs ArgbTextWatcher, which
        // re-reads the fields and repaints the preview.
        Log.v("tag", "updateRetColor(), color: " + color + ", " + Color.alpha(color) + ", "
                + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color));
        
        previewView.setBackgroundColor(color);
        // The bar shows only the alpha byte. A setProgress from code reports fromUser false, so
        // AlphaSeekBarListener does not write back into the fields.
        alphaBar.setProgress(Color.alpha(color));
        
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        
        boolean isFocus;
        int selStart, selEnd, tempLength;
        String editTextString;
        
        {
            // Only a focused field has a caret worth keeping; unfocused fields just receive the
            // new text.
            isFocus = ((EditText) findViewById(R.id.a)).isFocused();
            if (isFocus) {
                selStart = ((EditText) findViewById(R.id.a)).getSelectionStart();
                selEnd = ((EditText) findViewById(R.id.a)).getSelectionEnd();
                editTextString = ((EditText) findViewById(R.id.a)).getEditableText().toString();
                tempLength = editTextString != null ? editTextString.length() : 0;
            } else {
                selStart = selEnd = tempLength = 0;
            }
            ((EditText) findViewById(R.id.a)).setText(String.valueOf(a));
            if (isFocus) {
                editTextString = ((EditText) findViewById(R.id.a)).getEditableText().toString();
                int length = editTextString != null ? editTextString.length() : 0;
                // The selection is adjusted only when the text length changed. A caret past the
                // new end, or one that sat at the old end, moves to the new end; otherwise it
                // stays. Example: "5" with the caret at 1 becoming "255" moves the caret to 3,
                // while "255" with the caret at 1 becoming "7" keeps it at 1.
                if (tempLength != length) {
                    if (selStart > length
                            || (selStart <= length && selStart == tempLength)) {
                        selStart = length;
                    }
                    if (selEnd > length
                            || (selEnd <= length && selEnd == tempLength)) {
                        selEnd = length;
                    }
                }
                ((EditText) findViewById(R.id.a)).setSelection(selStart, selEnd);
            }
        }
        
        {
            // Same caret handling as the alpha field, applied to red.
            isFocus = ((EditText) findViewById(R.id.r)).isFocused();
            if (isFocus) {
                selStart = ((EditText) findViewById(R.id.r)).getSelectionStart();
                selEnd = ((EditText) findViewById(R.id.r)).getSelectionEnd();
                editTextString = ((EditText) findViewById(R.id.r)).getEditableText().toString();
                tempLength = editTextString != null ? editTextString.length() : 0;
            } else {
                selStart = selEnd = tempLength = 0;
            }
            ((EditText) findViewById(R.id.r)).setText(String.valueOf(r));
            if (isFocus) {
                editTextString = ((EditText) findViewById(R.id.r)).getEditableText().toString();
                int length = editTextString != null ? editTextString.length() : 0;
                if (tempLength != length) {
                    if (selStart > length
                            || (selStart <= length && selStart == tempLength)) {
                        selStart = length;
                    }
                    if (selEnd > length
                            || (selEnd <= length && selEnd == tempLength)) {
                        selEnd = length;
                    }
                }
                ((EditText) findViewById(R.id.r)).setSelection(selStart, selEnd);
            }
        }
        
        {
            // Same caret handling, applied to green.
            isFocus = ((EditText) findViewById(R.id.g)).isFocused();
            if (isFocus) {
                selStart = ((EditText) findViewById(R.id.g)).getSelectionStart();
                selEnd = ((EditText) findViewById(R.id.g)).getSelectionEnd();
                editTextString = ((EditText) findViewById(R.id.g)).getEditableText().toString();
                tempLength = editTextString != null ? editTextString.length() : 0;
            } else {
                selStart = selEnd = tempLength = 0;
            }
            ((EditText) findViewById(R.id.g)).setText(String.valueOf(g));
            if (isFocus) {
                editTextString = ((EditText) findViewById(R.id.g)).getEditableText().toString();
                int length = editTextString != null ? editTextString.length() : 0;
                if (tempLength != length) {
                    if (selStart > length
                            || (selStart <= length && selStart == tempLength)) {
                        selStart = length;
                    }
                    if (selEnd > length
                            || (selEnd <= length && selEnd == tempLength)) {
                        selEnd = length;
                    }
                }
                ((EditText) findViewById(R.id.g)).setSelection(selStart, selEnd);
            }
        }
        
        {
            // Same caret handling, applied to blue.
            isFocus = ((EditText) findViewById(R.id.b)).isFocused();
            if (isFocus) {
                selStart = ((EditText) findViewById(R.id.b)).getSelectionStart();
                selEnd = ((EditText) findViewById(R.id.b)).getSelectionEnd();
                editTextString = ((EditText) findViewById(R.id.b)).getEditableText().toString();
                tempLength = editTextString != null ? editTextString.length() : 0;
            } else {
                selStart = selEnd = tempLength = 0;
            }
            ((EditText) findViewById(R.id.b)).setText(String.valueOf(b));
            if (isFocus) {
                editTextString = ((EditText) findViewById(R.id.b)).getEditableText().toString();
                int length = editTextString != null ? editTextString.length() : 0;
                if (tempLength != length) {
                    if (selStart > length
                            || (selStart <= length && selStart == tempLength)) {
                        selStart = length;
                    }
                    if (selEnd > length
                            || (selEnd <= length && selEnd == tempLength)) {
                        selEnd = length;
                    }
                }
                ((EditText) findViewById(R.id.b)).setSelection(selStart, selEnd);
            }
        }
    }

    /**
     * 更改颜色
     */
    final public void applyTextColor() {
        // Rebuilds the colour from the four text fields and passes it to updateColor; the alpha
        // bar listener calls this after writing the alpha field.
        String aString = ((EditText) findViewById(R.id.a)).getEditableText()
                .toString();
        String rString = ((EditText) findViewById(R.id.r)).getEditableText()
                .toString();
        String gString = ((EditText) findViewById(R.id.g)).getEditableText()
                .toString();
        String bString = ((EditText) findViewById(R.id.b)).getEditableText()
                .toString();
        // Empty fields count as 0, so a cleared red field gives no red.
        int a = TextUtils.isEmpty(aString) ? 0 : Integer.valueOf(aString);
        int r = TextUtils.isEmpty(rString) ? 0 : Integer.valueOf(rString);
        int g = TextUtils.isEmpty(gString) ? 0 : Integer.valueOf(gString);
        int b = TextUtils.isEmpty(bString) ? 0 : Integer.valueOf(bString);
        // Alpha goes in the top byte and blue in the lowest. Each value is taken to be 0 to 255,
        // which ArgbTextWatcher enforces on typed input.
        updateColor((a << 24) | (r << 16) | (g << 8) | b);
    }

    @Override
    public void onClick(View v) {
        // The intent carries data only on the OK path.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.back:
        case R.id.cancel:
            // Closing without setResult leaves the activity's default cancelled result, so the
            // caller receives no colour.
            this.finish();
            break;
        case R.id.ok: {
            // The result is read from the text fields, not from the color field, so typed, dragged
            // and picked values are all covered.
            String aString = ((EditText) findViewById(R.id.a)).getEditableText()
                    .toString();
            String rString = ((EditText) findViewById(R.id.r)).getEditableText()
                    .toString();
            String gString = ((EditText) findViewById(R.id.g)).getEditableText()
                    .toString();
            String bString = ((EditText) findViewById(R.id.b)).getEditableText()
                    .toString();
            int a = TextUtils.isEmpty(aString) ? 0 : Integer.valueOf(aString);
            int r = TextUtils.isEmpty(rString) ? 0 : Integer.valueOf(rString);
            int g = TextUtils.isEmpty(gString) ? 0 : Integer.valueOf(gString);
            int b = TextUtils.isEmpty(bString) ? 0 : Integer.valueOf(bString);
            int color = (a << 24) | (r << 16) | (g << 8) | b;
            // Callers read the chosen colour from the "color" int extra under RESULT_OK.
            intent.putExtra("color", color);
            this.setResult(RESULT_OK, intent);
            this.finish();
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorpicker_activity);
        
        // Both extras are optional. Without "color" the picker starts at opaque black, and an
        // empty or missing title falls back to the color_custom string.
        final Intent intent = getIntent();
        if(intent != null) {
            title = intent.getStringExtra("title");
            color = intent.getIntExtra("color", 0xff000000);
        }
        
        if(TextUtils.isEmpty(title)) {
        	title = getString(R.string.color_custom);
        }
        
        // These two views of the layout are hidden on this screen.
        findViewById(R.id.rgb).setVisibility(View.GONE);
        findViewById(R.id.selected_color).setVisibility(View.GONE);
        SkinManager.setSkinTitle(findViewById(R.id.title));
        
        ((TextView)findViewById(R.id.a_text)).setTextColor(color);
        ((TextView)findViewById(R.id.r_text)).setTextColor(color);
        ((TextView)findViewById(R.id.g_text)).setTextColor(color);
        ((TextView)findViewById(R.id.b_text)).setTextColor(color);
        ((TextView)findViewById(R.id.change_text)).setTextColor(color);
        // 初始化不同的组件（颜色选择控件、透明度进度条、颜色预览）
        colorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
        // alphaBar and previewView must be assigned before updateColor or either listener runs,
        // since they use these fields directly.
        alphaBar = (SeekBar) findViewById(R.id.alpha);
        previewView = (ImageView) findViewById(R.id.preview);
        // 设置颜色选择控件的回调
        colorPickerView.setActivity(this);
        // 设置返回、确定、取消监听
        findViewById(R.id.back).setOnClickListener(this);
        // OK returns the colour; back and cancel both just finish.
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // 设置透明度进度条拖动事件监听
        if (alphaBar instanceof SeekBar) {
            alphaBar.setOnSeekBarChangeListener(seekBarListener);
        }
        // 设置颜色点击监听器
        for (int i = 0; i < 48; ++i) {
            // Treats the 48 swatch ids as consecutive from swatch00; SwatchClickListener relies on
            // the same ordering to find each swatch's colour.
            findViewById(R.id.swatch00 + i).setOnClickListener(swatchListener); 
        }
        // 设置标题
        ((TextView)findViewById(R.id.title_text)).setText(title);
        
        // 更新颜色
        updateColor(color);
        
        // Puts the caret after the initial alpha text. The text watchers are added only after
        // this, so the initial fill by updateColor does not run them.
        String alpha = ((EditText) findViewById(R.id.a)).getText().toString();
        if(!TextUtils.isEmpty(alpha)) {
        	((EditText) findViewById(R.id.a)).setSelection(alpha.length());
        }
        
        // 设置文本改变事件监听
        ((EditText) findViewById(R.id.a)).addTextChangedListener(textWatcher);
        ((EditText) findViewById(R.id.r)).addTextChangedListener(textWatcher);
        ((EditText) findViewById(R.id.g)).addTextChangedListener(textWatcher);
        ((EditText) findViewById(R.id.b)).addTextChangedListener(textWatcher);
    }
    
}
