package web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page, hidden at alpha 0 until then, once it has loaded.
 */
public final class FadeInWebViewClient extends WebViewClient {
    public final WebView webView;

    public FadeInWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.animate().alpha(1.0f).setDuration(200);
    }
}
