/*
 * Runnable posted by ScheduledServiceResponseHandler after a failure with a JSON object body; it
 * turns off the activity's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class ScheduledServiceFailureObjectHideProgress implements Runnable {

    final ScheduledServiceResponseHandler handler;

    ScheduledServiceFailureObjectHideProgress(ScheduledServiceResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.setLoading(false);
    }
}
