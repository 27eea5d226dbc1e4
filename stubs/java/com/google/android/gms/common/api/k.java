// Stand-in for Play services' GoogleApiClient.ConnectionCallbacks.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface k {

    /** onConnected. */
    void a(Bundle connectionHint);

    /** onConnectionSuspended. */
    void a(int cause);
}
