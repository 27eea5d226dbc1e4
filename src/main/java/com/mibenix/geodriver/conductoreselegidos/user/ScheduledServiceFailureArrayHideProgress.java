/*
 * Runnable posted by ScheduledServiceResponseHandler after a failure with a JSON array body; it
 * turns off the activity's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class ScheduledServiceFailureArrayHideProgress implements Runnable {

    final ScheduledServiceResponseHandler handler;

    ScheduledServiceFailureArrayHideProgress(ScheduledServiceResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.setLoading(false);
    }
}
