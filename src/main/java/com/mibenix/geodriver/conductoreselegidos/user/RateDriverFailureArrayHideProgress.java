/*
 * Runnable posted by RateDriverResponseHandler after a failure with a JSON array body; it turns
 * off the rating screen's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class RateDriverFailureArrayHideProgress implements Runnable {

    final RateDriverResponseHandler handler;

    RateDriverFailureArrayHideProgress(RateDriverResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.listener.activity.setLoading(false);
    }
}
