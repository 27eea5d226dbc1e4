/*
 * Runnable posted by RateDriverResponseHandler after a failure with a plain-text body; it turns
 * off the rating screen's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class RateDriverFailureTextHideProgress implements Runnable {

    final RateDriverResponseHandler handler;

    RateDriverFailureTextHideProgress(RateDriverResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.listener.activity.setLoading(false);
    }
}
