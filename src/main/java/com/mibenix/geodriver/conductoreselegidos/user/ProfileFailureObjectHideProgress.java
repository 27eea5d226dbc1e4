/*
 * Runnable posted by ProfilePasswordResponseHandler after a failure with a JSON object body; it
 * turns off the profile screen's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class ProfileFailureObjectHideProgress implements Runnable {

    final ProfilePasswordResponseHandler handler;

    ProfileFailureObjectHideProgress(ProfilePasswordResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.setLoading(false);
    }
}
