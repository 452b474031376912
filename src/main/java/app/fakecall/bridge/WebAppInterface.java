/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface, so the page can read
 * and save contacts, settings and a stored JSON blob, list recordings and images, query ringer
 * mode and TTS voices, and drive previews, pickers, scheduling and analytics. Queries and storage
 * calls run on the calling thread and return strings, mostly JSON. Most UI, playback and
 * navigation work is posted to the main thread as a small runnable built from this object and an
 * action code. Contacts live in app files named by id, and both scanning methods read keys "0" to
 * "100". The two preview player fields are read by the playing checks and cleared by the stop
 * methods.
 */
package app.fakecall.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zenrevia.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alsanix.Contact;
import com.alsanix.Settings;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import base.VisitCounter;
import callbacks.SelectItemTask;
import dispatch.SelectContentTask;
import navigation.ActivityNavigator;
import storage.FileStorage;

public class WebAppInterface extends ActivityNavigator {
    public static boolean isEdit;
    public static boolean isAreYou;
    /**
     * Static, so it is shared by every instance, and each addPicture call overwrites it.
     */
    public static String id = "";
    public final MainActivity mainActivity;
    public FirebaseAnalytics mFirebaseAnalytics;
    public static String ITEM_ID = FirebaseAnalytics.Param.ITEM_ID;
    /**
     * isRingtonePreviewPlaying and isVoicePreviewPlaying read these, and the stop methods stop
     * them and set them back to null.
     */
    public Ringtone ringtonePlayer = null;
    public MediaPlayer voicePlayer = null;
    /**
     * Gets the FirebaseAnalytics instance once; the analytics tasks below receive this object.
     */
    public WebAppInterface(Context c, MainActivity mainActivity) {
        super(mainActivity);
        this.mainActivity = mainActivity;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(mainActivity);
    }

    @JavascriptInterface
    public void addPicture(String id) {
        WebAppInterface.id = id;
        // JavascriptInterface methods run on a WebView background thread, so this work is posted
        // with runOnUiThread, and the call returns before it runs.
        this.mainActivity.runOnUiThread(new MenuAction(this, 4));
    }

    @JavascriptInterface
    public void cancelScheduledCall() {
        this.mainActivity.runOnUiThread(new AlarmRunnable(this, 2));
    }

    @JavascriptInterface
    public String getAvailableTtsVoices() {
        MainActivity activity = this.mainActivity;
        org.json.JSONArray arr = new org.json.JSONArray();
        try {
            new TextToSpeech(activity, new EmptyTtsInitListener()).shutdown();
            // Voices are read from the activity's set, not from the engine created and shut down
            // above. A null set yields "[]".
            Set<Voice> voices = activity.ttsVoices;
            if (null == voices) return "[]";
            String lang = Locale.getDefault().getLanguage();
            // Keeps only voices usable offline whose language matches the device's. For example,
            // with device language "en", an en_GB voice is kept and a de_DE voice is skipped.
            for (Voice v : voices) {
                if (v.isNetworkConnectionRequired()) continue;
                if (!v.getLocale().getLanguage().equals(lang)) continue;

                org.json.JSONObject jo = new org.json.JSONObject();
                jo.put("name", v.getName());
                jo.put("locale", v.getLocale().toString());
                String gender = "unknown";
                String nm = v.getName().toLowerCase(Locale.US);
                // "female" is tested first because it contains "male". A name like "x#female_2" is
                // female, "x-m" is male, and a name matching neither stays "unknown".
                if (nm.contains("female") || nm.contains("#female") || nm.contains("-f-") || nm.endsWith("-f")) gender = "female";
                else if (nm.contains("male") || nm.contains("#male") || nm.contains("-m-") || nm.endsWith("-m")) gender = "male";
                jo.put("gender", gender);
                arr.put(jo);
            }
        } catch (Exception e) {
            // Any failure, including a JSONException, is logged, and the voices gathered so far
            // are still returned.
            Log.e("MainInterface", "Error getting TTS voices", e);
        }
        return arr.toString();
    }

    @JavascriptInterface
    public String getBasePath() {
        return FileStorage.getBasePath(this.mainActivity);
    }

    @JavascriptInterface
    public String getContact() {
        // Reads the fixed key "contact" and caches the result on the activity, which saveContact
        // also writes; the keyed overload leaves the cache alone.
        MainActivity activity = this.mainActivity;
        Contact c = Contact.load(activity, "contact");
        activity.contact = c;
        return Contact.toJson(c);
    }

    @JavascriptInterface
    public String getContact(String key) {
        Contact c = Contact.load(this.mainActivity, key);
        return Contact.toJson(c);
    }

    @Override
    @JavascriptInterface
    public String getDeviceLanguage() {
        // Language code only, e.g. "en" for en_US, the same value getAvailableTtsVoices filters
        // by.
        return Locale.getDefault().getLanguage();
    }

    @JavascriptInterface
    public String getJsonOld() {
        SharedPreferences mPrefs = this.mainActivity.getPreferences(Context.MODE_PRIVATE);
        // Falls back to "{}" when nothing is stored under "html", so a first run gets an empty
        // JSON object.
        return mPrefs.getString("html", "{}");
    }

    @Override
    @JavascriptInterface
    public String getPackageName() {
        return this.activity.getPackageName();
    }

    @JavascriptInterface
    public String getRecordingsList() {
        Context ctx = this.mainActivity;
        try {
            // Uses app-specific external storage, and falls back to internal files when
            // getExternalFilesDir returns null because external storage is unavailable.
            File dir = ctx.getExternalFilesDir(null);
            if (dir == null) dir = ctx.getFilesDir();
            // RecordingFilter decides which files count. listFiles returns null if the folder
            // cannot be read, which yields "[]".
            File[] files = dir.listFiles(new RecordingFilter());
            org.json.JSONArray arr = new org.json.JSONArray();
            if (files != null) {
                // Newest first: files modified at 1000 and 3000 ms come out as 3000, then 1000.
                Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
                for (File f : files) {
                    org.json.JSONObject jo = new org.json.JSONObject();
                    jo.put("path", f.getAbsolutePath());
                    jo.put("name", f.getName());
                    // The date is the modification time in milliseconds since the epoch.
                    jo.put("date", f.lastModified());
                    arr.put(jo);
                }
            }
            return arr.toString();
        } catch (Exception e) {
            // Any exception, such as a JSONException, discards the partial results and returns an
            // empty array.
            return "[]";
        }
    }

    @JavascriptInterface
    public String getRingerMode() {
        try {
            android.media.AudioManager am =
                (android.media.AudioManager) this.mainActivity.getSystemService(Context.AUDIO_SERVICE);
            // A missing audio service, an unknown mode or any exception reports "normal".
            if (null == am) return "normal";
            int mode = am.getRingerMode();
            switch (mode) {
                case android.media.AudioManager.RINGER_MODE_SILENT: return "silent";
                case android.media.AudioManager.RINGER_MODE_VIBRATE: return "vibrate";
                default: return "normal";
            }
        } catch (Exception e) {
            return "normal";
        }
    }

    @JavascriptInterface
    public String getSavedContacts() {
        org.json.JSONArray arr = new org.json.JSONArray();
        // Reads keys "0" through "100" inclusive, 101 files. Contacts saved under other keys, such
        // as "contact" or "101", are not listed.
        for (int i = 0; i <= 100; i++) {
            String key = Integer.toString(i);
            String contactJson = null;
            try {
                if (this.mainActivity.getFileStreamPath(key).exists()) {
                    try (java.io.FileInputStream fis = this.mainActivity.openFileInput(key)) {
                        java.io.InputStreamReader isr = new java.io.InputStreamReader(fis);
                        java.io.BufferedReader bufferedReader = new java.io.BufferedReader(isr);
                        StringBuilder sb = new StringBuilder();
                        String receiveString;
                        while ((receiveString = bufferedReader.readLine()) != null) sb.append(receiveString);
                        contactJson = sb.toString();
                    }
                }
            } catch (Exception e) {
                // A read failure puts the exception's text in contactJson, which then goes to
                // Contact.fromJson like file text. If parsing throws, the key is logged and
                // skipped.
                contactJson = e.toString();
            }
            // Missing and blank files are skipped without logging.
            if (null == contactJson || contactJson.trim().isEmpty()) continue;
            try {
                Contact contact = Contact.fromJson(contactJson);
                if (null != contact) {
                    org.json.JSONObject jo = new org.json.JSONObject();
                    // Missing fields get defaults: a file "3" with no id lists id "3", and the
                    // other fields become empty strings.
                    jo.put("id", null != contact.id ? contact.id : key);
                    jo.put("name", null != contact.name ? contact.name : "");
                    jo.put("phoneNumber", null != contact.phoneNumber ? contact.phoneNumber : "");
                    jo.put("pictureUrl", null != contact.pictureUrl ? contact.pictureUrl : "");
                    arr.put(jo);
                }
            } catch (com.google.gson.JsonSyntaxException e) {
                Log.w("MainInterface", "Invalid contact JSON for key: " + key, e);
            } catch (Exception e) {
                Log.w("MainInterface", "Error reading contact for key: " + key, e);
            }
        }
        return arr.toString();
    }

    @JavascriptInterface
    public String getSettings() {
        Settings settings = this.mainActivity.settings;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson serialises the whole current Settings object, field by field.
        return gson.toJson(settings);
    }

    /**
     * Returns the visit count, or 2 when there is no visit counter.
     */
    @JavascriptInterface
    public int getVisitCounter(){
        VisitCounter visitCounter = this.mainActivity.visitCounter;
        if (visitCounter != null) {
            String value = visitCounter.getCountText();
            // counter starts at the previous lastCount, so text that is not all digits, such as
            // "12a", returns the old count.
            int counter = visitCounter.lastCount;
            if (value != null) {
                // The digit check rejects signs and empty text. A long run of digits such as
                // "99999999999" still overflows int, and then counter keeps the previous lastCount.
                if (value.matches("\\d+")) {
                    try {
                        counter = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        System.out.println(e);
                    }
                }
                // Any non-null value writes the result back to lastCount, even when the value was
                // not numeric and counter is unchanged.
                visitCounter.lastCount = counter;
            }
            return counter;
        }
        else return 2;
    }

    @JavascriptInterface
    public void goToCallActivity() {
        this.mainActivity.runOnUiThread(new MenuAction(
                this, 3));
    }

    @JavascriptInterface
    public boolean isRingtonePreviewPlaying() {
        Ringtone ringtone = this.ringtonePlayer;
        // False when no preview was started or the last one was stopped, since stopPreviewInternal
        // clears the field.
        return null != ringtone && ringtone.isPlaying();
    }

    @JavascriptInterface
    public boolean isVoicePreviewPlaying() {
        try {
            // Either source counts: speaking TTS or a playing voice file. Exceptions, such as
            // MediaPlayer's IllegalStateException in an invalid state, are read as not playing.
            if (null != this.mainActivity.textToSpeech && this.mainActivity.textToSpeech.isSpeaking()) return true;
        } catch (Exception ignored) {}
        try {
            if (null != this.voicePlayer && this.voicePlayer.isPlaying()) return true;
        } catch (Exception ignored) {}
        return false;
    }

    @JavascriptInterface
    public void listImagesInAppFolder() {
        MainActivity activity = this.mainActivity;
        // LinkedHashSet drops duplicates and keeps first-seen order. Folder images therefore come
        // before contact pictures, and a URL text found in both appears once, at its folder
        // position.
        final Set<String> uniqueImages = new LinkedHashSet<>();
        try {
            java.util.ArrayList<Uri> list = FileStorage.getImagesInAppFolder(activity, activity.getPackageName());
            if (!list.isEmpty()) {
                for (Uri u : list) { if (null != u) uniqueImages.add(u.toString()); }
            }
        } catch (Exception e) {
            // A failure listing the folder is logged, and the contact scan still runs.
            Log.e("listImagesInAppFolder", "Error getting images from app folder", e);
        }
        // Uses the same key range and file reading as getSavedContacts, adding only non-empty
        // pictureUrl values.
        for (int i = 0; i <= 100; i++) {
            String key = Integer.toString(i);
            String contactJson = null;
            try {
                if (activity.getFileStreamPath(key).exists()) {
                    try (java.io.FileInputStream fis = activity.openFileInput(key)) {
                        java.io.InputStreamReader isr = new java.io.InputStreamReader(fis);
                        java.io.BufferedReader reader = new java.io.BufferedReader(isr);
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) sb.append(line);
                        contactJson = sb.toString();
                    }
                }
            } catch (Exception e) {
                contactJson = e.toString();
            }
            if (null == contactJson || contactJson.trim().isEmpty()) continue;
            try {
                Contact contact = Contact.fromJson(contactJson);
                if (contact != null && contact.pictureUrl != null && !contact.pictureUrl.isEmpty()) uniqueImages.add(contact.pictureUrl);
            } catch (com.google.gson.JsonSyntaxException e) {
                Log.w("WebView", "Invalid contact JSON for key: " + key, e);
            }
        }
        org.json.JSONArray result = new org.json.JSONArray();
        for (String s : uniqueImages) result.put(s);
        final String finalJson = result.toString();
        // The array text is inlined as the argument, so the page receives a JavaScript array
        // literal, e.g. javascript:onImagesListed(["a","b"]).
        String js = "javascript:onImagesListed(" + finalJson + ")";
        // The list reaches the page through this callback rather than a return value. It is handed
        // to JsEvaluateRunnable on the main thread, where WebView calls must run.
        activity.runOnUiThread(new JsEvaluateRunnable(this, js, 0));
    }

    @JavascriptInterface
    public void markTutorialDone() {
        this.mainActivity.runOnUiThread(new AlarmRunnable(
                this, 1));
    }

    @JavascriptInterface
    public void openItem(String id) {
        String item_id = "id: " + id;
        Toast.makeText(this.mainActivity, item_id, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void pickRingtoneFile(String key) {
        this.mainActivity.runOnUiThread(new DeferredAction(this, key,
                0));
    }

    @JavascriptInterface
    public void pickVoiceFile() {
        this.mainActivity.runOnUiThread(new MenuAction(
                this, 2));
    }

    @JavascriptInterface
    public void previewRingtone(String uri) {
        this.mainActivity.runOnUiThread(new DeferredAction(this, uri,
                1));
    }

    @JavascriptInterface
    public void previewVoiceFile(String uri) {
        this.mainActivity.runOnUiThread(new DeferredAction(this, uri,
                2));
    }

    @JavascriptInterface
    public void previewVoiceText(final String text, final float speed, final String voiceName) {
        this.mainActivity.runOnUiThread(new VoicePreviewTask(this, speed, voiceName, text));
    }

    @JavascriptInterface
    public void saveContact(String jsonContact) {
        MainActivity activity = this.mainActivity;
        // The text is parsed twice: Gson builds the Contact that is cached and saved, and org.json
        // only extracts the storage key.
        Contact c = Contact.fromJson(jsonContact);
        activity.contact = c;
        String key = "contact";
        try {
            org.json.JSONObject jo = new org.json.JSONObject(jsonContact);
            // getString coerces numbers, so {"id":7} is saved under "7", which getSavedContacts
            // can list. With no id, or unparseable text, the key stays "contact", the key
            // getContact() reads.
            if (jo.has("id")) key = jo.getString("id");
            else Log.w("saveContact", "No 'id' found in JSON, using default storage key.");
        } catch (org.json.JSONException e) {
            Log.e("saveContact", "Failed to parse JSON for 'id'. Using default storage key.", e);
        }
        Contact.save(activity, activity.contact, key);
    }

    @JavascriptInterface
    public void saveRingtoneUrl(String key, String ringtoneUri) {
        MainActivity activity = this.mainActivity;
        try {
            Contact contact = Contact.load(activity, key);
            // Only an existing contact is updated; an unknown key stores nothing and reports no
            // error.
            if (contact != null) {
                contact.ringtoneUrl = ringtoneUri;
                Contact.save(activity, contact, key);
            }
        } catch (Exception e) {
            Log.e("MainInterface", "saveRingtoneUrl failed", e);
        }
    }

    @JavascriptInterface
    public void saveSettings(String settings) {
        MainActivity activity = this.mainActivity;
        Settings s;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Replaces the cached settings, then persists the same object.
        s = gson.fromJson(settings, Settings.class);
        activity.settings = s;
        Settings.save(activity, s);
    }

    @JavascriptInterface
    public void scheduleExactTime(final long timestamp) {
        this.mainActivity.runOnUiThread(new ScheduleCallRunnable(this, timestamp));
    }

    @JavascriptInterface
    public void sendFirebaseEvent(String id, String item_name, String content_type) {
        // The analytics tasks receive this object and run on the main thread.
        this.mainActivity.runOnUiThread(new SelectContentTask(this, id, item_name, content_type));
    }

    @JavascriptInterface
    public void sendFirebaseEventLevelUp(String item_name, long level) {
        this.mainActivity.runOnUiThread(new LevelUpEventTask(this, item_name,
                level));
    }

    @JavascriptInterface
    public void sendFirebaseEventSelectContent(String itemName, String itemId) {
        this.mainActivity.runOnUiThread(new SelectItemTask(this,
                itemName, itemId));
    }

    @JavascriptInterface
    public void setAreYouState(boolean isAreYou) {
        this.mainActivity.runOnUiThread(new FlagSetter(
                1, isAreYou));
    }

    @JavascriptInterface
    public void setEditState(boolean isEdit) {
        this.mainActivity.runOnUiThread(new FlagSetter(
                0, isEdit));
    }

    @JavascriptInterface
    public void setJsonOld(String json) {
        SharedPreferences mPrefs = this.mainActivity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        // Each real line break becomes a backslash followed by n before storing, and getJsonOld
        // returns the stored text without turning it back.
        json = json.replace("\n", "\\n");
        prefsEditor.putString("html", json);
        // commit writes synchronously, so this bridge thread waits until the preference file is
        // written.
        prefsEditor.commit();
    }

    @JavascriptInterface
    public void showInterstitial() {
        this.mainActivity.runOnUiThread(new MenuAction(
                this, 5));
    }

    @JavascriptInterface
    public void showTimePicker() {
        this.mainActivity.runOnUiThread(new AlarmRunnable(
                this, 0));
    }

    @JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void startRecordVoiceActivity(String key) {
        this.mainActivity.runOnUiThread(new DeferredAction(this, key,
                4));
    }

    @JavascriptInterface
    public void startSelectRingtoneActivity(String key) {
        this.mainActivity.runOnUiThread(new DeferredAction(this, key,
                5));
    }

    @JavascriptInterface
    public void startSelectVoiceActivity(String key) {
        this.mainActivity.runOnUiThread(new DeferredAction(this, key,
                3));
    }

    /**
     * This is not a JavaScript method and runs on whatever thread calls it. Clearing
     * ringtonePlayer makes isRingtonePreviewPlaying return false, and then any voice preview is
     * stopped too.
     */
    public void stopPreviewInternal() {
        if (null != this.ringtonePlayer) {
            this.ringtonePlayer.stop();
            this.ringtonePlayer = null;
        }
        this.stopVoicePreviewInternal();
    }

    @JavascriptInterface
    public void stopRingtonePreview() {
        this.mainActivity.runOnUiThread(new MenuAction(
                this, 0));
    }

    @JavascriptInterface
    public void stopVoicePreview() {
        this.mainActivity.runOnUiThread(new MenuAction(
                this, 1));
    }

    public void stopVoicePreviewInternal() {
        try {
            // stop halts speech but leaves the TextToSpeech object itself in place.
            if (null != this.mainActivity.textToSpeech) this.mainActivity.textToSpeech.stop();
        } catch (Exception ignored) {}
        if (null != this.voicePlayer) {
            try {
                this.voicePlayer.stop();
                this.voicePlayer.release();
            } catch (Exception ignored) {}
            // The field is cleared even if stop or release threw, so it never keeps a player this
            // method tried to release.
            this.voicePlayer = null;
        }
    }
}
