/*
 * Plays weather sound clips from the app's assets through one shared MediaPlayer; the clip is
 * chosen by weather type, or playThunder asks for thunder directly. Every play first stops and
 * resets the player, so only one clip plays at a time. The constructor also loads five clips into
 * a SoundPool and keeps their IDs in sounds. release frees both the player and the pool and has to
 * be the last call.
 */
package com.mellenia.android.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.mellenia.android.weather.WeatherUtils.Defs;

import java.io.IOException;
import java.util.HashMap;

public final class WeatherSoundPlayer implements Defs {
	
	private Context context;
	
	private SoundPool soundPool;
	
	/**
	 * Maps keys 1 to 5 to the sound IDs returned by soundPool.load.
	 */
	private HashMap sounds;
		
	private MediaPlayer mediaPlayer;
	
	public WeatherSoundPlayer(Context context) {
		
		this.context = null;
		
		this.soundPool = null;
		
		this.sounds = null;
		
		this.mediaPlayer = null;
		
		this.context = context;
		
		// Allows up to 10 streams at once on the music stream; the last argument is the
		// sample-rate quality.
		this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		
		this.sounds = new HashMap();
		
		this.mediaPlayer = new MediaPlayer();
		
		// 预加载天气音效
		try {
			
			AssetFileDescriptor assetFileDescriptor_rain = context.getResources().getAssets().openFd("sound/rain.wav");
		    // Keys follow load order: 1 rain, 2 sun, 3 thunder_rain, 4 thunder, 5 wind.
		    sounds.put(1, soundPool.load(assetFileDescriptor_rain, 1));
		    assetFileDescriptor_rain.close();
			
		    AssetFileDescriptor assetFileDescriptor_thunderRain = context.getResources().getAssets().openFd("sound/sun.wav");
		    sounds.put(2, soundPool.load(assetFileDescriptor_thunderRain, 1));
		    assetFileDescriptor_thunderRain.close();
		    
		    AssetFileDescriptor assetFileDescriptor_thunderRain1 = context.getResources().getAssets().openFd("sound/thunder_rain.wav");
		    sounds.put(3, soundPool.load(assetFileDescriptor_thunderRain1, 1));
		    assetFileDescriptor_thunderRain1.close();
			
		    AssetFileDescriptor assetFileDescriptor_thunder = context.getResources().getAssets().openFd("sound/thunder.wav");
		    sounds.put(4, soundPool.load(assetFileDescriptor_thunder, 1));
		    assetFileDescriptor_thunder.close();
	
		    AssetFileDescriptor assetFileDescriptor_wind = context.getResources().getAssets().openFd("sound/wind.wav");
		    sounds.put(5, soundPool.load(assetFileDescriptor_wind, 1));
		    assetFileDescriptor_wind.close();
		

		} catch (IOException e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * 播放asset目录下的音频
	 *
	 * @param path path必须相对于asset目录
	 */
	private void playAsset(String path) {
        
		// Stops and resets the shared player first, so a new clip replaces whatever is playing.
		resetPlayer();
		
		try {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            // The offset and length are passed because asset descriptors point into the APK; the
            // descriptor is closed once the player has taken the data source.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare blocks until the player is ready; any failure is only printed, and the clip
            // is not played.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	private void resetPlayer() {
		
		if (mediaPlayer != null) {
			// stop and then reset return the player to its idle state, where a new data source can
			// be set.
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		
		return;
	}
	
	public final void release() {
		
		resetPlayer();
		
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		
        // After release both fields are null, so no play method may be called again: playAsset
        // would then use the null player.
        mediaPlayer = null;
        
		if (soundPool != null) {
			soundPool.release();
		}
		
		soundPool = null;
		
        return;
	}
	
	// 根据天气类型播放对应音效，其他类型停止播放
	public final void playWeather(int type) {

		// Type 0 plays sun, 1 plays wind, 4 and 5 play thunder with rain, and 3, 6 to 12 and 21 to
		// 25 play rain; any other type, such as 13, stops the current clip.
		if (type == 0) {
			playAsset("sound/sun.wav");
		} else if (type == 1) {
			playAsset("sound/wind.wav");
		} else if (type == 4 || type == 5) {
			playAsset("sound/thunder_rain.wav");
		} else if ((type == 3)
				|| (type >= 6 && type <= 12)
				|| (type >= 21 && type <= 25)) {
			playAsset("sound/rain.wav");
		} else {
			resetPlayer();
		}
		
		return;
	}
	
	public final void playThunder() {

		playAsset("sound/thunder.wav");
		
		return;
	}
	
}
