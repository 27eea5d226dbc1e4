/*
 * Click handler that starts a phone call to the driver, reading the number from the
 * ConfirmAddressActivity each time it is clicked.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Places a phone call to the number held in driverMobile.
 */
class CallDriverListener implements View.OnClickListener {

    final ConfirmAddressActivity activity;

    CallDriverListener(ConfirmAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty number does nothing. The number is read on every click, so it may be set
        // after the listener is attached.
        if (activity.driverMobile != null && !TextUtils.isEmpty(activity.driverMobile)) {

            // ACTION_CALL dials at once instead of opening the dialer, and Android requires the
            // CALL_PHONE permission for it.
            Intent phoneIntent = new Intent(Intent.ACTION_CALL);
            phoneIntent.setData(Uri.parse("tel:" + activity.driverMobile));
            activity.startActivity(phoneIntent);
        }
    }
}
