package web;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Writes the page's console to the log while active.
 */
public class PageChromeClient extends WebChromeClient {
    public boolean active = true;

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        if (active) Log.d("WebView", message.message());
        return active;
    }
}
