// Stand-in for the iFlytek TTS engine (native library not available): speaks through android.speech.tts.TextToSpeech.
package com.iflytek.tts.TtsService;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public final class Tts {
	private static TextToSpeech tts = null;

	public static void JniCreate(String resPath) {
	}

	public static void JniSetParam(int param, int value) {
	}

	public static void JniDestory() {
	}

	/** Drops the queued phrases and stops speaking. */
	public static void ClearAndStopTts(boolean ready) {
		if (tts != null) {
			tts.stop();
		}
	}

	/** Queues one phrase. */
	public static void startReadThread(Context context, String text) {
		if (tts == null) {
			tts = new TextToSpeech(context.getApplicationContext(), null);
		}
		tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
	}

	public static void stopWorker() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
	}
}
