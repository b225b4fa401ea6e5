/*
 * Holds one process-wide Bitmap in a static field that callers set, read and release.
 */
package com.mellenia.android.bitmap;

import android.graphics.Bitmap;

public class BitmapBean {
    
    private static Bitmap bitmap = null;
    
    /**
     * Recycles only a bitmap that is still live, then clears the reference in every case.
     */
    public static void destoryBitmap() {
    	if(bitmap != null && bitmap.isRecycled() == false) {
    		bitmap.recycle();
    	}
    	bitmap = null;
    }
    
    public static Bitmap getBitmap() {
        return bitmap;
    }
    
    /**
     * Returns true when a bitmap is held and has not yet been recycled.
     */
    public static boolean isRecycled() {
    	if(bitmap != null && bitmap.isRecycled() == false) {
    		return true;
    	}
    	return false;
    }
    
    public static void setBitmap(Bitmap bitmap) {
    	BitmapBean.bitmap = bitmap;
    }
}
