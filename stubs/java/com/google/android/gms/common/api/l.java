// Stand-in for Play services' GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common.api;

public interface l {

    /** onConnectionFailed. */
    void a(com.google.android.gms.common.a result);
}
