/*
 * Background task that snaps a vertical scroll view to the item nearest its scroll offset.
 * doInBackground polls until the scroll stops moving, then picks the fully visible item whose
 * stored offset is closest; onPostExecute, on the main thread, records that index as the
 * selector's selected position and scrolls to its offset. It reads itemViews, itemOffsets,
 * scrollView and scrollListener from VerticalScrollAutoSelector, whose offsets must line up index
 * by index with itemViews.
 */
package com.mellenia.android.base;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

/**
 * 查询最近位置的任务
 * 
 */
final class ScrollPositionTask extends AsyncTask<Point, Integer, Integer> {
    /**
     * Scroll y from the previous poll, kept across polls; the loop ends when two polls 100 ms
     * apart agree.
     */
    private int lastScrollY = -1;
    final VerticalScrollAutoSelector selector;

    ScrollPositionTask(VerticalScrollAutoSelector selector) {
        this.selector = selector;
    }

    /**
     * Return position of nearest visible item
     */
    private Integer findNearestItem(Point ... points) {
        // No point, or a scroll y equal to the point's y, yields -1, which onPostExecute treats as
        // no selection; an interrupt while waiting also gives -1.
        if (points == null || points.length <= 0)
            return -1;
        Point p = points[0];
        //相同,则不做任何处理
        if (selector.scrollView.getScrollY() == p.y)
            return -1;

        int firstVisible = -1;
        int nowScollY = -1;
        while (true) {
            nowScollY = selector.scrollView.getScrollY();
            if (lastScrollY == nowScollY) {
                break;
            }
            lastScrollY = nowScollY;
            // wait for stopping scroll
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                return -1;
            }
        }

        // Among fully visible items, the smallest distance between itemOffsets[i] and the settled
        // scroll y wins, e.g. offsets 0, 200, 400 at scroll 230 choose index 1; the strict
        // comparison keeps the earlier index on ties.
        for (int i = 0; i < selector.itemViews.size(); i++) {
            final Rect hitRect = new Rect();
            boolean hit = selector.itemViews.get(i).getGlobalVisibleRect(hitRect);
            final int[] location = new int[2];
            selector.itemViews.get(i).getLocationOnScreen(location);
            // only fully visible items count
            if (hit && (Math.abs(hitRect.top - hitRect.bottom) == selector.itemViews.get(i).getHeight())) {
                if (firstVisible == -1 || Math.abs(selector.itemOffsets[firstVisible] - nowScollY) > Math.abs(selector.itemOffsets[i] - nowScollY)) {
                    firstVisible = i;
                }
            }
        }
        return firstVisible;
    }

    @Override
    protected Integer doInBackground(Point ... points) {
        return findNearestItem(points);
    }

    @Override
    protected void onPostExecute(Integer firstVisiblePosition) {
        if (firstVisiblePosition != -1) {
            selector.selectedPosition = firstVisiblePosition;
            // Scroll x is kept; only y jumps to the chosen item's offset.
            selector.scrollView.scrollTo(selector.scrollView.getScrollX(), selector.itemOffsets[selector.selectedPosition]);
            if (selector.scrollListener != null) {
                ScrollListener listener = selector.scrollListener;
                VerticalScrollAutoSelector source = selector;
                selector.itemViews.get(selector.selectedPosition);
                int position = selector.selectedPosition;
                ScrollItem item = selector.scrollItem;
                int layoutPosition = selector.selectedPosition;
            }
        } else {
            if (selector.scrollListener != null) {
                ScrollListener listener = selector.scrollListener;
                VerticalScrollAutoSelector source = selector;
            }
        }
    }
}
