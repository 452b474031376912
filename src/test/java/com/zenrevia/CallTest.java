/*
 * Checks the call screen and its two audio services. CallActivity shows its page with a
 * CallWebBridge under the name "android", and the bridge's calls start RingtonePlayingService and
 * SpeakPlayingService, switch the speaker and end the call. A separate test drives the ringtone
 * service directly by ringer mode.
 */
package com.zenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Vibrator;

import com.alsanix.Contact;
import com.services.RingtonePlayingService;
import com.services.SpeakPlayingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;

import app.fakecall.bridge.CallWebBridge;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next service the application started and fails unless it has the given class; each
     * call consumes one start, so calls must follow the order of the starts.
     */
    private Intent nextService(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void callScreenRingsPlaysTheVoiceTogglesTheSpeakerAndEnds() {
        Contact caller = new Contact("contact", "");
        caller.name = "Ann";
        caller.voiceUrl = "Hello there";
        caller.ringtoneUrl = "content://media/tone/1";
        // Saved under the key "contact", which the bridge reads back, so the call screen opens
        // with this caller.
        Contact.save(app, caller, "contact");

        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();
        assertEquals("file:///android_asset/call_samsung_android_9.html", shadowOf(activity.webView).getLastLoadedUrl());
        CallWebBridge bridge = (CallWebBridge) shadowOf(activity.webView).getJavascriptInterface("android");
        assertEquals("Ann", Contact.fromJson(bridge.getContact()).name);

        bridge.playRingtone(caller.ringtoneUrl);
        assertEquals(caller.ringtoneUrl, nextService(RingtonePlayingService.class).getStringExtra("ringtoneUri"));
        // An empty ringtone URI still starts the service, but with no ringtoneUri extra.
        bridge.playRingtone("");
        assertFalse(nextService(RingtonePlayingService.class).hasExtra("ringtoneUri"));

        bridge.playVoiceService("contact");
        Intent voice = nextService(SpeakPlayingService.class);
        assertEquals("Hello there", voice.getStringExtra("speakUri"));
        // The service is built from the same intent the bridge sent, so it speaks the caller's
        // voice text.
        SpeakPlayingService speaker = Robolectric.buildService(SpeakPlayingService.class, voice).create().get();
        // The service's locale must be available to the text-to-speech shadow before onInit, or
        // nothing is spoken.
        ShadowTextToSpeech.addLanguageAvailability(speaker.locale);
        speaker.onStartCommand(voice, 0, 1);
        // 0 is the success status; the text is spoken once init reports it.
        speaker.onInit(0);
        assertEquals("Hello there", shadowOf(speaker.tts).getLastSpokenText());

        AudioDeviceInfo builtInSpeaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        // The built-in speaker is listed as available so that the first toggle can select it as
        // the communication device.
        shadowOf(activity.audioManager).setAvailableCommunicationDevices(Collections.singletonList(builtInSpeaker));
        bridge.toggleSpeaker();
        assertEquals(builtInSpeaker, activity.audioManager.getCommunicationDevice());
        // A second toggle turns the speaker flag back off.
        bridge.toggleSpeaker();
        assertFalse(activity.speakerOn);

        bridge.whenCallEnded();
        // Ending the call starts MainActivity and finishes the call screen.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringingFollowsTheRingerMode() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        Intent intent = new Intent(app, RingtonePlayingService.class);

        // In silent mode the service creates neither a ringtone nor a vibrator.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        RingtonePlayingService silent = Robolectric.buildService(RingtonePlayingService.class).create().get();
        silent.onStartCommand(intent, 0, 1);
        assertNull(silent.ringtone);
        assertNull(silent.vibrator);

        // In vibrate mode the service vibrates, and onDestroy cancels the vibration.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        RingtonePlayingService vibrate = Robolectric.buildService(RingtonePlayingService.class).create().get();
        vibrate.onStartCommand(intent, 0, 1);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        vibrate.onDestroy();
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isCancelled());
    }

    @Test
    public void backClosesTheCallScreen() {
        // Built with no extras; the bridge's back call alone closes the screen.
        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();
        ((CallWebBridge) shadowOf(activity.webView).getJavascriptInterface("android")).back();
        assertTrue(activity.isFinishing());
    }
}
