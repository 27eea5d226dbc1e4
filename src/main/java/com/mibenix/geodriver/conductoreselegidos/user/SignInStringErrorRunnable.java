/*
 * Posted to the UI thread by SignInResponseHandler for a plain-text error body; it only hides
 * progress.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class SignInStringErrorRunnable implements Runnable {
    final SignInResponseHandler responseHandler;

    SignInStringErrorRunnable(SignInResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        responseHandler.activity.setProgressVisible(false);
    }
}
