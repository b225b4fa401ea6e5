/*
 * Applies a palette swatch when it is tapped. The view's id offset from swatch00 picks the colour
 * resource at the same offset from the swatch00 colour, which becomes the activity's colour and is
 * pushed to every view through updateColor.
 */
package com.mellenia.android.color;

import android.view.View;
import com.mellenia.android.weather.R;

/**
 * 颜色点击监听器
 */
final class SwatchClickListener implements View.OnClickListener {
    final ColorPickerActivity activity;
    
    SwatchClickListener(final ColorPickerActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
    	// 更新颜色
        activity.color = activity.getResources().getColor(view.getId() - R.id.swatch00 + R.color.swatch00);
        activity.updateColor(activity.color);
    }
}
