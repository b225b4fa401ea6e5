/*
 * Marker type; ScrollPositionTask only checks whether the selector holds one.
 */
package com.mellenia.android.base;

public interface ScrollListener {
}
