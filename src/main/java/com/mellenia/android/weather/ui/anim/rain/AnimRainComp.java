/*
 * Base for the rain scenes: it fills the inner container3 of an inflated layout with image views
 * that slide down the screen. A subclass sets delayMs and cycleCount in init, and its start seeds
 * the screen with addFallingIcons and addRepeatingIcons and then calls scheduleTick. After that
 * the handler calls addRainFrame once per tick. init must run before the add methods, which need
 * the Random instances, displayMetrics and container3 it creates, and release stops the ticks.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellenia.android.weather.ui.anim.AnimBaseComp;
import com.mellenia.android.weather.ui.anim.AnimWeatherMgr;
import com.mellenia.android.weather.ui.anim.HideViewListener;

import java.util.Random;

public abstract class AnimRainComp extends AnimBaseComp {
	protected View rootView = null;
	protected int cycleCount = 0;
	protected int delayMs = 0;
	protected Random random = null;
	protected Random indexRandom = null;
	protected DisplayMetrics displayMetrics = null;
	protected RelativeLayout container3 = null;
	private int toggleCount = 0;

	public AnimRainComp( Context ctx, RelativeLayout parent ) {
		// Loads a background chosen by AnimWeatherMgr's background type; the three-argument
		// constructor takes a fixed path and loads nothing here.
		super(ctx, parent, "bg/bg0_rain_day.jpg");
		
		this.delayMs = 1000;
		this.loadBackground( AnimWeatherMgr.Instance().getBackgroundType() );
	}
	
	public AnimRainComp( Context ctx, RelativeLayout parent, String spath ) {
		super(ctx, parent, spath);
		
		this.delayMs = 1000;
	}
	
	@Override
	public void release() {
		super.release();
		
		// Cancels pending ticks so addRainFrame cannot run after container3 and displayMetrics are
		// nulled below.
		handler.removeMessages(0);
		
		this.displayMetrics = null;
		this.container3 = null;
	}


	/**
	 * icons and durations are parallel arrays read at the same index. maxCount must be positive
	 * and at least minCount. Nothing is added unless night mode is on.
	 */
	protected final void addRepeatingIcons( int maxCount, int minCount, int icons[], int durations[] ) {
		if( AnimWeatherMgr.Instance().isNightMode() ) {

			// For 12 and 6, nextInt(12) gives 0..11, mod 7 gives 0..6, and adding 6 gives 6..12
			// icons.
			int count = ( this.indexRandom.nextInt( maxCount ) % ( maxCount - minCount + 1 ) ) + minCount;
	
	    	for( int i = 0; i < count; i++ ) {
	    		
	    		int index = this.indexRandom.nextInt( icons.length );
	    		
	    		int icon = icons[ index ];
	    		int duration = durations[ index ];
	    		
				if( AnimWeatherMgr.Instance().isNightMode() ) {

		    		Animation anim = AnimationUtils.loadAnimation( this.context, 2130968589 );
		        	
		    		anim.setDuration( duration );
		    		anim.setRepeatMode( Animation.RESTART );
		    		anim.setRepeatCount( Animation.INFINITE );
		        	
		    		// Full-height views at a random x; the animation loops forever at the chosen
		    		// icon's duration.
		    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		    		
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		    		params.leftMargin = random.nextInt( displayMetrics.widthPixels );
		    		params.topMargin = 0;
		    		
		    		ImageView iconView = new ImageView( this.context );
		    		
		    		iconView.setImageResource( icon );
		    		this.container3.addView( iconView, params );
		    		
		    		iconView.startAnimation( anim );
	    		}
	    	}
    	}
		
	}
	
	/**
	 * Scatters count views over the whole screen so the scene starts already full; the same array
	 * and night-mode rules as addRepeatingIcons apply.
	 */
	protected final void addFallingIcons( int count, int icons[], int durations[] ) {
		if( AnimWeatherMgr.Instance().isNightMode() ) {
			
	    	for( int i = 0; i < count; i++ ) {
	
	    		int index = this.indexRandom.nextInt( icons.length );
	    		
	    		int icon = icons[ index ];
	    		int duration = durations[ index ];
	    		
				if( AnimWeatherMgr.Instance().isNightMode() ) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		    		
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		    		
					params.leftMargin = random.nextInt( displayMetrics.widthPixels );
		    		params.topMargin = random.nextInt( displayMetrics.heightPixels );
		    		
		    		/* Icons starting lower on the screen get a shorter duration */
		    		float percentY = (float)params.topMargin / (float)displayMetrics.heightPixels;
		    		
		    		// With duration 15000 on a 1920-pixel screen, a top margin of 960 gives
		    		// percentY 0.5, vduration 7500 and an animation of 6000 ms.
		    		int vduration = (int)(duration - ((duration * percentY)));
		    		
		    		// Slides from one own height above the laid-out spot to one own height below
		    		// it, which is a full parent height each way because the view is MATCH_PARENT
		    		// tall.
		    		Animation anim = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, +1f );
		    		anim.setDuration( vduration * 4 / 5 );
		    		
		    		ImageView iconView = new ImageView( this.context );
		    		
		    		iconView.setImageResource( icon );
		    		this.container3.addView( iconView, params );
		    		
		    		/* Every other icon is removed after one pass, the rest keep looping */
		    		if( 0 == ( this.toggleCount++ % 2 ) ) {
		    			anim.setAnimationListener( new HideViewListener( this.container3, iconView ) );
		    		} else {
		    			anim.setRepeatMode( Animation.RESTART );
		    			anim.setRepeatCount( Animation.INFINITE );
		    		}
		    	    
					
		    	    iconView.startAnimation( anim );
	    		}
	    	}
		}
		
	}
	
	@Override
	public void init() {
		// The root must be inflated and attached first, since container3 is looked up inside it.
		this.rootView = LayoutInflater.from( this.context ).inflate( 2130903081, null );
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 
		this.rootView.setLayoutParams( params );
		this.container.addView( this.rootView );
		
		this.random = new Random();
		// random places views; indexRandom picks counts and array indexes.
		this.indexRandom = new Random();
		this.displayMetrics = this.context.getResources().getDisplayMetrics();
		
		this.container3 = (RelativeLayout)this.rootView.findViewById( 2131428008 );

	}
	
	@Override
	public void start() {
		
	}

	public abstract void addRainFrame();
	
	/**
	 * Starts the tick chain at arg1 0, and only in night mode; AnimRainCompHandler then posts each
	 * following tick itself.
	 */
	protected final void scheduleTick() { 
		if( AnimWeatherMgr.Instance().isNightMode() ) {

	    	Message msg = this.handler.obtainMessage();
	    	
	    	msg.arg1 = 0;
	    	msg.what = 0;
	    	
	    	this.handler.sendMessageDelayed( msg, this.delayMs );
    	}
	}

	/**
	 * Shared with AnimRainCompHandler, which posts every later tick through this same field.
	 */
	Handler handler = new AnimRainCompHandler( this );
}
