// Stand-in for Play services' GoogleApiClient.Builder.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class j {

    private final Context context;
    private final List<k> callbacks = new ArrayList<>();

    public j(Context context) {
        this.context = context;
    }

    /** addConnectionCallbacks. */
    public j a(k callback) {
        callbacks.add(callback);
        return this;
    }

    /** addOnConnectionFailedListener: the stand-in client never fails, so it has nothing to tell. */
    public j a(l listener) {
        return this;
    }

    /** addApi: every API the stand-ins serve is always there. */
    public j a(Api api) {
        return this;
    }

    /** build. */
    public i b() {
        return new i(context, callbacks);
    }
}
