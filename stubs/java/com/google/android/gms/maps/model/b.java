// Stand-in for Play services' BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

public final class b {

    private b() {
    }

    /** fromResource. */
    public static BitmapDescriptor a(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
