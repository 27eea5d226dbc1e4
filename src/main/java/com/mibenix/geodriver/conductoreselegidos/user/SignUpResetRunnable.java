package com.mibenix.geodriver.conductoreselegidos.user;

class SignUpResetRunnable implements Runnable {
    final SignUpResponseHandler responseHandler;

    SignUpResetRunnable(SignUpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        // Runs after any parsed reply, so progress clears whatever the code.
        responseHandler.activity.setProgressVisible(false);
    }
}
