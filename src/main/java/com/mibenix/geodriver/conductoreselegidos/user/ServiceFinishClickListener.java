/*
 * Closes out the current service on tap: it clears the service flags in the session, marks that no
 * taxi is assigned or being sought, then replaces the whole task with the next screen.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

/**
 * Ends the current service and opens either the driver rating or the main map.
 */
public class ServiceFinishClickListener implements View.OnClickListener {
    final ServiceMapActivity activity;

    public ServiceFinishClickListener(ServiceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        activity.session.clearServiceFlags();
        activity.session.setTaxiServiceHasTaxiAssigned(false);
        activity.session.setTaxiServiceIsFindingTaxi(false);
        // Status 3 leads to rating the driver; any other status returns to the scheduled-service
        // map. Both intents clear the task and this activity finishes, so back does not return to
        // this map.
        if (activity.session.getServiceStatus() == 3) {
            intent = new Intent(activity, RateDriverActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } else {
            intent = new Intent(activity, MainMapForScheduledServiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
