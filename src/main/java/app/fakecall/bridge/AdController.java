/*
 * Starts the banner and interstitial ads for MainActivity. initAds posts the banner setup to the
 * ad container once. It then reads the show_tutorial.txt flag that AlarmRunnable writes and loads
 * an interstitial unless that flag reads "false". The loaded ad reaches the activity through
 * InterstitialLoadCallback.
 */
package app.fakecall.bridge;

import android.util.Log;
import android.view.View;

import com.zenrevia.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class AdController {
    public final MainActivity activity;

    public AdController(MainActivity activity) {
        this.activity = activity;
    }

    public final void initAds() {
        Log.d("AdMob ads", "AdMob SDK Initialized");
        MainActivity mainActivity = this.activity;
        // adInitialized is set by MainUiRunnable action 1, so the banner is built only once;
        // posting to the view defers the work until the container is laid out.
        if (!mainActivity.adInitialized) {
            View view = mainActivity.adContainer;
            if (view != null) {
                view.post(new MainUiRunnable(mainActivity, 1));
            } else {
                Log.e("AdMob", "Ad container is null. Cannot initialize ad.");
            }
        }
        String disabledValue = "false";
        String readData = null;
        if (this.activity.activity.getFileStreamPath("show_tutorial.txt").exists()) {
            try (FileInputStream inputStream = this.activity.activity.openFileInput("show_tutorial.txt")) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                // Lines are joined without separators, so a file holding "false" on one line
                // compares equal.
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    } else {
                        sb.append(line);
                    }
                }
                readData = sb.toString();
            } catch (Exception e) {
                // A read error stores the exception text, which never equals "false", so the
                // interstitial still loads; a missing file leaves null with the same effect.
                readData = e.toString();
            }
        }
        if (disabledValue.equals(readData)) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mainActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialLoadCallback(mainActivity));
    }
}
