/*
 * Forwards each event to its ml owner as a DispatchRunnable on executor bx.a, but only while flag
 * q5 is on and the owner's v field is non-null.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import callbacks.EventCallback;
import config.FlagConfig;
import tasks.DispatchRunnable;

public final class ll extends EventCallback {
    public final ml a;

    public ll(ml owner) {
        this.a = owner;
    }

    @Override
    public final void e(int event, Bundle bundle) {
        ml owner = this.a;
        if (((Boolean) FlagConfig.instance.store.a(dl.q5)).booleanValue()) {
            if (owner.v != null) {
                bx.a.execute(new DispatchRunnable(event, 3, owner));
            }
        }
    }


}
