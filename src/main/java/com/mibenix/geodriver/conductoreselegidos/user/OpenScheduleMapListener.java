/*
 * Click handler that opens MainMapForScheduledServiceActivity and finishes the scheduled-service
 * response screen, so Back does not return to it.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

class OpenScheduleMapListener implements View.OnClickListener {

    final ScheduledServiceResponseActivity activity;

    OpenScheduleMapListener(ScheduledServiceResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainMapForScheduledServiceActivity.class);
        // The flags are replaced, not added to; FLAG_ACTIVITY_NEW_TASK lets the start run even
        // from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
        activity.startActivity(intent);
        activity.finish();
    }
}
