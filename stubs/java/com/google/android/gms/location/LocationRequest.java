// Stand-in for Play services' LocationRequest: holds the settings; nothing asks for updates.
package com.google.android.gms.location;

public final class LocationRequest {

    private long interval;
    private long fastestInterval;
    private int priority;

    private LocationRequest() {
    }

    /** create. */
    public static LocationRequest a() {
        return new LocationRequest();
    }

    /** setInterval. */
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    /** setFastestInterval. */
    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** setPriority. */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
