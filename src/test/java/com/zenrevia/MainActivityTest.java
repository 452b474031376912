/*
 * Exercises MainActivity and its WebAppInterface bridge, registered as "android": the page and ads
 * on start, text-to-speech voices, contacts and settings saved through the bridge, and the
 * bridge's small getters and setters. Several checks start a second activity to see that a value
 * written through the first one outlives it.
 */
package com.zenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.speech.tts.Voice;

import com.alsanix.Contact;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import app.fakecall.bridge.WebAppInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create through resume; idling the main looper then runs whatever start-up posted
     * to it before the checks read the activity.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private WebAppInterface bridge(MainActivity activity) {
        return (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("android");
    }

    @Test
    public void startShowsMainPageWithBannerInterstitialAndVoices() {
        MainActivity activity = start();
        assertEquals("file:///android_asset/main.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertNotNull(bridge(activity));
        // The banner view must be the ad container's first child.
        assertEquals(activity.adView, activity.adContainer.getChildAt(0));
        assertTrue(activity.adInitialized && activity.adRequested);
        assertNotNull(activity.interstitialAd);
        // A voice added to the shadow before onInit(0) is one the activity collects into
        // ttsVoices.
        Voice voice = new Voice("en-us-x-female", Locale.US, 400, 200, false, Collections.emptySet());
        ShadowTextToSpeech.addVoice(voice);
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(0);
        assertTrue(activity.ttsVoices.contains(voice));
        // "s0" is the schedule a fresh start reports before any settings are saved.
        assertEquals("s0", activity.settings.getSchedule());
    }

    @Test
    public void tutorialDoneStopsLaterInterstitialLoads() {
        // Marking the tutorial done on one screen leaves the next screen without an interstitial,
        // so the flag outlives the activity.
        bridge(start()).markTutorialDone();
        assertNull(start().interstitialAd);
    }

    @Test
    public void callerAndSettingsAreSavedAndRead() throws Exception {
        WebAppInterface bridge = bridge(start());
        bridge.saveContact("{\"id\":5,\"name\":\"Ann\",\"phoneNumber\":\"123\"}");
        // A contact without an id becomes the caller that getContact() with no argument returns.
        bridge.saveContact("{\"name\":\"Bob\"}");
        assertEquals("Ann", Contact.fromJson(bridge.getContact("5")).name);
        // Counts the process's open file descriptors around 100 reads; growth under 50 shows the
        // reads do not each keep one open.
        int openFiles = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) bridge.getContact("5");
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 50);
        assertEquals("Bob", Contact.fromJson(bridge.getContact()).name);
        // Only the contact with an id is listed, and its numeric id 5 is read back as the string
        // "5".
        JSONArray saved = new JSONArray(bridge.getSavedContacts());
        assertEquals(1, saved.length());
        assertEquals("5", saved.getJSONObject(0).getString("id"));

        bridge.saveRingtoneUrl("5", "content://tone");
        // A ringtone for the unknown id 77 creates no contact, so getContact then returns the text
        // "null".
        bridge.saveRingtoneUrl("77", "content://none");
        assertEquals("content://tone", Contact.fromJson(bridge.getContact("5")).ringtoneUrl);
        assertEquals("null", bridge.getContact("77"));

        bridge.saveSettings("{\"schedule\":\"s3\",\"exactTimeMillis\":42}");
        assertTrue(bridge.getSettings().contains("\"schedule\":\"s3\""));
        // A new activity reads the saved exact time, so settings persist beyond the screen that
        // wrote them.
        assertEquals(42, start().settings.getExactTimeMillis());
    }

    @Test
    public void bridgeOddsAndEnds() {
        MainActivity activity = start();
        WebAppInterface bridge = bridge(activity);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The ringer mode comes back as a lower-case word: "vibrate", then "silent".
        assertEquals("vibrate", bridge.getRingerMode());
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertEquals("silent", bridge.getRingerMode());
        assertEquals("com.zenrevia", bridge.getPackageName());
        assertEquals(Locale.getDefault().getLanguage(), bridge.getDeviceLanguage());
        // Matches FileStorage.getBasePath when external storage is present.
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), bridge.getBasePath());

        assertEquals("{}", bridge.getJsonOld());
        bridge.setJsonOld("a\nb");
        // The stored newline comes back escaped as a backslash followed by n.
        assertEquals("a\\nb", bridge.getJsonOld());

        bridge.setEditState(true);
        bridge.setAreYouState(true);
        // The edit and are-you flags are static, so they are read on the class rather than the
        // bridge.
        assertTrue(WebAppInterface.isEdit && WebAppInterface.isAreYou);
        bridge.openItem("7");
        assertEquals("id: 7", ShadowToast.getTextOfLatestToast());

        // The visit count goes up once for each MainActivity started in this test: 1 for the
        // first, 2 for the next.
        assertEquals(1, bridge.getVisitCounter());
        assertEquals(2, bridge(start()).getVisitCounter());

        com.google.android.gms.ads.interstitial.InterstitialAd ad = activity.interstitialAd;
        bridge.showInterstitial();
        // The interstitial held before the call reports one showing.
        assertEquals(1, ad.shown);
    }
}
