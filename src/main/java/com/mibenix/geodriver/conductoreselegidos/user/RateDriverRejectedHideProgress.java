/*
 * Runnable posted by RateDriverResponseHandler when the server returns a code other than 1; it
 * turns off loading.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class RateDriverRejectedHideProgress implements Runnable {

    final RateDriverResponseHandler handler;

    RateDriverRejectedHideProgress(RateDriverResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.listener.activity.setLoading(false);
    }
}
