/*
 * Runnable posted by ProfilePasswordResponseHandler after a failure with a JSON array body; it
 * turns off the profile screen's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class ProfileFailureArrayHideProgress implements Runnable {

    final ProfilePasswordResponseHandler handler;

    ProfileFailureArrayHideProgress(ProfilePasswordResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.setLoading(false);
    }
}
