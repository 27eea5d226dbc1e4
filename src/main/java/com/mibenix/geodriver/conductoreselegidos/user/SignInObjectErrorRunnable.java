/*
 * Posted to the UI thread by SignInResponseHandler for a JSON object error body; it only hides
 * progress.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class SignInObjectErrorRunnable implements Runnable {
    final SignInResponseHandler responseHandler;

    SignInObjectErrorRunnable(SignInResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        responseHandler.activity.setProgressVisible(false);
    }
}
