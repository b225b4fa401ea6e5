package com.mellenia.android.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Turns each tick from the worker thread into a status text update for its dialog.
 */
final class ProgressHandler extends Handler {
	final HProgressDialog owner;
	
	ProgressHandler(HProgressDialog dialog){
		this.owner = dialog;
	}

	/** Appends one to three dots to the status message, cycling on each tick */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch( msg.what ){
		case 0:
			if( !TextUtils.isEmpty(owner.message) ){
				String mess = owner.message;
				// Wrapping first keeps the counter at 0 to 2, giving one to three dots. For
				// example: "Loading." then "Loading.." then "Loading..." and repeat.
				owner.dotCount %= 3;
				for( int i=0;i<=owner.dotCount;i++ ){
					mess = mess + ".";
				}
				owner.dotCount++;
				// Only the view gets the dots. owner.message stays bare, so dots never accumulate.
				owner.statusView.setText(mess);
			}
		}
	}
}
