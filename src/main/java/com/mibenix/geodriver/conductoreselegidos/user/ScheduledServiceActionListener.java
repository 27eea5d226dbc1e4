/*
 * Click handler that asks ScheduledServiceResponseActivity for the service state again, without
 * setting the cancel flag or hiding any buttons.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

class ScheduledServiceActionListener implements View.OnClickListener {

    final ScheduledServiceResponseActivity activity;

    ScheduledServiceActionListener(ScheduledServiceResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestServiceState();
    }
}
