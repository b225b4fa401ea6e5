/*
 * Builds a skinned dialog for typing a value, with an optional upper limit. showMaxHint sets the
 * limit to 24 and shows a formatted hint. A positive click first checks the text against the
 * limit, then reports to the listener and dismisses. Callers read the entered text with getInput.
 */
package com.mellenia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.manager.SkinManager;

public final class NumberInputDialog extends Dialog implements View.OnClickListener{
  	private Context context  = null;
  	private TextView  titleView = null;
  	private TextView messageView = null;
  	private EditText  inputView = null;
  	private Button positiveButton = null;
  	private Button negativeButton = null;
  	/**
  	 * -1 means no limit; showMaxHint is the only place that sets one.
  	 */
  	private int maxValue = -1;
  	
 	private DialogInterface.OnClickListener clickListener = null;
  	
	public NumberInputDialog(Context context) {
		super(context);
		
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_number_input_dialog);
		
		SkinManager.setSkinTitle(findViewById(R.id.linear_title));

		titleView = (TextView) findViewById(R.id.txtDlgTitle);
		messageView = (TextView) findViewById(2131427882);
		inputView = (EditText) findViewById(2131427885);
		positiveButton = (Button) findViewById( R.id.btnPositive );
		negativeButton = (Button) findViewById( R.id.btnNegative );
		
		positiveButton.setOnClickListener( this );
		negativeButton.setOnClickListener( this );
	}
	
	public final String getInput(){
		return inputView!=null?inputView.getText().toString():null;
	}

	public final void setClickListener( DialogInterface.OnClickListener clickListener ){
		this.clickListener = clickListener;
	}
	
	public final void setTitleText( String title ){
		titleView.setText(title);
	}

	/** Limits the input to 24 and shows the matching hint */
	public final void showMaxHint(){
		maxValue = 24;
		if( messageView!=null ){
			String tmp = context.getString(R.string.hint_end_hours);
			messageView.setVisibility(View.VISIBLE);
			// The hint resource is a format string, and 24 fills its placeholder.
			messageView.setText(String.format(tmp,24));
		}
	}
	
	public final void setInput( String input ){
		if( inputView!=null && !TextUtils.isEmpty(input) ){
			inputView.setVisibility(View.VISIBLE);
			inputView.setText(input);
			inputView.setSelection(input.length());
		}
	}
	
	@Override
	public final void onClick(View view) {
		switch( view.getId() ){
		case R.id.btnPositive:
			/** A number above the limit keeps the dialog open; non-numbers are accepted */
			if( maxValue!=-1 ){
				String tmp = inputView.getText().toString();
				try{
					int i = Integer.valueOf(tmp);
					// This break leaves the switch, skipping both the listener and dismiss.
					if( i>maxValue ) break;
				}catch(NumberFormatException e){
				}
			}
			if( clickListener!=null ){
				clickListener.onClick(this, 0);
			}
			/** Falls through to the negative case, which also dismisses */
		case R.id.btnNegative:
			if( clickListener!=null ){
				clickListener.onClick(this, 1);
			}
			// Reached for negative clicks and for positive clicks within the limit.
			dismiss();
			break;
		default:
			break;
		}
	}
}
