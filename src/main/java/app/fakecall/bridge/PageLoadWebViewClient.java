/*
 * Supplies a WebViewClient whose page-finished callback is empty, so a finished page load triggers
 * no extra work.
 */
package app.fakecall.bridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageLoadWebViewClient extends WebViewClient {
    public PageLoadWebViewClient() {}

    @Override
    public final void onPageFinished(WebView view, String url) {}
}
