package com.zenrevia;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alsanix.Contact;
import com.alsanix.Settings;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.services.AlarmService;

import java.util.Set;

import app.fakecall.bridge.AdController;
import app.fakecall.bridge.MainDialogClickListener;
import app.fakecall.bridge.MainUiRunnable;
import app.fakecall.bridge.TtsInitListener;
import app.fakecall.bridge.WebAppInterface;
import base.VisitCounter;
import web.WebViewFactory;

/**
 * The main screen: main.html, where the caller and the schedule are set up, with WebAppInterface
 * as "android".
 */
public class MainActivity extends Activity {
    public final String url = "file:///android_asset/main.html";
    public MainActivity activity;
    public WebView webView;
    public WebAppInterface webAppInterface;
    public Settings settings;
    public Contact contact;
    /** The caller whose ringtone is being picked (request 6). */
    public String contactKey = "contact";
    public TextToSpeech textToSpeech;
    public Set<Voice> ttsVoices;
    public VisitCounter visitCounter;
    public ViewGroup adContainer;
    public InterstitialAd interstitialAd;
    public AdView adView;
    public boolean adInitialized = false;
    public boolean adRequested = false;
    /** The exact time waiting for a permission, or -1. */
    public long pendingCallTime = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main);
        adContainer = findViewById(R.id.adContainer);

        webAppInterface = new WebAppInterface(this, this);
        webView = WebViewFactory.create(this);
        webView.addJavascriptInterface(webAppInterface, "android");
        webView.loadUrl(url);

        settings = Settings.load(this);
        if (settings == null) {
            settings = new Settings();
            settings.resetSchedule();
            settings.resetContactIndex();
            Settings.save(this, settings);
        }
        contact = Contact.load(this, "contact");
        if (contact == null) {
            contact = new Contact("", "");
            Contact.save(this, contact, "contact");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "scheduled_call_channel", getString(R.string.scheduled_call_notification_title),
                    NotificationManager.IMPORTANCE_HIGH));
        }

        textToSpeech = new TextToSpeech(this, new TtsInitListener(this));
        visitCounter = new VisitCounter(this);
        visitCounter.countVisit();
        new AdController(this).initAds();
    }

    public void openCallScreen() {
        startActivity(new Intent(this, CallActivity.class));
    }

    public boolean hasNotificationPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Schedules the call at the exact time once exact alarms, drawing over other apps and running
     * unrestricted by battery optimisation are allowed; until then the time waits in
     * pendingCallTime and a dialog leads to the missing setting.
     */
    public void startFakeCall(long time) {
        int action = -1;
        int message = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !getSystemService(AlarmManager.class).canScheduleExactAlarms()) {
            action = 0;
            message = R.string.permission_exact_alarm;
        } else if (!android.provider.Settings.canDrawOverlays(this)) {
            action = 2;
            message = R.string.permission_overlay;
        } else if (!getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(getPackageName())) {
            action = 3;
            message = R.string.permission_battery;
        }
        if (action >= 0) {
            pendingCallTime = time;
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.open_settings, new MainDialogClickListener(this, action))
                    .setNegativeButton(R.string.cancel, new MainDialogClickListener(this, 1))
                    .show();
            return;
        }
        pendingCallTime = -1L;
        Intent intent = new Intent(this, AlarmService.class);
        intent.putExtra("exactTimeMillis", time);
        startService(intent);
        webView.post(new MainUiRunnable(this, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 || requestCode == 200 || requestCode == 400) {
            // Back from a settings screen: go on with the call that waited for it.
            if (pendingCallTime > 0) startFakeCall(pendingCallTime);
            return;
        }
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 6 && data.getData() != null) {
            webAppInterface.saveRingtoneUrl(contactKey, data.getData().toString());
        } else if (requestCode == 7 && data.getData() != null && contact != null) {
            contact.voiceUrl = data.getData().toString();
            Contact.save(this, contact, contact.id != null ? contact.id : "contact");
        } else if (requestCode == 5) {
            String key = data.getStringExtra("CONTACT_STORAGE_KEY");
            webView.evaluateJavascript("onPictureSaved(" + org.json.JSONObject.quote(key) + ")", null);
        }
    }

    @Override
    protected void onDestroy() {
        webAppInterface.stopPreviewInternal();
        if (textToSpeech != null) textToSpeech.shutdown();
        super.onDestroy();
    }
}
