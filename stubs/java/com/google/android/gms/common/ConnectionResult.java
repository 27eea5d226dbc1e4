// Stand-in for Play services' ConnectionResult; the stand-in client never fails, so none is made.
package com.google.android.gms.common;

public final class ConnectionResult {

    /**
     * Unlike the library's, none can be made.
     */
    private ConnectionResult() {
    }
}
