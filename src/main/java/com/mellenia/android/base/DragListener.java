/*
 * Empty marker type that TouchListView accepts through setDragListener and stores.
 */
package com.mellenia.android.base;

public interface DragListener {
}
