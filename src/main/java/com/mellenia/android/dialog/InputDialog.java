/*
 * Builds a skinned dialog with a title, one text field and two buttons. Callers fill it with
 * setTitleText and setInput, then read getInput after a listener reports a button click.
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

public final class InputDialog extends Dialog implements View.OnClickListener{
  	private Context context  = null;
  	private TextView  titleView = null;
  	private EditText  inputView = null;
  	private Button positiveButton = null;
  	private Button negativeButton = null;
  	
 	private DialogInterface.OnClickListener clickListener = null;
  	
	public InputDialog(Context context) {
		super(context);
		
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_input_dialog);
		
		SkinManager.setSkinTitle(findViewById(R.id.linear_title));

		titleView = (TextView) findViewById(R.id.txtDlgTitle);
		// The field the dialog reads from in getInput.
		inputView = (EditText) findViewById(R.id.editInput);
		positiveButton = (Button) findViewById( R.id.btnPositive );
		negativeButton = (Button) findViewById( R.id.btnNegative );
		
		positiveButton.setOnClickListener( this );
		negativeButton.setOnClickListener( this );
	}
	
	public final String getInput(){
		// Returns the current text, an empty string when nothing is typed.
		return inputView!=null?inputView.getText().toString():null;
	}

	public final void setClickListener( DialogInterface.OnClickListener clickListener ){
		this.clickListener = clickListener;
	}
	
	public final void setTitleText( String title ){
		titleView.setText(title);
	}
	
	/** Sets the input text and moves the cursor to its end */
	public final void setInput( String input ){
		// A null or empty value is ignored, so earlier text stays.
		if( inputView!=null && !TextUtils.isEmpty(input) ){
			inputView.setVisibility(View.VISIBLE);
			inputView.setText(input);
			inputView.setSelection(input.length());
		}
	}
	
	@Override
	public final void onClick(View view) {
		// The listener gets 0 for the positive button and 1 for the negative one; both buttons
		// then dismiss.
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
			// Dismissal happens even without a listener.
			dismiss();
			break;
		default:
			break;
		}
	}

  	
  	
}
