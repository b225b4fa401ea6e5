/*
 * Hail scene with lightning and thunder: besides the base rain cycle, it runs a lightning cycle.
 * Each strike puts one view at a random spot, animates it, plays thunder, and posts both its own
 * removal and the next strike to stormHandler. Only the latest view is tracked, in lightningView.
 * init must run before start because it creates the sound player each strike uses, and release
 * cancels both cycles.
 */
package com.mellenia.android.weather.ui.anim.rain;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellenia.android.manager.WeatherSoundPlayer;

public class AnimRainHailComp extends AnimRainComp {
	/* Animate Audio */
	private WeatherSoundPlayer soundManager = null;
	
	public AnimRainHailComp( Context ctx, RelativeLayout parent ) {
		super(ctx, parent, "bg/bg0_thunder_storm.jpg");
	}
	
	/* Animate Thunder Here */
	ImageView lightningView = null;
	private int lightningDuration = 0;
	
	/**
	 * The image set by the caller must be an AnimationDrawable, or the cast fails. The next strike
	 * comes at three times the summed frame time: frames totalling 600 ms give cleanup at 600 ms
	 * and a strike at 1800 ms.
	 */
	private void playLightningFrames( RelativeLayout.LayoutParams params ) {
	
		this.container3.addView( this.lightningView, params );
		
		AnimationDrawable animation = (AnimationDrawable)this.lightningView.getDrawable();
		
		/* DO *not* ** REPEAT INFINITELY */
		animation.setOneShot( true );
		animation.start();
	
		this.lightningDuration = 0;
		
		/*  Keep a tab on duration */
		for( int i = 0; i < animation.getNumberOfFrames(); i++ ) {
			
			this.lightningDuration += animation.getDuration( i );
		}
		
		/* Schedule tidy up after current animation is finished playing */
		this.stormHandler.sendEmptyMessageDelayed( ANIMATE_LIGHTNING_CLEANUP, this.lightningDuration );
		// Cleanup is posted first with the shorter delay, so the old view is gone before
		// spawnLightning overwrites lightningView.
		this.stormHandler.sendEmptyMessageDelayed( ANIMATE_LIGHTNING, this.lightningDuration * 3 );
	}
	
	/**
	 * Uses a fixed 2000 ms, so cleanup comes at 2000 ms and the next strike at 6000 ms.
	 */
	private void playLightningFade( RelativeLayout.LayoutParams params ) {
	
		this.container3.addView( this.lightningView, params );
		
		Animation anim = AnimationUtils.loadAnimation( this.context, 2130968588 );
		
		this.lightningView.startAnimation( anim );
	
		this.lightningDuration = 2000;
	
		/* Schedule tidy up after current animation is finished playing */
		this.stormHandler.sendEmptyMessageDelayed( ANIMATE_LIGHTNING_CLEANUP, this.lightningDuration );
		this.stormHandler.sendEmptyMessageDelayed( ANIMATE_LIGHTNING, this.lightningDuration * 3 );
	}

	final void spawnLightning() {
		this.lightningView = new ImageView( this.context );
		
		/* Place the lightning image randomly across the display */
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		
		lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		// Keeps x in the left 95%: with 1080 pixels, nextInt gives 0..1079, and mod 1026 maps it
		// to 0..1025.
		lparams.leftMargin = this.random.nextInt( this.displayMetrics.widthPixels ) % ( this.displayMetrics.widthPixels - ( this.displayMetrics.widthPixels / 20 ) );
		// Keeps y from a fifteenth to a quarter of the height: with 1920 pixels, nextInt(480) mod
		// 353 gives 0..352, and adding 128 gives 128..480.
		lparams.topMargin = ( this.random.nextInt( this.displayMetrics.heightPixels / 4 ) % ( ( this.displayMetrics.heightPixels / 4 ) - ( this.displayMetrics.heightPixels / 15 ) + 1 ) ) + ( this.displayMetrics.heightPixels / 15 );
		
		// Five equal chances: cases 0 to 2 play a frame animation set as the image, while case 3
		// and the default fade a background image.
		switch( this.random.nextInt( 5 ) ) {
		case 0:
			this.lightningView.setImageResource( 2130968580 );
			this.playLightningFrames( lparams );
			break;
		case 1:
			this.lightningView.setImageResource( 2130968581 );
			this.playLightningFrames( lparams );
			break;
		case 2:
			this.lightningView.setImageResource( 2130968582 );
			this.playLightningFrames( lparams );
			break;
		case 3:
			{
				Drawable drawable = this.context.getResources().getDrawable( 2130837697 );
				
				// Re-picks x so the image fits within the width; this needs the image narrower
				// than the screen, since nextInt rejects a bound of zero or less.
				if( ( lparams.leftMargin + drawable.getIntrinsicWidth() ) > this.displayMetrics.widthPixels ) {
					lparams.leftMargin = this.random.nextInt( this.displayMetrics.widthPixels - drawable.getIntrinsicWidth() );
				}
			}
			this.lightningView.setBackgroundResource( 2130837697 );
			this.playLightningFade( lparams );
			break;
		default:  /* at the top edge */
			{
				lparams.topMargin = 0;
				
				Drawable drawable = this.context.getResources().getDrawable( 2130837698 );
				
				if( ( lparams.leftMargin + drawable.getIntrinsicWidth() ) > this.displayMetrics.widthPixels ) {
					lparams.leftMargin = this.random.nextInt( this.displayMetrics.widthPixels - drawable.getIntrinsicWidth() );
				}
			}
			this.lightningView.setBackgroundResource( 2130837698 );
			this.playLightningFade( lparams );
			break;
		}
		
		/* Play thunder */
		this.soundManager.playThunder();
	}

	final static int ANIMATE_LIGHTNING = 1;		//Create / Remove Lightning View
	final static int ANIMATE_LIGHTNING_CLEANUP = 2; //Animation finished, remove from layout 
	private Handler stormHandler = new AnimRainHailCompHandler( this );

	final private int frameIds[] = new int[] {
			2130837528,
			2130837529,
			2130837683,
			2130837687,
			2130837687,
			
			2130837684,
	};
	
	final private int frameDurations[] = new int[] {
			12000,
			12000,
			12000,
			14000,
			15000,
			18000,
		};

	@Override
	public final void release() {
		super.release();
		
		// Without this, stormHandler would keep calling spawnLightning after release.
		stormHandler.removeMessages( ANIMATE_LIGHTNING );
		stormHandler.removeMessages( ANIMATE_LIGHTNING_CLEANUP );
		
		if( this.soundManager != null ) {
			this.soundManager.release();
		}
		
		this.soundManager = null;
		
	}
	

	@Override
	public final void init() {
		super.init();
		
		this.delayMs = 900;
		// 18000 / 900 = 20, so 21 ticks run.
		this.cycleCount = this.frameDurations[ this.frameDurations.length - 1 ] / this.delayMs;
		
		this.soundManager = new WeatherSoundPlayer( this.context );
	}
	
	@Override
	public final void start() {
		super.start();
		
    	this.addFallingIcons( 176, this.frameIds, this.frameDurations );
    	// nextInt(14) mod 7 gives 0..6; adding 8 gives 8..14 icons.
    	this.addRepeatingIcons( 14, 8, this.frameIds, this.frameDurations );
    	
    	// scheduleTick only starts in night mode, but the lightning cycle started next does not
    	// check it.
    	this.scheduleTick();
    	
    	/* Start the lightning cycle */
    	this.spawnLightning();
	}
	
	@Override
	public final void addRainFrame() {
		this.addRepeatingIcons( 14, 8, this.frameIds, this.frameDurations );
	}
}
