/*
 * Runs a JavaScript string in MainActivity's WebView. Both action values take the same path. No
 * result callback is given, so any value the script returns is dropped.
 */
package app.fakecall.bridge;

public final class JsEvaluateRunnable implements Runnable {
    public final int action;
    public final String js;
    public final WebAppInterface webAppInterface;

    public JsEvaluateRunnable(WebAppInterface webAppInterface, String js, int action) {
        this.action = action;
        this.webAppInterface = webAppInterface;
        this.js = js;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                this.webAppInterface.mainActivity.webView.evaluateJavascript(this.js, null);
                break;
            default:
                this.webAppInterface.mainActivity.webView.evaluateJavascript(this.js, null);
                break;
        }
    }
}
