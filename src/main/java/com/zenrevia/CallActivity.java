/*
 * Shows a bundled HTML page styled as an incoming call, including over the lock screen, and
 * exposes a JavaScript bridge named android. onCreate turns the screen on, loads the page,
 * switches audio to communication mode and hides the system bars. onPause and onDestroy stop the
 * ringtone and speech services, and onDestroy also restores the saved audio mode. audioManager and
 * originalAudioMode link onCreate to onDestroy.
 */
package com.zenrevia;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.services.RingtonePlayingService;
import com.services.SpeakPlayingService;

import ads.AdsInitializer;

import web.WebViewFactory;

import app.fakecall.bridge.CallWebBridge;

/**
 * Display a web page to simulate an incoming call on android 9 (e.g. Samsung)
 */
public class CallActivity extends Activity {
	/**
	 * The same object as this, passed to CallWebBridge as its second argument.
	 */
	public CallActivity activity;
	public final String url = "file:///android_asset/call_samsung_android_9.html";
	public boolean stopRequested = false;
	public WebView webView;

	public boolean speakerOn = false;

	@Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        // API 27 added setShowWhenLocked and setTurnScreenOn, and older versions use the matching
        // window flags instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
		    setShowWhenLocked(true);
		    setTurnScreenOn(true);
		} else {
		    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_webview);

        final CallWebBridge myAppInterface = new CallWebBridge(this, activity); 
        webView = WebViewFactory.create(this);
        webView.addJavascriptInterface(myAppInterface, "android");

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.loadUrl(url);
        AdsInitializer.initialize(this);

        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); // Make sure the windows fully fills the screen.

		// Switch audio to communication mode while the call is shown.
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The mode in use before the call is kept so that onDestroy can restore it.
        originalAudioMode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Wake up the device
        try {
            PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            // The wake lock wakes the screen and releases itself after 3000 ms. Any failure is
            // ignored, and the window flags set above still apply.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                (PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP),
                "fakecall:wakelock");
            wakeLock.acquire(3000);
        } catch (Exception e) {
        };

        // Clear notification if present.
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) notificationManager.cancel(1003);

		getWindow().getDecorView().setSystemUiVisibility(
			android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
			android.view.View.SYSTEM_UI_FLAG_IMMERSIVE |
			android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
			android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
			android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
			android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		);
	}

	public int originalAudioMode;

	@Override
	public final void onBackPressed() {
		// Back closes the call screen, which runs onPause and onDestroy and so stops the sound.
		finish();
	}

	public AudioManager audioManager;

	@Override
	public final void onDestroy() {
	    // Stopping both services in onPause as well as in onDestroy ends the sound as soon as the
	    // screen leaves the foreground, and stopping a service that is not running has no effect.
	    stopService(new Intent(CallActivity.this, RingtonePlayingService.class));
	    stopService(new Intent(CallActivity.this, SpeakPlayingService.class));
		// audioManager is null only if onCreate stopped before fetching it, and in that case the
		// restore is skipped.
		if (audioManager != null) audioManager.setMode(originalAudioMode);
		super.onDestroy();
	}

	@Override
	public final void onPause() {
	    stopService(new Intent(CallActivity.this, RingtonePlayingService.class));
	    stopService(new Intent(CallActivity.this, SpeakPlayingService.class));
	    super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}
