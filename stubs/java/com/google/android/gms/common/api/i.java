// Stand-in for Play services' GoogleApiClient: connects at once, telling its callbacks on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class i {

    private final Context context;
    private final List<k> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    i(Context context, List<k> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    /** connect: onConnected follows from the main thread's queue. */
    public void a() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        mainHandler.post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            for (k callback : callbacks) {
                callback.a((Bundle) null);
            }
        });
    }

    /** disconnect. */
    public void b() {
        connecting = false;
        connected = false;
    }

    /** isConnected. */
    public boolean c() {
        return connected;
    }

    /** getContext. */
    public Context getContext() {
        return context;
    }
}
