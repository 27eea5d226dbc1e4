// Stand-in for Play services' Marker: keeps its position.
package com.google.android.gms.maps.model;

public final class d {

    private LatLng position;

    public d(MarkerOptions options) {
        this.position = options.position;
    }

    /** setPosition. */
    public void a(LatLng position) {
        this.position = position;
    }

    /** For the host: the marker's position. */
    public LatLng position() {
        return position;
    }
}
