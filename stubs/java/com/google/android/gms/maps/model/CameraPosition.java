// Stand-in for Play services' CameraPosition (and the camera update that leads to it).
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /** The target. */
    public final LatLng a;

    /** The zoom. */
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        this.a = target;
        this.b = zoom;
    }
}
