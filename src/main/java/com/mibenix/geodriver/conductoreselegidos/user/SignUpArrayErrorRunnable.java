/*
 * Posted to the UI thread by SignUpResponseHandler for a JSON array error body; it only hides
 * progress.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class SignUpArrayErrorRunnable implements Runnable {
    final SignUpResponseHandler responseHandler;

    SignUpArrayErrorRunnable(SignUpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        responseHandler.activity.setProgressVisible(false);
    }
}
