/*
 * Runnable posted by ScheduledServiceResponseHandler after a failure with a plain-text body; it
 * turns off the activity's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class ScheduledServiceFailureTextHideProgress implements Runnable {

    final ScheduledServiceResponseHandler handler;

    ScheduledServiceFailureTextHideProgress(ScheduledServiceResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.setLoading(false);
    }
}
