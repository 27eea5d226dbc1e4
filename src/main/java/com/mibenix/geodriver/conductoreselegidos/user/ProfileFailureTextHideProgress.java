/*
 * Runnable posted by ProfilePasswordResponseHandler after a failure with a plain-text body; it
 * turns off the profile screen's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class ProfileFailureTextHideProgress implements Runnable {

    final ProfilePasswordResponseHandler handler;

    ProfileFailureTextHideProgress(ProfilePasswordResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.setLoading(false);
    }
}
