/*
 * Turns a dialog cancel into a Back key press on the stored activity, calling its onKeyDown with
 * KEYCODE_BACK and a null event so the activity's own back handling runs.
 */
package com.mellenia.android.alipay.handler;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *当Dialog在关闭的时候 
 *
 */
public final class ActivityCancelListener implements DialogInterface.OnCancelListener
{
	/**
	 * 需要关闭的Activity
	 */
	private Activity 	activity 	= null;
	
	/**
	 * 
	 * @param activity 需要关闭Activity
	 */
	public ActivityCancelListener(final Activity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
