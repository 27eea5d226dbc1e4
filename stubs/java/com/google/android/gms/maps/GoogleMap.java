// Stand-in for Play services' GoogleMap: keeps the camera, the markers and the my-location listener; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f);
    private boolean myLocationEnabled;
    private OnMyLocationButtonClickListener myLocationButtonListener;

    GoogleMap() {
    }

    /**
     * Only the flag is stored. Play services throws SecurityException without a location
     * permission, and otherwise draws the location dot.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonListener = listener;
    }

    public void moveCamera(CameraPosition update) {
        camera = update;
    }

    /** There is no animation, so the camera lands at once. */
    public void animateCamera(CameraPosition update) {
        camera = update;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** For the host: the my-location-button listener, so a press can be played. */
    public OnMyLocationButtonClickListener myLocationButtonListener() {
        return myLocationButtonListener;
    }

    /** For the host: the markers added so far. */
    public List<Marker> markers() {
        return Collections.unmodifiableList(markers);
    }

    public interface OnMyLocationButtonClickListener {

        boolean onMyLocationButtonClick();
    }
}
