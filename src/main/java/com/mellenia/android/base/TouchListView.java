/*
 * List whose rows can be reordered by dragging a handle. On a down touch inside a row's imgDrag
 * handle, onInterceptTouchEvent snapshots the row into a bitmap shown in a floating overlay
 * window. onTouchEvent then routes moves to onDrag, which moves the overlay, tracks the row under
 * the finger and auto-scrolls near the edges, and routes up to onDrop, which reports both
 * positions to the DropListener; cancel just removes the overlay.
 */
package com.mellenia.android.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import com.mellenia.android.weather.R;

/**
 * 可以拖动的ListView
 * 
 */
public class TouchListView extends ListView {
    public final static Boolean DEBUG = true;

    //列表相对屏幕的纵向偏移
    private int rawOffset;

    //拖动窗口相关
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    private ImageView dragView;
    private Bitmap dragBitmap = null;

    /**
     * Row picked up on down; it stays fixed for the drop callback while srcPosition tracks the row
     * under the finger.
     */
    private int originalPosition;
    private int srcPosition;

    /**
     * Distance from the row's top to the touch point, subtracted so the overlay keeps the grab
     * spot under the finger.
     */
    private int touchOffsetY;
    private ViewGroup dragItem = null;

    //当drag超过上/下边界时自动往上/下滚动
    private int upperBound;
    private int lowerBound;

    private DropListener dropListener;
    @SuppressWarnings("unused")
    private DragListener dragListener;

    private int touchSlop;

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void freeBitmap() {
        if (DEBUG) {
            Log.v("TouchListView", "freeBitmap()");
        }
        if (dragBitmap != null) {
            if (!dragBitmap.isRecycled()) {
                dragBitmap.recycle();
            }
            dragBitmap = null;
        }

    }

    public final void stopDrag() {
        if (DEBUG) {
            Log.v("TouchListView", "stopDrag()");
        }

        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView.setImageBitmap(null);
            dragView = null;
        }
    }

    final private void startDrag(Bitmap bitmap, int x, int y) {
        if (DEBUG) {
            Log.v("TouchListView", "startDrag()");
        }
        stopDrag();

        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP;
        dragParams.x = 0;
        // Row top in screen coordinates: touch y minus offset within the row plus the list's
        // screen offset, e.g. y 150, offset 30, list at screen 100 gives 220.
        dragParams.y = y - touchOffsetY + rawOffset;

        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touch events keep reaching this list while the
        // overlay floats above it.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;

        ImageView v = new ImageView(getContext());
        v.setImageBitmap(bitmap);

        // Fetched here, so windowManager is null until the first drag; stopDrag uses it only once
        // dragView is set, which happens after this.
        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(v, dragParams);
        dragView = v;
    }

    public final void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public final void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (DEBUG) {
            Log.v("TouchListView", "onInterceptTouchEvent()");
        }

        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(ev);
        }

        if (dragItem != null) {
            dragItem.setBackgroundDrawable(null);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        originalPosition = srcPosition = pointToPosition(x, y);
        if (srcPosition == AdapterView.INVALID_POSITION) {
            return super.onInterceptTouchEvent(ev);
        }

        dragItem = (ViewGroup) getChildAt(srcPosition - getFirstVisiblePosition());

        touchOffsetY = y - dragItem.getTop();
        rawOffset = (int) (ev.getRawY() - y);

        View dragHandle = dragItem.findViewById(R.id.imgDrag);

        // A drag starts only when x lies between the handle's left and right edges; both paths
        // return false, so the down itself is never intercepted.
        if (x >= dragHandle.getLeft() && x <= dragHandle.getRight()) {
            // Auto-scroll zones: above the lesser of y minus slop and a third of the height, below
            // the greater of y plus slop and two thirds, e.g. height 900, y 100, slop 16 gives 84
            // and 600.
            upperBound = Math.min(y - touchSlop, getHeight() / 3);
            lowerBound = Math.max(y + touchSlop, getHeight() * 2 / 3);

            // The highlight background is set before getDrawingCache, so the copied image includes
            // it.
            dragItem.setDrawingCacheEnabled(true);
            int hover = R.drawable.list_selected_ic;
            dragItem.setBackgroundResource(hover);
            freeBitmap();
            // Create a copy of the drawing cache
            Bitmap b = Bitmap.createBitmap(dragItem.getDrawingCache());
            dragBitmap = b;
            startDrag(b, x, y);

            return false;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null || srcPosition == -1) {
            return super.onTouchEvent(ev);
        }

        int action = ev.getAction();
        if (DEBUG) {
            Log.v("TouchListView", "onTouchEvent(), " + action);
        }

        switch (action) {
        case MotionEvent.ACTION_UP:
            int y = (int) ev.getY();
            stopDrag();
            if (DEBUG) {
                Log.v("TouchListView", "onDrop()");
            }
            onDrop(y);
            break;
        case MotionEvent.ACTION_MOVE:
            onDrag((int) ev.getY());
            break;
        case MotionEvent.ACTION_CANCEL:
            stopDrag();
            break;
        default:
            break;
        }

        return true;
    }

    private void onDrag(int y) {
        if (DEBUG) {
            Log.v("TouchListView", "onDrag()");
        }
        if (dragView != null) {
            // The overlay is clamped: never above the list's screen top, and past the list height
            // it is pulled back to 20 px above that height.
            dragParams.alpha = 0.8f;
            dragParams.y = y - touchOffsetY + rawOffset;
            if (dragParams.y < rawOffset) {
                dragParams.y = rawOffset;
            } else if (dragParams.y > this.getHeight()) {
                dragParams.y = this.getHeight() - 20;
            }
            this.windowManager.updateViewLayout(dragView, dragParams);
        }

        // Probes at x 0; a y over no row leaves srcPosition at its last value.
        int pos = pointToPosition(0, y);
        if (pos != AdapterView.INVALID_POSITION) {
            srcPosition = pos;
        }

        //当拖动超过预定高度时实现自动往上/下滚动
        int offset = 0;
        if (y < upperBound) {
            // scroll the list up a bit
            offset = 25;
        }
        else if (y > lowerBound) {
            // scroll the list down a bit
            offset = -25;
        }

        // Above upperBound the row under the finger is placed 25 px lower, revealing rows above;
        // below lowerBound 25 px higher; this repeats on each move event.
        if (offset != 0) {
            View child = getChildAt(srcPosition - getFirstVisiblePosition());
            setSelectionFromTop(srcPosition, child.getTop() + offset);
        }
    }

    private void onDrop(int y) {
        int pos = pointToPosition(0, y);
        if (pos != AdapterView.INVALID_POSITION) {
            srcPosition = pos;
        }

        // Drops above the first child or below the last clamp to 0 or to the adapter's last index.
        if (y < this.getChildAt(0).getTop()) {
            srcPosition = 0;
        }
        else if (y > this.getChildAt(this.getChildCount() - 1).getBottom()) {
            srcPosition = this.getAdapter().getCount() - 1;
        }

        // The listener gets the move first; then the view at the original index loses its
        // highlight and the one at the target gains it.
        if (srcPosition >= 0 && srcPosition < this.getAdapter().getCount()) {
            if (dropListener != null) {
                dropListener.onItemMoved(originalPosition, srcPosition);

                //实现移动的效果
                View originalView = this.getChildAt(originalPosition - getFirstVisiblePosition());
                if (originalView != null) {
                    originalView.setBackgroundDrawable(null);
                }

                dragItem = (ViewGroup) getChildAt(srcPosition - getFirstVisiblePosition());
                dragItem.setDrawingCacheEnabled(true);
                int hover = R.drawable.list_selected_ic;
                dragItem.setBackgroundResource(hover);
            }
        }
    }
}
