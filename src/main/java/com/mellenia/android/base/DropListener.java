/*
 * Callback TouchListView calls on drop with the original and target adapter positions.
 */
package com.mellenia.android.base;

public interface DropListener {
    public abstract void onItemMoved(int from, int to);
}
