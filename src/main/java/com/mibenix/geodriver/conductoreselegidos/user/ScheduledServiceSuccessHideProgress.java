/*
 * Runnable posted by ScheduledServiceResponseHandler after every success reply; it turns off the
 * activity's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class ScheduledServiceSuccessHideProgress implements Runnable {

    final ScheduledServiceResponseHandler handler;

    ScheduledServiceSuccessHideProgress(ScheduledServiceResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.setLoading(false);
    }
}
