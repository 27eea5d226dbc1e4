/*
 * Posted to the UI thread by SignUpResponseHandler for a plain-text error body; it only hides
 * progress.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class SignUpStringErrorRunnable implements Runnable {
    final SignUpResponseHandler responseHandler;

    SignUpStringErrorRunnable(SignUpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        responseHandler.activity.setProgressVisible(false);
    }
}
