/*
 * Exposes the status screen to JavaScript in StatusActivity's WebView. Contact and settings travel
 * as JSON. Getters serialize the activity's in-memory copies, and save methods parse the page's
 * JSON, replace the copy on the activity and persist it. Calls that act on the activity,
 * navigation or ads are posted to the UI thread, because these methods run on a WebView background
 * thread.
 */
package app.fakecall.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zenrevia.StatusActivity;
import com.google.gson.Gson;
import com.alsanix.Contact;
import com.alsanix.Settings;

import ads.AdManager;
import navigation.ActivityNavigator;
import storage.FileStorage;
import tasks.AnalyticsEventTask;

public class StatusWebBridge extends ActivityNavigator {
    public final StatusActivity activity;

    public StatusWebBridge(Context context, StatusActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @JavascriptInterface
    public String getBasePath() {
        return FileStorage.getBasePath(super.activity);
    }

    @JavascriptInterface
    public void gotItClick() {
        StatusActionRunnable runnable = new StatusActionRunnable(this, 0);
        this.activity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public void checkOverlayPermission() {
        StatusActionRunnable runnable = new StatusActionRunnable(this, 1);
        this.activity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public String getContact() {
        return Contact.toJson(this.activity.contact);
    }

    @JavascriptInterface
    public String getSettings() {
        Settings settings = this.activity.settings;
        return new Gson().toJson(settings);
    }

    @JavascriptInterface
    public void saveContact(String contactData) {
        StatusActivity statusActivity = this.activity;
        // The contact is stored under key "contact", which CallWebBridge.getContact() reads.
        statusActivity.contact = Contact.fromJson(contactData);
        Contact.save(statusActivity, statusActivity.contact, "contact");
    }

    @JavascriptInterface
    public void saveSettings(String settingsData) {
        StatusActivity statusActivity = this.activity;
        // Gson maps the page's JSON onto Settings, and the parsed object replaces the cached one
        // before saving.
        statusActivity.settings = new Gson().fromJson(settingsData, Settings.class);
        Settings.save(statusActivity, statusActivity.settings);
    }

    @JavascriptInterface
    public void openMainActivity(boolean declined) {
        // declined is passed through to openActivity along with the target name.
        super.activity.runOnUiThread(() -> openActivity("MainActivity", declined));
    }

    @JavascriptInterface
    public void sendFirebaseEvent(String eventName, String paramName, String paramValue) {
        AnalyticsEventTask task = new AnalyticsEventTask(this, eventName, paramName, paramValue);
        this.activity.runOnUiThread(task);
    }

    @JavascriptInterface
    public String getScheduleFromSettings() {
        // Unlike getSettings, this reads the stored settings fresh rather than the cached copy,
        // and returns null when none load.
        Settings settings = Settings.load(this.activity);
        if (settings != null) {
            return settings.getSchedule();
        }
        return null;
    }

    @JavascriptInterface
    public void hideAdmob() {
        // Ad calls are posted to the UI thread as AdManager static method references.
        this.activity.runOnUiThread(AdManager::destroy);
    }

    @JavascriptInterface
    public void showInterstitial() {
        this.activity.runOnUiThread(AdManager::showInterstitial);
    }
}
