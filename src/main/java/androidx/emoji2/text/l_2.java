package androidx.emoji2.text;

import ads.AdManager;

/**
 * Ads of the status page: 2 shows the interstitial, any other kind hides the ads.
 */
public final class l_2 implements Runnable {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            AdManager.showInterstitial();
        } else {
            AdManager.destroy();
        }
    }
}
