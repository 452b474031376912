/*
 * Robolectric tests that drive MainActivity's JavaScript bridge and the ringtone, voice and
 * recording screens, and check that picked or recorded audio ends up on the Contact stored under
 * key "4". Each test that uses the bridge starts with main(), which saves that contact before the
 * activity is built, so later Contact.load calls find it. A screen opened from the bridge is
 * rebuilt from the intent MainActivity started, so it gets the same extras. System pickers are
 * answered by feeding a result back through the shadow activity.
 */
package com.zenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.speech.tts.Voice;
import android.widget.LinearLayout;

import com.alsanix.Contact;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import app.fakecall.bridge.RecordButton;
import app.fakecall.bridge.WebAppInterface;

@RunWith(RobolectricTestRunner.class)
public class RingtoneVoiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Saves a Contact built from "4" and "" under storage key "4" before setup, so the pickers and
     * screens always have a contact to update and Contact.load never starts from nothing.
     */
    private MainActivity main() {
        Contact.save(app, new Contact("4", ""), "4");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private WebAppInterface bridge(MainActivity activity) {
        // The bridge is whatever object the activity registered on its webView under the
        // JavaScript name "android"; the cast expects that object to be a WebAppInterface.
        return (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("android");
    }

    /**
     * Pops the next started activity intent, so each call consumes one launch; the check on the
     * target class fails the test before the intent is used to build the wrong screen.
     */
    private Intent opened(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pickedAudioBecomesTheCallersRingtoneOrVoice() {
        MainActivity activity = main();
        // pickRingtoneFile takes the storage key and starts a picker for result with request code
        // 6; a RESULT_OK with a content URI must land in that contact's ringtoneUrl.
        bridge(activity).pickRingtoneFile("4");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/audio/1")));
        assertEquals("content://media/audio/1", Contact.load(app, "4").ringtoneUrl);

        // pickVoiceFile takes no key, so the contact with id "4" is saved through the page first;
        // the picker result under request code 7 is then expected on that contact's voiceUrl.
        bridge(activity).saveContact("{\"id\":\"4\",\"name\":\"Ann\"}");
        bridge(activity).pickVoiceFile();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/audio/2")));
        assertEquals("content://media/audio/2", Contact.load(app, "4").voiceUrl);
    }

    @Test
    public void ringtoneScreenPicksResetsAndCloses() {
        MainActivity activity = main();
        bridge(activity).startSelectRingtoneActivity("4");
        // Built from the intent MainActivity started, so the screen gets the storage key from the
        // bridge call.
        SelectRingtoneActivity screen = Robolectric.buildActivity(SelectRingtoneActivity.class, opened(activity, SelectRingtoneActivity.class)).setup().get();
        screen.findViewById(R.id.addSpeakButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/audio/3")));
        assertEquals("content://media/audio/3", Contact.load(app, "4").ringtoneUrl);
        // After a successful pick the screen closes itself.
        assertTrue(screen.isFinishing());

        // A fresh screen given only a "storageKey" extra of "4" works the same, which shows that
        // this extra is all the screen needs.
        screen = Robolectric.buildActivity(SelectRingtoneActivity.class, new Intent().putExtra("storageKey", "4")).setup().get();
        screen.findViewById(R.id.removeSpeakButton).performClick();
        // Removing sets the URL to an empty string rather than null, and the toast reports the
        // default ringtone.
        assertEquals("", Contact.load(app, "4").ringtoneUrl);
        assertEquals("Default ringtone was successfully set.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceScreenNeedsReadPermissionThenPicksAndRemoves() {
        MainActivity activity = main();
        bridge(activity).startSelectVoiceActivity("4");
        Intent intent = opened(activity, SelectVoiceActivity.class);
        SelectVoiceActivity screen = Robolectric.buildActivity(SelectVoiceActivity.class, intent).setup().get();
        // The add button starts disabled and stays so until READ_MEDIA_AUDIO is granted under
        // request code 1; a denial also shows a dialog.
        assertFalse(screen.addButton.isEnabled());
        String[] asked = {Manifest.permission.READ_MEDIA_AUDIO};
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(screen.addButton.isEnabled());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.addButton.isEnabled());

        screen.addButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/audio/5")));
        assertEquals("content://media/audio/5", Contact.load(app, "4").voiceUrl);

        // The same intent is reused for a second screen; removing empties voiceUrl and, unlike the
        // ringtone screen's remove, the screen finishes.
        screen = Robolectric.buildActivity(SelectVoiceActivity.class, intent).setup().get();
        screen.findViewById(R.id.removeSpeakButton).performClick();
        assertEquals("", Contact.load(app, "4").voiceUrl);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void voicePreviewSpeaksWithTheChosenVoiceOfTheDeviceLanguage() throws Exception {
        // The Voice arguments are name, locale, quality, latency, whether the voice needs a
        // network connection, and features; the third voice needs the network and the fourth is
        // French.
        Voice female = new Voice("en-us-x-female", Locale.US, 400, 200, false, Collections.emptySet());
        Voice male = new Voice("en-gb-m", Locale.UK, 400, 200, false, Collections.emptySet());
        ShadowTextToSpeech.addVoice(female);
        ShadowTextToSpeech.addVoice(male);
        ShadowTextToSpeech.addVoice(new Voice("en-net", Locale.US, 400, 200, true, Collections.emptySet()));
        ShadowTextToSpeech.addVoice(new Voice("fr-x", Locale.FRANCE, 400, 200, false, Collections.emptySet()));
        MainActivity activity = main();
        // The shadow engine never calls its init listener, so onInit is called by hand with 0,
        // TextToSpeech.SUCCESS.
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(0);

        JSONArray voices = new JSONArray(bridge(activity).getAvailableTtsVoices());
        // The voice list comes from a separate TextToSpeech instance that is shut down once the
        // list is read, while activity.textToSpeech stays usable for the preview below.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        // Only the two offline English voices come back: the network voice and the French one are
        // left out.
        assertEquals(2, voices.length());
        String genders = voices.getJSONObject(0).getString("gender") + voices.getJSONObject(1).getString("gender");
        // The list order is not fixed, so one female and one male entry are accepted in either
        // order.
        assertTrue(genders.equals("femalemale") || genders.equals("malefemale"));

        // The voice is chosen by name, so "en-gb-m" must make the engine use the male voice
        // object; 1.5f is passed along as the rate.
        bridge(activity).previewVoiceText("Hi", 1.5f, "en-gb-m");
        assertEquals("Hi", shadowOf(activity.textToSpeech).getLastSpokenText());
        assertEquals(male, shadowOf(activity.textToSpeech).getCurrentVoice());
        bridge(activity).stopVoicePreview();
        assertTrue(shadowOf(activity.textToSpeech).isStopped());
        assertFalse(bridge(activity).isVoicePreviewPlaying());
    }

    @Test
    public void recordingIsMadeKeptAsTheVoiceAndListed() throws Exception {
        MainActivity activity = main();
        // RECORD_AUDIO is granted before the screen opens so it records at once instead of asking,
        // as deniedRecordPermissionIsAskedFor shows it otherwise does.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        bridge(activity).startRecordVoiceActivity("4");
        RecordVoice screen = Robolectric.buildActivity(RecordVoice.class, opened(activity, RecordVoice.class)).setup().get();
        // The screen builds its layout in code, so the record button is reached as the first child
        // of the LinearLayout under the content view.
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        RecordButton record = (RecordButton) layout.getChildAt(0);

        record.performClick();
        ShadowMediaRecorder recorder = shadowOf(screen.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The recording file is named from the storage key, here "4" giving "4_recordvoice.3gp".
        assertTrue(recorder.getOutputPath().endsWith("/4_recordvoice.3gp"));
        assertEquals(app.getString(R.string.stop_recording), record.getText().toString());
        record.performClick();
        // The second click stops the recorder and drops it to null, then saves fileName as the
        // contact's voice and puts back the start label.
        assertNull(screen.recorder);
        assertEquals(screen.fileName, Contact.load(app, "4").voiceUrl);
        assertEquals(app.getString(R.string.start_recording), record.getText().toString());

        File older = new File(app.getExternalFilesDir(null), "1_recordvoice.3gp");
        File newer = new File(screen.fileName);
        older.createNewFile();
        newer.createNewFile();
        // The older file's modification time is set to 1000 ms after the epoch while the newer one
        // keeps the current time, so a list sorted newest first puts screen.fileName at index 0.
        older.setLastModified(1000);
        new File(app.getExternalFilesDir(null), "note.txt").createNewFile();
        JSONArray list = new JSONArray(bridge(activity).getRecordingsList());
        // Two entries are expected: both .3gp recordings, and not note.txt.
        assertEquals(2, list.length());
        assertEquals(newer.getAbsolutePath(), list.getJSONObject(0).getString("path"));
    }

    @Test
    public void deniedRecordPermissionIsAskedFor() {
        // Built straight from a "storageKey" extra without granting RECORD_AUDIO, so setup must
        // request that permission.
        RecordVoice screen = Robolectric.buildActivity(RecordVoice.class, new Intent().putExtra("storageKey", "4")).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }
}
