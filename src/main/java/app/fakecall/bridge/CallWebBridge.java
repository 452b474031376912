/*
 * Exposes call-screen functions to JavaScript in CallActivity's WebView. Getters answer directly
 * with contact JSON or the storage base path. Actions that touch views, audio or services are
 * wrapped in CallActionRunnable or CallVoiceRunnable and posted to the UI thread, because
 * JavascriptInterface methods are called on a WebView background thread. State shared with
 * CallActivity includes speakerOn and stopRequested.
 */
package app.fakecall.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zenrevia.CallActivity;
import com.alsanix.Contact;
import com.services.RingtonePlayingService;

import navigation.ActivityNavigator;
import storage.FileStorage;

public class CallWebBridge extends ActivityNavigator {
    public final CallActivity activity;

    public CallWebBridge(Context context, CallActivity activity) {
        // The parent navigator keeps the context as its own activity, which getBasePath uses;
        // this.activity is the typed CallActivity used everywhere else.
        super((Activity) context);
        this.activity = activity;
    }

    @JavascriptInterface
    public String getBasePath() {
        return FileStorage.getBasePath(super.activity);
    }

    @JavascriptInterface
    public String getContact() {
        // The no-argument form reads the contact under the fixed key "contact", the same key
        // StatusWebBridge.saveContact writes.
        String key = "contact";
        Contact contact = Contact.load(this.activity, key);
        return Contact.toJson(contact);
    }

    @JavascriptInterface
    public void back() {
        Activity activity = this.activity;
        if (activity != null) {
            CallActionRunnable runnable = new CallActionRunnable(this, 0);
            activity.runOnUiThread(runnable);
        }
    }

    @JavascriptInterface
    public String getContact(String key) {
        Contact contact = Contact.load(this.activity, key);
        return Contact.toJson(contact);
    }

    @JavascriptInterface
    public void playVoiceService(String contactName) {
        CallVoiceRunnable runnable = new CallVoiceRunnable(this, contactName, 0);
        this.activity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public void stopVoiceService() {
        CallActionRunnable runnable = new CallActionRunnable(this, 1);
        this.activity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public void playRingtone(String ringtoneUrl) {
        // The URL travels in the contactName slot, and action 1 hands it to PlayRingtoneJob.
        CallVoiceRunnable runnable = new CallVoiceRunnable(this, ringtoneUrl, 1);
        this.activity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public void stopRingtonePlayingService() {
        CallActivity callActivity = this.activity;
        // Runs on the calling thread rather than being posted; stopRequested records that the page
        // asked for the ringtone to stop.
        if (callActivity != null) {
            callActivity.stopService(new Intent(callActivity, RingtonePlayingService.class));
            this.activity.stopRequested = true;
        }
    }

    @JavascriptInterface
    public void toggleSpeaker() {
        CallActionRunnable runnable = new CallActionRunnable(this, 2);
        this.activity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public void whenCallEnded() {
        // Action 3 hits the default case, which brings MainActivity forward and finishes the call
        // activity's activity field.
        CallActionRunnable runnable = new CallActionRunnable(this, 3);
        this.activity.runOnUiThread(runnable);
    }
}
