/*
 * Builds a plain-text send intent from session data and the activity's driverMobile field, then
 * hands it to the system chooser so the user picks the app that sends it.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

/**
 * Shares the current service details (address, driver, cellphone and plate) through a chooser.
 */
class ShareServiceClickListener implements View.OnClickListener {
    final ServiceMapActivity activity;

    ShareServiceClickListener(ServiceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The text starts with a blank line, followed by one "label: value" line per field; each
        // value is concatenated as is, so a null value prints as the word null.
        share.putExtra(Intent.EXTRA_TEXT, "\n" +
                activity.getString(R.string.txt_address) + ": " + activity.session.getOriginAddress() + "\n" +
                activity.getString(R.string.txt_driver) + ": " + activity.session.getDriverFullName() + "\n" +
                activity.getString(R.string.txt_cellphone) + ": " + activity.driverMobile + "\n" +
                activity.getString(R.string.txt_vehicle_plate) + ": " + activity.session.getVehiclePlate());
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.txt_mi_servicio_taxi_seguro) + "\n");
        share.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.txt_taxi_seguro));
        share.setType("text/plain");
        // The chooser title comes from getText, so any styling in that string resource is kept.
        activity.startActivity(Intent.createChooser(share, activity.getResources().getText(R.string.txt_share_service)));
    }
}
