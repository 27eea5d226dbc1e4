package com.mibenix.geodriver.conductoreselegidos.user;

class SignUpResetRunnable implements Runnable {
    final SignUpResponseHandler responseHandler;

    SignUpResetRunnable(SignUpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        // Runs after any reply that reaches the success callback, so progress clears whatever the
        // code.
        responseHandler.activity.setProgressVisible(false);
    }
}
