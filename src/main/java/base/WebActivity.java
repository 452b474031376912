package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen that shows one page of the app's assets. A screen sets its fields in configure(); the
 * page then loads once, in onCreate unless configure() loaded it already.
 */
public class WebActivity extends Activity {
    public Context context;
    public Activity activity;
    public WebView webView;
    public int title;
    public int theme;
    public String pageUrl;
    public int layoutId;
    /** The root layout of layouts that have one. */
    public int linearLayoutId;
    public int webViewId;

    public void configure() {
    }

    public void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Shows the layout, sets up its WebView and loads pageUrl in it.
     */
    public void loadPage() {
        if (theme != 0) setTheme(theme);
        if (title != 0) setTitle(title);
        setContentView(layoutId);
        webView = findViewById(webViewId);
        configureWebView(webView);
        webView.loadUrl(pageUrl);
    }

    /**
     * Hands the arguments to the page as onNavigate(destination, {key: value}), where the page
     * defines it.
     */
    public void navigate(String destination, Bundle args) {
        Map<String, Object> values = new HashMap<>();
        for (String key : args.keySet()) values.put(key, args.getString(key));
        webView.evaluateJavascript("if (window.onNavigate) onNavigate(" + JSONObject.quote(destination)
                + ", " + new JSONObject(values) + ")", null);
    }

    /** Only the app's own pages are shown. */
    public boolean isAllowed() {
        return pageUrl != null && pageUrl.startsWith("file:///android_asset/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        configure();
        if (webView == null) loadPage();
    }
}
