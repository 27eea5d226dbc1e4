/*
 * Click handler that opens ServiceMapActivity and finishes the scheduled-service response screen,
 * so Back does not return there.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

class OpenServiceMapListener implements View.OnClickListener {

    final ScheduledServiceResponseActivity activity;

    OpenServiceMapListener(ScheduledServiceResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ServiceMapActivity.class);
        // setFlags replaces any flags already on the intent with these two.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
        activity.startActivity(intent);
        activity.finish();
    }
}
