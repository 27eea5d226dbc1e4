/*
 * Runnable posted by RateDriverResponseHandler on every success reply, before its code is read; it
 * turns off the rating screen's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class RateDriverSuccessHideProgress implements Runnable {

    final RateDriverResponseHandler handler;

    RateDriverSuccessHideProgress(RateDriverResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.listener.activity.setLoading(false);
    }
}
