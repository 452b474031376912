/*
 * Walks the app's start-up path under Robolectric: start launches the launcher activity, follows
 * each screen it starts in turn, and text turns the asset page each screen shows into plain lines
 * for printing.
 */
package com.zenrevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric, follows
 * the screens that the launch opens, and prints the page each one shows as text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String ASSETS = "file:///android_asset/";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends when a screen starts no other screen or after five screens, so screens
        // that open each other cannot loop forever.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            WebView webView = controller.get().findViewById(R.id.webView);
            // Read after create and before start and resume, so this is the URL the screen loaded
            // while being created.
            String url = shadowOf(webView).getLastLoadedUrl();
            Activity screen = controller.start().resume().visible().get();
            System.out.println("== " + type.getSimpleName() + " shows " + url);
            System.out.println(text(app, url));
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static String text(Application app, String url) throws Exception {
        try (InputStream in = app.getAssets().open(url.substring(ASSETS.length()))) {
            String html = new String(in.readAllBytes(), "UTF-8");
            // (?s) lets . cross newlines and \1 makes the closing tag match the opening one; every
            // other tag becomes a newline and blank runs around newlines collapse, so "<p>Hi</p>
            // <p>There</p>" prints as "Hi" and "There" on two lines.
            return html.replaceAll("(?s)<(script|style|title)>.*?</\\1>", "")
                    .replaceAll("<[^>]+>", "\n").replaceAll("\\s*\n\\s*", "\n").trim();
        }
    }
}
