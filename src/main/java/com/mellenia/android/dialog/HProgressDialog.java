/*
 * Builds a skinned progress dialog whose text views, percent label and buttons keep the layout's
 * state until a setter gives them non-empty text, which also makes them visible. The last message
 * passed to setMessage and the dotCount field are package-private and shared with ProgressHandler.
 * run posts message 0 once a second, and the handler, on its looper thread, rewrites statusView as
 * that message plus one to three dots. Either button reports its choice to the listener, stops the
 * ticking and dismisses. onStop also stops the ticking, and onStart restarts it only when no
 * thread is held.
 */
package com.mellenia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellenia.android.weather.R;
import com.mellenia.android.weather.manager.SkinManager;

/**
 * Dialog with a status line whose trailing dots are animated by a worker thread through
 * ProgressHandler. The thread runs from construction until either button stops it or the dialog
 * is dismissed, and starts again when the dialog is shown again.
 */
public class HProgressDialog extends Dialog implements View.OnClickListener, Runnable{

  	private Context context  = null;
  	private ImageView iconView = null;
  	private TextView  titleView = null;
  	/**
  	 * Package-private so ProgressHandler can write the animated text into it.
  	 */
  	TextView  statusView = null;
  	private TextView  subtitleView = null;
  	private TextView  detailView = null;
  	private TextView  percentView = null;
  	private Button positiveButton = null;
  	private Button negativeButton = null;
  	private ProgressBar progressBar = null;
  	
  	/**
  	 * Base text for the dot animation; while it is null or empty, ticks leave statusView
  	 * unchanged.
  	 */
  	String message = null;
  	private Thread workerThread = null;
  	/**
  	 * Set by stopThread and cleared by onStart; run checks it only after each one-second sleep.
  	 */
  	private boolean stopped = false;
  	/**
  	 * Advanced by the handler modulo 3: 0 gives "msg.", 1 "msg..", 2 "msg...", then 3 wraps to 0
  	 * and gives "msg." again.
  	 */
  	int dotCount = 0;
  	
 	private DialogInterface.OnClickListener clickListener = null;
 	/**
 	 * A Handler built without a Looper binds to the constructing thread's looper, so the dialog
 	 * must be created on a looper thread, where the dot updates then run.
 	 */
 	private Handler handler = new ProgressHandler(this);
  	
	public HProgressDialog(Context context) {
		super(context);
		
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_customer_progress_dialog);
		
		SkinManager.setSkinTitle(findViewById(R.id.linear_title));

		iconView = (ImageView) findViewById(R.id.imageDialog);
		titleView = (TextView) findViewById(R.id.txtDlgTitle);
		statusView = (TextView) findViewById(R.id.txtDialogStatus);
		subtitleView = (TextView) findViewById(R.id.txtLoadingStatus);
		detailView = (TextView) findViewById(R.id.txtLoadingDetail);
		percentView = (TextView) findViewById(R.id.txtLoadingPercent);
		progressBar = (ProgressBar) findViewById(R.id.progressLoading);
		positiveButton = (Button) findViewById( R.id.btnPositive );
		negativeButton = (Button) findViewById( R.id.btnNegative );
		
		positiveButton.setOnClickListener( this );
		negativeButton.setOnClickListener( this );
		
		/** Ticks the status text animation once per second */
		workerThread = new Thread(this);
		// The thread starts here, before the dialog is shown, and keeps ticking until the dialog
		// is dismissed.
		workerThread.start();
	}
	
	/** Stops the animation thread, interrupting it if it is still alive after a short wait */
	private void stopThread(){
		// Set first so the loop ends at its next check rather than sleeping again.
		stopped = true;
		if( workerThread!=null ){
			if (workerThread.isAlive()){
				try {
					// The short wait usually ends inside the worker's one-second sleep, so the
					// interrupt below is what wakes it; the worker then sees stopped and exits.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (workerThread.isAlive()){
				workerThread.interrupt();
			}
			// Cleared so onStart knows to create a fresh thread.
			workerThread = null;
		}
	}
	
	public final void hidePositiveButton(){
		if( positiveButton!=null ){
			positiveButton.setVisibility(View.GONE);
		}
	}
	
	/** Values outside 0..100 are shown as 0 */
	public final void setProgress(int progress){
		// For example, 150 and -5 both become 0, while 100 is kept.
		if( progress<0 || progress>100 ) progress = 0;
		
		if( progressBar!=null ){
			progressBar.setProgress(progress);
		}
		
		if( percentView!=null ){
			percentView.setVisibility( View.VISIBLE );
			percentView.setText(progress+"%");
		}
	}
	
	public final void setClickListener( DialogInterface.OnClickListener clickListener ){
		this.clickListener = clickListener;
	}
	
	public final void setTitleText( String title ){
		titleView.setText(title);
	}
	
	public final void setMessage( String message ){
		// A null or empty message is ignored, leaving both the text and the animation base as they
		// were.
		if( statusView!=null && !TextUtils.isEmpty(message) ){
			this.message = message;
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(message);
		}
	}
	
	public final void setSubtitle( String subtitle ){
		if( subtitleView!=null && !TextUtils.isEmpty(subtitle) ){
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(subtitle);
		}
	}
	
	public final void setDetail( String detail ){
		if( detailView!=null && !TextUtils.isEmpty( detail ) ){
			detailView.setVisibility(View.VISIBLE);
			detailView.setText(detail);
		}
	}
	
	public final void setPositiveButtonText( String message ){
		if( positiveButton!=null && !TextUtils.isEmpty(message) ){
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(message);
		}
	}
	
	public final void setCancelText( String message ){
		if( negativeButton!=null && !TextUtils.isEmpty(message) ){
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(message);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch( view.getId() ){
		case R.id.btnPositive:
			if( clickListener!=null ){
				clickListener.onClick(this, 0);
			}
			// dismiss below triggers onStop, which calls stopThread again; that second call finds
			// workerThread null and only sets the flag.
			stopThread();
			break;
		case R.id.btnNegative:
			if( clickListener!=null ){
				clickListener.onClick(this, 1);
			}
			stopThread();
			break;
		default:
			break;
		}
		// Reached for every view id, including the default case.
		dismiss();
	}
	
	/** The back key is swallowed so the dialog can only be closed by its buttons */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode==KeyEvent.KEYCODE_BACK ){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The constructor's thread is still held on first show, so no second thread starts; a new
		// one starts only after stopThread has cleared the field.
		if( workerThread==null ){
			// Reset before starting, or the loop would send one tick and exit.
			stopped = false;
			workerThread = new Thread(this);
			workerThread.start();
		}
	}
	
	@Override
	protected void onStop() {
		stopThread();
		super.onStop();
	}
	
	@Override
	public void run() {
		// do-while sends at least one tick even if stopped is already set.
		do{
			handler.sendEmptyMessage(0);
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}while( !stopped );
	}
  	
  	
}
