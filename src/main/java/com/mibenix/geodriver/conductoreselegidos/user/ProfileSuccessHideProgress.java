/*
 * Runnable posted by ProfilePasswordResponseHandler after a parsed success reply; it turns off the
 * profile screen's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class ProfileSuccessHideProgress implements Runnable {

    final ProfilePasswordResponseHandler handler;

    ProfileSuccessHideProgress(ProfilePasswordResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.setLoading(false);
    }
}
