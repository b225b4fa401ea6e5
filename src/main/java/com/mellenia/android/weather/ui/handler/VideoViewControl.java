package com.mellenia.android.weather.ui.handler;

import android.content.ContentResolver;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.VideoView;

public class VideoViewControl implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	
	private VideoView videoView;
	
	private Handler handler;

	public VideoViewControl(VideoView videoView, Handler handler) {
		this.videoView = videoView;
		this.handler = handler;
	}

	/**
     * Returns whether bookmarks are supported for the given Uri.
     * @param contentUri Uri to check, may be null.
     * @return true only for content Uris of the media provider
     */
    static private boolean uriSupportsBookmarks(Uri contentUri) {
        if (contentUri == null) {
            return false;
        }
        String scheme = contentUri.getScheme();
        String authority = contentUri.getAuthority();

        // The comparison ignores case. A missing scheme or authority gives false.
        return ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)
                && MediaStore.AUTHORITY.equalsIgnoreCase(authority);
    }
    
	@Override
	public void onCompletion(MediaPlayer mp) {
    	// Restarting on completion makes the video loop.
    	videoView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// All pending callbacks and messages on the handler are dropped. Returning false makes
		// MediaPlayer call onCompletion next, which restarts playback.
		handler.removeCallbacksAndMessages(null);
		return false;
	}
}
