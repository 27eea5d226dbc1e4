// Stand-in for Play services' GoogleMap: keeps the camera, the markers and the my-location listener; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c {

    private final List<d> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f);
    private boolean myLocationEnabled;
    private e myLocationButtonListener;

    c() {
    }

    /** setMyLocationEnabled. */
    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** setOnMyLocationButtonClickListener. */
    public void a(e listener) {
        myLocationButtonListener = listener;
    }

    /** moveCamera. */
    public void a(CameraPosition update) {
        camera = update;
    }

    /** animateCamera: there is no animation, so the camera lands at once. */
    public void b(CameraPosition update) {
        camera = update;
    }

    /** getCameraPosition. */
    public CameraPosition b() {
        return camera;
    }

    /** addMarker. */
    public d a(MarkerOptions options) {
        d marker = new d(options);
        markers.add(marker);
        return marker;
    }

    /** For the host: the my-location-button listener, so a press can be played. */
    public e myLocationButtonListener() {
        return myLocationButtonListener;
    }

    /** For the host: the markers added so far. */
    public List<d> markers() {
        return Collections.unmodifiableList(markers);
    }
}
