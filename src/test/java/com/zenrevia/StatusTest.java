/*
 * Robolectric tests for StatusActivity, which loads status.html in its webView and exposes a
 * StatusWebBridge under the JavaScript name "android". The first test goes through the saved call
 * data, the overlay permission request made at start and the navigation buttons. The second test
 * checks how the bridge shows and clears the interstitial held in AdManager's static field.
 */
package com.zenrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.alsanix.Contact;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ads.AdManager;
import app.fakecall.bridge.StatusWebBridge;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    @Test
    public void statusPageShowsTheSavedCallAndItsButtonsWork() {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("file:///android_asset/status.html", shadowOf(activity.webView).getLastLoadedUrl());
        StatusWebBridge bridge = (StatusWebBridge) shadowOf(activity.webView).getJavascriptInterface("android");
        // No settings or contact are saved in this test, so the bridge reports schedule "s0" and a
        // contact whose name is an empty string.
        assertEquals("s0", bridge.getScheduleFromSettings());
        assertEquals("", Contact.fromJson(bridge.getContact()).name);

        // The overlay permission is asked for at once, and the page is told when it stays denied.
        ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Overlay drawing stays denied, so the page is told through a javascript: URL that loadUrl
        // runs.
        shadow.receiveResult(overlay.intent, 0, null);
        assertEquals("javascript:overlayPermissionRequired();", shadowOf(activity.webView).getLastLoadedUrl());

        bridge.openMainActivity(false);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        // Pressing back also returns to MainActivity and closes the status screen.
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        bridge.gotItClick();
        // "Got it" sends the user to the home screen.
        assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void statusPageShowsThenHidesTheInterstitial() {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        StatusWebBridge bridge = (StatusWebBridge) shadowOf(activity.webView).getJavascriptInterface("android");
        AdManager.loadInterstitial(activity, "placement");
        InterstitialAd ad = AdManager.interstitial;
        bridge.showInterstitial();
        // The ad's shown counter proves the bridge showed the loaded interstitial once.
        assertEquals(1, ad.shown);
        AdManager.loadInterstitial(activity, "placement");
        bridge.hideAdmob();
        // hideAdmob clears AdManager's static interstitial, so a reloaded ad is dropped.
        assertNull(AdManager.interstitial);
    }
}
