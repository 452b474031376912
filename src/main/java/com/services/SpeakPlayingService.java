package com.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;

/**
 * Plays a call's voice: a content URI or .3gp recording through MediaPlayer, or any other
 * non-empty text through text-to-speech.
 */
public class SpeakPlayingService extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
	public MediaPlayer mediaPlayer = null;
	/**
	 * Built from the default locale's three-letter language code only, with no country part.
	 */
	public final Locale locale = new Locale((Locale.getDefault()).getISO3Language());
	public float speechRate = 1.0f;
	public String voiceName = null;
	/**
	 * TTS initialises asynchronously. These flags let text that arrives before onInit be spoken
	 * once init succeeds.
	 */
	public boolean ttsReady = false;
	public boolean pendingSpeak = false;
	public String speechText;

	/**
	 * Required by android
	 */
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		// instantiating the TextToSpeech class - explicitly set Google TTS engine
		this.tts = new TextToSpeech(this, this, "com.google.android.tts");
	}

	@Override
	public final void onDestroy() {
		// stop playback if it's on
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.speech.tts.TextToSpeech.OnInitListener#onInit(int)
	 */
	@Override
	public final void onInit(int status) {
		// On failure ttsReady stays false, so queued text is never spoken.
		if (status == TextToSpeech.SUCCESS) {
			ttsReady = true;
			
			// If there's pending text waiting, speak it now
		    if (pendingSpeak) {
		    	speakText();
		    }
			return;
		} else {
			Log.e("TTS", "Text to speech failed! check if your lang is available");
		}
	}

	public TextToSpeech tts;

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		String speakUri;
		// get intent extra
		speakUri = intent.getExtras().getString("speakUri");

		// Get speech rate parameter (default to 1.0 if not provided)
		speechRate = intent.getFloatExtra("speechRate", 1.0f);
		
		// Get voice name parameter (default to null if not provided)
		voiceName = intent.getStringExtra("voiceName");

		if (speakUri.contains("content://") || speakUri.contains(".3gp")) {
			// a content uri or a recording is played with the media player
			Uri myUri = Uri.parse(speakUri);

			try {
				if (this.mediaPlayer != null) this.mediaPlayer.release();
				this.mediaPlayer = new MediaPlayer();
				// Same audio attributes as the text-to-speech path, so recordings and synthesized
				// speech play alike.
				this.mediaPlayer.setAudioAttributes(
						new AudioAttributes.Builder()
								.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
								.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
								.build()
				);
				this.mediaPlayer.setDataSource(getApplicationContext(), myUri);
				// prepare() blocks the main thread, where onStartCommand runs, until the source is
				// ready.
				this.mediaPlayer.prepare(); // might take time
				this.mediaPlayer.start();   // start playback
			} catch (IOException e) {
				Log.e("SpeakPlayingService", "Error setting data source: " + e.getMessage());
				this.stopSelf(); // Stop service after failure too
			}
		} else if (!"".equals(speakUri)) {
			// plain text to speak
			// Store the text and mark as pending
		    speechText = speakUri;
		    // Set before the readiness check so that onInit speaks the text if init is still
		    // pending.
		    pendingSpeak = true;
		    
		    // If TTS is already ready, speak immediately
		    if (ttsReady) {
		    	speakText();
		    }
		}

		// Return value for when onStartCommand() gets killed. Don't restart this service
		return Service.START_NOT_STICKY;
	}
	
	public final void speakText() {
		// setting the TTS language
		int result = tts.setLanguage(locale);

		// tts exception handler
		if (result == TextToSpeech.LANG_MISSING_DATA
				|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
			// Nothing is spoken and the service keeps running.
			Log.e("TTS", "Language not supported");
			return;
		}

		// Set speech rate
		tts.setSpeechRate(speechRate);
		
		// Set speech voice if specified
		if (voiceName != null && !voiceName.isEmpty()) {
			// Matches the exact voice name. If no voice matches, the engine keeps its current
			// voice.
			Set<Voice> availableVoices = tts.getVoices();
			if (availableVoices != null) {
				for (Voice voice : availableVoices) {
					if (voiceName.equals(voice.getName())) {
						tts.setVoice(voice);
						break;
					}
				}
			}
		}

		tts.setAudioAttributes(
				new AudioAttributes.Builder()
						.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
						.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
						.build()
		);

		Bundle params = new Bundle();
	    params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "fakecall_tts");

	    // QUEUE_FLUSH drops anything still queued, so a new start replaces earlier speech.
	    tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, params, "fakecall_tts");
	}

	@Override
	public final void onUtteranceCompleted(String s) {

	}
}
