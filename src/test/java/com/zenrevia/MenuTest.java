/*
 * Follows the menu flow: launching MenuActivity and counting launches, menu page calls that open
 * screens and tell the page through onNavigate, the gallery, schedule and exit screens, a shared
 * image saved for MenuCallActivity, and AlertActivity showing the page its intent names. Screens
 * are driven through their named JavaScript interfaces and checked through the shadows' last
 * loaded URL, last evaluated script and next started activity.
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
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import ads.AdManager;
import navigation.ActivityNavigator;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An ACTION_MAIN intent is what LaunchCondition.isMet counts as a launch.
     */
    private MenuActivity launch() {
        return Robolectric.buildActivity(MenuActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /**
     * Consumes the next started activity, so each call reads one start in order.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }



    @Test
    public void launcherShowsTheMenuAndCountsLaunches() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.zenrevia");
        assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());

        // On the first launch the page gets showWellDone and MenuCallActivity opens, with no
        // dialog.
        MenuActivity first = launch();
        assertEquals("javascript:showWellDone();", shadowOf(first.webView).getLastLoadedUrl());
        assertEquals(MenuCallActivity.class.getName(), opened(first));
        assertNull(ShadowAlertDialog.getLatestDialog());

        // Built without ACTION_MAIN, this start is not counted and shows no dialog, which is why
        // the second launch below reads a count of 2, not 3.
        Robolectric.buildActivity(MenuActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestDialog());

        MenuActivity second = launch();
        assertEquals(2, base.LaunchCounter.getCount(app));
        // On the second launch a dialog shows and no screen opens.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void menuOpensTheMainScreenAndPagesByName() {
        MenuActivity menu = launch();
        // Drains the MenuCallActivity start of the launch so that opened reads the next one.
        shadowOf(menu).getNextStartedActivity();
        MenuJavascriptInterface page = (MenuJavascriptInterface) shadowOf(menu.webView).getJavascriptInterface("MenuInterface");
        page.goToMainActivity();
        assertEquals(MainActivity.class.getName(), opened(menu));
        // The name is resolved relative to the package, as in ActivityNavigator.openActivity, and
        // the page is also told through onNavigate with destination "menu" and the page_name key.
        page.openPage("GalleryActivity");
        assertEquals(GalleryActivity.class.getName(), opened(menu));
        // The window.onNavigate guard keeps the script from failing on a page that defines no
        // handler.
        assertEquals("if (window.onNavigate) onNavigate(\"menu\", {\"page_name\":\"GalleryActivity\"})",
                shadowOf(menu.webView).getLastEvaluatedJavascript());

        page.initAds();
        // initAds fills the shared AdManager.interstitial, which showInterstitialAd then shows
        // once.
        com.google.android.gms.ads.interstitial.InterstitialAd ad = AdManager.interstitial;
        page.showInterstitialAd();
        assertEquals(1, ad.shown);
    }

    @Test
    public void galleryScheduleAndExitScreensShowTheirPagesAndReturnToTheMenu() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals("file:///android_asset/gallery.html", shadowOf(gallery.webView).getLastLoadedUrl());
        ((GalleryJavascriptInterface) shadowOf(gallery.webView).getJavascriptInterface("GalleryInterface")).openPageWithData("boss");
        // The gallery page gets its argument under the data key with destination "gallery".
        assertEquals("if (window.onNavigate) onNavigate(\"gallery\", {\"data\":\"boss\"})", shadowOf(gallery.webView).getLastEvaluatedJavascript());
        gallery.onBackPressed();
        // The gallery's start on back is read from the application's shadow; the schedule's below
        // is read from the activity's.
        assertEquals(MenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());

        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        assertEquals("file:///android_asset/schedule.html", shadowOf(schedule.webView).getLastLoadedUrl());
        ((ScheduleJavascriptInterface) shadowOf(schedule.webView).getJavascriptInterface("ScheduleInterface")).sendPageArgument("morning");
        assertEquals("if (window.onNavigate) onNavigate(\"schedule\", {\"data\":\"morning\"})", shadowOf(schedule.webView).getLastEvaluatedJavascript());
        schedule.onBackPressed();
        // Back on the schedule screen returns to the menu and finishes it, as on the gallery
        // screen.
        assertEquals(MenuActivity.class.getName(), opened(schedule));
        assertTrue(schedule.isFinishing());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The exit screen stays open until its page calls closeActivity.
        assertFalse(exit.isFinishing());
        assertEquals("file:///android_asset/exit.html", shadowOf(exit.webView).getLastLoadedUrl());
        ((ExitJavascriptInterface) shadowOf(exit.webView).getJavascriptInterface("ExitInterface")).closeActivity();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void sharedPictureIsSavedForTheWelcomePage() throws Exception {
        // A 50 by 50 JPEG in the cache stands for the picture another app shares.
        File shared = new File(app.getCacheDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An ACTION_SEND with an image type and EXTRA_STREAM is the form ShareIntentReader.getUri
        // accepts.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));

        MenuCallActivity withoutPermission = Robolectric.buildActivity(MenuCallActivity.class, share).setup().get();
        MenuCallJavascriptInterface page = (MenuCallJavascriptInterface) shadowOf(withoutPermission.webView).getJavascriptInterface("MenuCallInterface");
        // Without the read permission nothing is saved, and the path is empty.
        assertEquals("", page.getPicturePath());

        // READ_MEDIA_IMAGES is the permission PermissionChecker.defaultPermissions names from API
        // 33.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MenuCallActivity screen = Robolectric.buildActivity(MenuCallActivity.class, share).setup().get();
        // The shared image is copied into the internal files folder under a fixed name.
        File saved = new File(app.getFilesDir(), "picture_from_share.jpg");
        assertTrue(saved.length() > 0);
        // page still belongs to the first screen yet reports the file the second screen saved.
        assertEquals(saved.getAbsolutePath(), page.getPicturePath());
        assertEquals("javascript:setUiText()", shadowOf(screen.webView).getLastLoadedUrl());

        // Back on this screen returns to the menu and finishes it.
        screen.onBackPressed();
        assertEquals(MenuActivity.class.getName(), opened(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alertShowsTheGivenPageOrCloses() {
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class,
                new Intent().putExtra("webview_url", "file:///android_asset/exit.html")).setup().get();
        assertEquals("file:///android_asset/exit.html", shadowOf(alert.webView).getLastLoadedUrl());
        assertTrue(shadowOf(alert.webView).getJavascriptInterface("android") instanceof ActivityNavigator);
        // The page stays hidden at alpha 0 until it finishes loading.
        assertEquals(0f, alert.webView.getAlpha(), 0);
        shadowOf(alert.webView).getWebViewClient().onPageFinished(alert.webView, "file:///android_asset/exit.html");
        // Idling for one second lets the 200 ms fade from FadeInWebViewClient complete.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1f, alert.webView.getAlpha(), 0);

        // Without the webview_url extra the screen finishes at once.
        assertTrue(Robolectric.buildActivity(AlertActivity.class).setup().get().isFinishing());
    }
}
