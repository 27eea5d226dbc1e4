// Stand-in for Play services' MarkerOptions: holds what a marker is made from.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private boolean draggable;

    /** position. */
    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    /** icon. */
    public MarkerOptions a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** anchor. */
    public MarkerOptions a(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** draggable. */
    public MarkerOptions a(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
