/*
 * Runnable posted by RateDriverResponseHandler after a failure with a JSON object body; it turns
 * off the rating screen's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class RateDriverFailureObjectHideProgress implements Runnable {

    final RateDriverResponseHandler handler;

    RateDriverFailureObjectHideProgress(RateDriverResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.listener.activity.setLoading(false);
    }
}
