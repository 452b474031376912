// Stand-in for Google Mobile Ads' interstitial client: it keeps the content callback.
package e2;

import android.os.RemoteException;

public class k0_2 {
    public s_2 callback;

    public void m1(s_2 callback) throws RemoteException {
        this.callback = callback;
    }
}
