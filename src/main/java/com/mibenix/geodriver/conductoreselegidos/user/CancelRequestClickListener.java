/*
 * Handles the cancel button on the service map by disabling it, showing progress and setting
 * cancelRequested, which makes later StatusPollTask runs post the cancel request instead of the
 * status query.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

/**
 * Listener for the "cancel request" button.
 */
public class CancelRequestClickListener implements View.OnClickListener {
    final ServiceMapActivity activity;

    public CancelRequestClickListener(ServiceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.actionButton.setEnabled(false);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.cancelRequested = true;
    }
}
