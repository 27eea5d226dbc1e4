/*
 * Moves the driver marker from its previous position to the latest one over five seconds, one
 * frame per run. Each run reposts itself on the given handler every 16 ms until the move
 * completes, then commits the new position and centers the camera on it at zoom 17.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Animates the driver marker for smooth movement.
 */
class MarkerAnimator implements Runnable {
    final ServiceMapActivity activity;
    final long startTime;
    final Interpolator interpolator;
    final Handler handler;

    MarkerAnimator(ServiceMapActivity activity, long startTime, Interpolator interpolator, Handler handler) {
        this.activity = activity;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Elapsed time is scaled so that 5000 ms maps to 1.0 before the interpolator; for example,
        // 2500 ms gives an input of 0.5.
        float t = interpolator.getInterpolation((float) elapsed / 5000);
        // v is the weight left on the old position: with t = 0.25 the marker sits a quarter of the
        // way toward latestDriverPosition. Clamping at 0 pins the marker exactly on the new
        // position once t reaches or passes 1.
        float v = Math.max(1 - t, 0);
        double currentLng = v * activity.driverPosition.longitude + (1 - v) * activity.latestDriverPosition.longitude;
        double currentLat = v * activity.driverPosition.latitude + (1 - v) * activity.latestDriverPosition.latitude;
        activity.driverMarker.setPosition(new LatLng(currentLat, currentLng));
        if (v > 0.0) {
            handler.postDelayed(this, 16);
        } else {
            // driverPosition stays unchanged during the frames because every frame interpolates
            // from it; it takes the new value only here, after the last frame.
            activity.driverPosition = activity.latestDriverPosition;
            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(activity.driverPosition, 17));
        }
    }
}
