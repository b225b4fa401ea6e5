/*
 * Builds a skinned dialog showing a title, a message and two buttons. Setters reveal the message
 * and positive button only when given non-empty text, and a click reports to the listener and
 * dismisses.
 */
package com.mellenia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.manager.SkinManager;

public final class MessageDialog extends Dialog implements View.OnClickListener{
  	private Context context  = null;
  	private ImageView iconView = null;
  	private TextView  titleView = null;
  	private TextView  messageView = null;
  	private Button positiveButton = null;
  	private Button negativeButton = null;
  	
 	private DialogInterface.OnClickListener clickListener = null;
  	
	public MessageDialog(Context context) {
		super(context);
		
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_customer_single_button_dialog);
		
		SkinManager.setSkinTitle(findViewById(R.id.linear_title));

		iconView = (ImageView) findViewById(R.id.imageDialog);
		titleView = (TextView) findViewById(R.id.txtDlgTitle);
		// The message is shown in the layout's status view.
		messageView = (TextView) findViewById(R.id.txtDialogStatus);
		positiveButton = (Button) findViewById( R.id.btnPositive );
		negativeButton = (Button) findViewById( R.id.btnNegative );
		
		positiveButton.setOnClickListener( this );
		negativeButton.setOnClickListener( this );
	}

	public final void setClickListener( DialogInterface.OnClickListener clickListener ){
		this.clickListener = clickListener;
	}
	
	public final void setTitleText( String title ){
		titleView.setText(title);
	}
	
	public final void setMessage( String message ){
		// Null or empty messages are ignored, leaving the layout's default visibility and text.
		if( messageView!=null && !TextUtils.isEmpty(message) ){
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
	}
	
	public final void setPositiveButtonText( String message ){
		// The label changes only for non-empty text; otherwise the layout's label and visibility
		// stay.
		if( positiveButton!=null && !TextUtils.isEmpty(message) ){
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(message);
		}
	}
	
	@Override
	public final void onClick(View view) {
		// The listener gets 0 for positive and 1 for negative.
		switch( view.getId() ){
		case R.id.btnPositive:
			if( clickListener!=null ){
				clickListener.onClick(this, 0);
			}
			/** Falls through to the negative case, which also dismisses */
		case R.id.btnNegative:
			if( clickListener!=null ){
				clickListener.onClick(this, 1);
			}
			// Dismisses whether or not a listener is set.
			dismiss();
			break;
		default:
			break;
		}
	}
}
