/*
 * Connects the app-set service to the h_2 client base by overriding its hooks with fixed values:
 * the interface descriptor, an action string, the feature array v2.d_2.b, a constant integer and a
 * true flag. The n hook turns a raw binder into an AppSetServiceProxy. The constructor passes
 * every argument straight to h_2.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import b3.h_2;

import e2.n_2;

import y2.d_2;

import z2.g_2;

public final class AppSetServiceClient extends h_2 {

    @Override
    public final int f() {
        return 212800000;
    }

    // Reuses a same-process implementation if the binder has one, else wraps the remote binder.
    @Override
    public final IInterface n(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        if (local instanceof AppSetServiceProxy) {
            return (AppSetServiceProxy) local;
        }
        return new AppSetServiceProxy(binder);
    }

    @Override
    public final d_2[] q() {
        return v2.d_2.b;
    }

    @Override
    public final String u() {
        // This is the same descriptor string that n passes to queryLocalInterface, so keep the two
        // identical.
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String v() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final boolean w() {
        return true;
    }

    public AppSetServiceClient(Context context, Looper looper, int id, n_2 settings, g_2 callbacks, z2.h_2 listener) {
        super(context, looper, id, settings, callbacks, listener);
    }
}
