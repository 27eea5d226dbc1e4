/*
 * Handles a click by opening ServiceMapActivity with the new-task and from-background flags. It
 * then finishes the confirming activity, so that activity is not left behind the map.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

class ConfirmAddressClickListener implements View.OnClickListener
{
    final ConfirmAddressActivity activity;

    ConfirmAddressClickListener(ConfirmAddressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ServiceMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
        activity.startActivity(intent);
        activity.finish();
    }
}
