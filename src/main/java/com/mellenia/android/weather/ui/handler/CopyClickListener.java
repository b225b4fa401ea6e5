/*
 * Passes the text typed into a WeatherDetailDialog's message dialog to that dialog's listener
 * through onTextChosen when a click with value 0 arrives.
 */
package com.mellenia.android.weather.ui.handler;

import android.content.DialogInterface;

final class CopyClickListener implements DialogInterface.OnClickListener {
	
	final WeatherDetailDialog dialog;
	
    CopyClickListener(WeatherDetailDialog weatherDetailDialog) {
    	this.dialog = weatherDetailDialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
        // Only which 0 acts; every other click value is ignored.
        switch (which) {
            case 0:
                // Get the clip content.
                final String content = this.dialog.messageDialog.getInput();

                // Call back.
                this.dialog.listener.onTextChosen(content);
                break;
        }
    }
}
