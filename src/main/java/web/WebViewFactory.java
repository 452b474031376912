package web;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenrevia.R;

/**
 * Returns the WebView of the activity's layout, with JavaScript on.
 */
public class WebViewFactory {
    public static WebView create(Activity activity) {
        WebView webView = activity.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        return webView;
    }
}
