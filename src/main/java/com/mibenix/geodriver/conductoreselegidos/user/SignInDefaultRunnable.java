package com.mibenix.geodriver.conductoreselegidos.user;

class SignInDefaultRunnable implements Runnable {
    final SignInResponseHandler responseHandler;

    SignInDefaultRunnable(SignInResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        // Used for unknown codes and unreadable replies, so progress clears with no message.
        responseHandler.activity.setProgressVisible(false);
    }
}
