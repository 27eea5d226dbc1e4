/*
 * Posted to the UI thread by SignUpResponseHandler for a JSON object error body; it only hides
 * progress.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class SignUpObjectErrorRunnable implements Runnable {
    final SignUpResponseHandler responseHandler;

    SignUpObjectErrorRunnable(SignUpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        responseHandler.activity.setProgressVisible(false);
    }
}
