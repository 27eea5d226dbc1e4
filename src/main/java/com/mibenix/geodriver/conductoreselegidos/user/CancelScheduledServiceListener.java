/*
 * Handles a cancel click on the scheduled-service screen: it marks the cancel as requested, hides
 * both action buttons, then asks the activity for the service state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

class CancelScheduledServiceListener implements View.OnClickListener {

    final ScheduledServiceResponseActivity activity;

    CancelScheduledServiceListener(ScheduledServiceResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The flag is set before requestServiceState runs, so it is already in place when that
        // call starts.
        activity.cancelRequested = true;
        activity.cancelButton.setVisibility(View.GONE);
        activity.requestStateButton.setVisibility(View.GONE);

        activity.requestServiceState();
    }
}
