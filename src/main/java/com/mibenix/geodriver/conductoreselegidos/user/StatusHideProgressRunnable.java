/*
 * Posted to the UI thread by StatusResponseHandler at the start of each callback it overrides; it
 * only hides the service map's progress indicator.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class StatusHideProgressRunnable implements Runnable {
    final StatusResponseHandler responseHandler;

    StatusHideProgressRunnable(StatusResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        responseHandler.task.activity.setProgressVisible(false);
    }
}
