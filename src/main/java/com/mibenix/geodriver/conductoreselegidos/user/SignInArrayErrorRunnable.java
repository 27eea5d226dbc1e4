/*
 * Posted to the UI thread by SignInResponseHandler for a JSON array error body; it only hides
 * progress.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class SignInArrayErrorRunnable implements Runnable {
    final SignInResponseHandler responseHandler;

    SignInArrayErrorRunnable(SignInResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        responseHandler.activity.setProgressVisible(false);
    }
}
