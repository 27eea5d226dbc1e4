/*
 * Handles the scheduled-service request button on the scheduled map. It first copies the edited
 * street text into addressStreet, then checks location providers, then network connectivity, then
 * that every address field is filled. The first failing check shows its dialog (tagged GPS,
 * INTERNET or ERROR) and stops there. Only when all three checks pass does it start
 * ConfirmScheduledServiceFullFormActivity with the address as intent extras.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;

class ScheduleRequestClickListener implements View.OnClickListener {

    final MainMapForScheduledServiceActivity activity;

    ScheduleRequestClickListener(MainMapForScheduledServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //Próxima pantalla: vamos a la pantalla de confirmación del servicio programado
        activity.addressStreet = activity.addressEdit.getText().toString();

        // The GPS dialog appears only when both GPS and network location are off. Either one being
        // on is enough to go on to the connectivity check.
        if (!activity.isGpsEnabled() && !activity.isNetworkEnabled()) {
            GpsDialogFragment dialogFragment = new GpsDialogFragment(activity);
            dialogFragment.show(activity.getSupportFragmentManager(), "GPS");
        } else if (!activity.isNetworkAvailable()) {
            InternetDialogFragment internetDialogFragment = new InternetDialogFragment(activity);
            internetDialogFragment.show(activity.getSupportFragmentManager(), "INTERNET");
        } else {
            // Whitespace-only values count as empty. All eight fields are required, with
            // addressState/addressArea as the sub-admin and admin areas.
            if (TextUtils.isEmpty(activity.addressStreet.trim())
                    || TextUtils.isEmpty(activity.addressCity.trim())
                    || TextUtils.isEmpty(activity.addressCountry.trim())
                    || TextUtils.isEmpty(activity.addressCountryCode.trim())
                    || TextUtils.isEmpty(activity.addressState.trim())
                    || TextUtils.isEmpty(activity.addressArea.trim())
                    || TextUtils.isEmpty(activity.addressLatitude.trim())
                    || TextUtils.isEmpty(activity.addressLongitude.trim())) {

                // Any single blank field lands here, e.g. an addressArea of "  ". The trim calls
                // require every field to be non-null.
                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment(activity);
                errorDialogFragment.show(activity.getSupportFragmentManager(), "ERROR");
            } else {

                // The city goes under EXTRA_LOCALITY. The complement is always sent empty, and the
                // hide-save-address flag is always false.
                Intent nextActivity2 = new Intent(activity, ConfirmScheduledServiceFullFormActivity.class);

                nextActivity2.putExtra(AppConstants.EXTRA_ADDRESS, activity.addressStreet);
                nextActivity2.putExtra(AppConstants.EXTRA_COMPLEMENT, "");
                nextActivity2.putExtra(AppConstants.EXTRA_LOCALITY, activity.addressCity);
                nextActivity2.putExtra(AppConstants.EXTRA_COUNTRY_NAME, activity.addressCountry);
                nextActivity2.putExtra(AppConstants.EXTRA_COUNTRY_CODE, activity.addressCountryCode);
                nextActivity2.putExtra(AppConstants.EXTRA_SUB_ADMIN_AREA, activity.addressState);
                nextActivity2.putExtra(AppConstants.EXTRA_ADMIN_AREA, activity.addressArea);
                nextActivity2.putExtra(AppConstants.EXTRA_LATITUDE, activity.addressLatitude);
                nextActivity2.putExtra(AppConstants.EXTRA_LONGITUDE, activity.addressLongitude);
                nextActivity2.putExtra(AppConstants.EXTRA_HIDE_SAVE_ADDRESS, false);
                activity.startActivity(nextActivity2);
            }
        }
    }
}
