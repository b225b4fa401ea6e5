/*
 * Draws a horizontal colour gradient and turns a touch on it into a colour. Down and move events
 * only repaint. On release, the x position is mapped to a segment of the gradient, the two stop
 * colours bounding it are blended per channel, and the result goes to the activity's updateColor.
 * setActivity must have been called before the first release, as onCreate does.
 */
package com.mellenia.android.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * 颜色选择事件回调类
     * @see ColorPickerActivity
     */
    private ColorPickerActivity activity = null;
    /**
     * 颜色选择
     */
    private int selectedColor = 0xFF000000;
    /**
     * 画笔
     */
    private Paint paint = null;
    /**
     * 渐变色
     */
    private int[] gradientColors = null;
    /** 
     * 当前手指是否在颜色选择控件上左右拖动
     */  
    private boolean touching = false;  

    public ColorPickerView(Context context) {
		super(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
     * ARGB各色取值转换
     */
    private static int interpolate(int a, int b, float proportion) {  
        // Linear blend between two channel values: proportion 0 gives a and 1 gives b. Between 255
        // and 0 at 0.5 it gives round(-127.5) + 255 = 128.
        return Math.round((b - a) * proportion) + a;  
    }
    
    /**
     * 设置回调类
     * @param activity 回调类
     */
    final public void setActivity(ColorPickerActivity activity) {
        this.activity = activity;
    }
    
    @Override 
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint and shader are built once, on the first draw, from the width at that moment.
        // onTouchEvent also reads gradientColors, which is set here.
        if (paint == null) {  
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
            gradientColors = new int[] {
                    0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 
                    0xFF00FFFF, 0xFF0000FF, 0xFFFFFFFF, 0xFF000000};  // 渐变色数组  
            // Shader.TileMode : 填充边界的著色模式  
            // CLAMP重复最后一个颜色至最后，MIRROR重复着色直至填满，REPEAT重复原来色直至填满  
            // LinearGradient类：线性渐变  
            // LinearGradient(float x0, float y0, float x1, float y1, int[] colors, 
            //                float[] positions, Shader.TileMode tile)
            //     x0，y0：渐变其实或终点坐标
            //     x1，y1：渐变其实或终点坐标
            //     colors：渐变颜色数组
            //     positions：颜色数组的相对位置，如果为null，则均匀分布
            //     Shader：渐变模式，
            Shader shader = new LinearGradient(0, 0, getWidth(), 0, gradientColors, null,
                    Shader.TileMode.MIRROR);
            paint.setShader(shader);  
            paint.setStyle(Paint.Style.FILL);
        }  
        // Fills the whole canvas with the gradient.
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);  
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean inRange = (x <= getWidth() && x >= 0 && y <= getHeight() && y >= 0);
        switch(event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            touching = inRange;
            // 此处没有break，因为按下的同时也把当前位置的颜色选中了
        case MotionEvent.ACTION_MOVE:  
            invalidate();
            break;  
        case MotionEvent.ACTION_UP:  
            int a, r, g, b, c0, c1;  
            float p;  
            // 根据触碰点把平均分成gradientColors.length - 1份  
            // 根据c1和c0的各种颜色信息插值，计算并获取触碰点的颜色  
            if (x < 0) {  
                c0 = gradientColors[0];  
                c1 = gradientColors[1];  
                p = 0;  
            } else {  
                // Eight stops split the width into seven equal segments. Example: a width of 700
                // gives a unit of 100, and x = 250 falls in segment 2 with p = 0.5, halfway
                // between stops 2 and 3.
                float unit = (float) getWidth() / (gradientColors.length - 1);  
                int startColorIndex = (int) (x / unit);  
                // A release at or past the right edge would index past the last stop, so it is
                // pinned to the last segment with p = 1, which gives the final stop colour.
                if (startColorIndex >= gradientColors.length - 1) {
                    // 超出右边界时取最后一个颜色
                    startColorIndex = gradientColors.length - 2;
                    x = getWidth();
                }
                c0 = gradientColors[startColorIndex];  
                c1 = gradientColors[startColorIndex + 1];  
                p = (x - startColorIndex * unit) / unit;  
            }  
            a = interpolate(Color.alpha(c0), Color.alpha(c1), p);  
            r = interpolate(Color.red(c0), Color.red(c1), p);  
            g = interpolate(Color.green(c0), Color.green(c1), p);  
            b = interpolate(Color.blue(c0), Color.blue(c1), p);  
            this.selectedColor = Color.argb(a, r, g, b);
            // The activity set through setActivity then refreshes the preview, the alpha bar and
            // the text fields.
            this.activity.updateColor(this.selectedColor);
            touching = false;
            invalidate();
            break;  
        default:  
            break;  
        }  
        // Consuming every event keeps the move and up events arriving after a down.
        return true;
    }  
}
