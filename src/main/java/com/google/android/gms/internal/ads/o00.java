package com.google.android.gms.internal.ads;

import android.content.Context;

import config.FlagConfig;
import params.RequestParams;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class o00 {
    public final j00 a;
    public final od0 b;

    public o00(j00 a, od0 b) {
        this.a = a;
        this.b = b;
    }
    /**
     * Does nothing unless flag ef is on. With gf on, work goes to a new fixed pool of hf threads,
     * which must be at least 1 or the constructor throws, and which end after 10 s idle. Its queue
     * is unbounded, so the n00 handler runs only after shutdown.
     */
    public final void a(Context context, RequestParams requestParams) {
        bl flagStore = FlagConfig.instance.store;
        if (!((Boolean) flagStore.a(dl.ef)).booleanValue()) {
            return;
        }
        Executor executor = bx.a;
        if (((Boolean) flagStore.a(dl.gf)).booleanValue()) {
            int intValue = ((Integer) flagStore.a(dl.jf)).intValue();
            n00 rejectionHandler = new n00(intValue);
            int poolSize = ((Integer) flagStore.a(dl.hf)).intValue();
            executor = new ThreadPoolExecutor(poolSize, poolSize, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), rejectionHandler);
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        }
        executor.execute(new f1_2(this, context, requestParams, 5));
    }
}
