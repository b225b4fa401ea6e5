/*
 * Builds a skinned dialog around a 24-hour time picker. Callers set the starting time and a
 * confirm callback. On the positive button the callback runs, and the dialog then dismisses on
 * either button. getTime, getHour and getMin read the picker afresh on each call.
 */
package com.mellenia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.manager.SkinManager;

public final class TimePickerDialog extends Dialog implements View.OnClickListener{


  	private Context context  = null;
  	private TextView  titleView = null;
  	private Button positiveButton = null;
  	private Button negativeButton = null;
  	/**
  	 * Single slot; each setListener overload replaces what the other set.
  	 */
  	private TimeConfirmListener listener = null;
  	
	public TimePickerDialog(Context context) {
		super(context);
		
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_customer_time_dialog);
		
		SkinManager.setSkinTitle(findViewById(R.id.linear_title));

		((TimePicker)findViewById(R.id.timepicker)).setIs24HourView(true);
		
		titleView = (TextView) findViewById(R.id.txtDlgTitle);
		positiveButton = (Button) findViewById( R.id.btnPositive );
		negativeButton = (Button) findViewById( R.id.btnNegative );
		
		positiveButton.setOnClickListener( this );
		negativeButton.setOnClickListener( this );
	}
	
	/** Hides the date picker and shows the time picker */
	public final void showTimePicker(){
		// The layout must contain both picker views; this swaps which one is visible.
		findViewById(R.id.datepicker).setVisibility(View.GONE);
		findViewById(R.id.timepicker).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets hour and minute directly on the picker.
	 */
	public final void setTime(int hour, int minute){
		((TimePicker)findViewById(R.id.timepicker)).setCurrentHour(hour);
		((TimePicker)findViewById(R.id.timepicker)).setCurrentMinute(minute);
	}
	
	
	public final void setListener( TimeConfirmListener l ){
		this.listener = l;
	}
	
	/** The OK button reaches the submit listener through onConfirm */
	public final void setListener( final BaseDialog.SubmitListener l ){
		// Wraps the submit listener so onClick can treat both kinds alike through onConfirm.
		this.listener = new TimeConfirmListener() {
			@Override
			public void onConfirm() {
				l.onOkClickListener();
			}
		};
	}
	
	public final int getHour(){
		// Each getter builds a new TimeSelection, so getHour and getMin read the picker
		// separately.
		return getTime().hour;
	}
	
	public final int getMin(){
		return getTime().minute;
	}
	
	public final void setTitleText( String title ){
		titleView.setText(title);
	}

	public final TimeSelection getTime(){
		TimeSelection time = new TimeSelection();
		// Hours are 0 to 23, since the picker uses the 24-hour view.
		time.hour = ((TimePicker)findViewById(R.id.timepicker)).getCurrentHour();
		time.minute = ((TimePicker)findViewById(R.id.timepicker)).getCurrentMinute();
		return time;
	}
	
	@Override
	public final void onClick(View view) {
		switch( view.getId() ){
		case R.id.btnPositive:
			if( listener!=null ){
				// Runs before dismiss, so the callback can still read the picker through getTime.
				listener.onConfirm();
			}
			/** Falls through to dismiss */
		case R.id.btnNegative:
			// Negative clicks only dismiss; no callback runs.
			dismiss();
			break;
		default:
			break;
		}
	}

  	
  	
}
