package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibenix.geodriver.conductoreselegidos.user.common.AppConstants;

/**
 * Order of checks: a location provider first (GPS or network is enough), then connectivity, then
 * the required fields.
 */
class ScheduleRequestClickListener implements View.OnClickListener {

    final MainMapForScheduledServiceActivity activity;

    ScheduleRequestClickListener(MainMapForScheduledServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //Próxima pantalla: vamos a la pantalla de confirmación del servicio programado
        activity.text1 = activity.addressEdit.getText().toString();

        if (!activity.isGpsEnabled() && !activity.isNetworkEnabled()) {
            GpsDialogFragment dialogFragment = new GpsDialogFragment(activity);
            dialogFragment.a(activity.f(), "GPS");
        } else if (!activity.isNetworkAvailable()) {
            InternetDialogFragment internetDialogFragment = new InternetDialogFragment(activity);
            internetDialogFragment.a(activity.f(), "INTERNET");
        } else {
            // Whitespace-only values count as empty. All eight fields are required, with
            // text5/text6 as latitude/longitude and text7/text8 as the sub-admin and admin areas.
            if (TextUtils.isEmpty(activity.text1.trim())
                    || TextUtils.isEmpty(activity.text2.trim())
                    || TextUtils.isEmpty(activity.text3.trim())
                    || TextUtils.isEmpty(activity.text4.trim())
                    || TextUtils.isEmpty(activity.text7.trim())
                    || TextUtils.isEmpty(activity.text8.trim())
                    || TextUtils.isEmpty(activity.text5.trim())
                    || TextUtils.isEmpty(activity.text6.trim())) {

                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment(activity);
                errorDialogFragment.a(activity.f(), "ERROR");
            } else {

                Intent nextActivity2 = new Intent(activity, ConfirmScheduledServiceFullFormActivity.class);

                nextActivity2.putExtra(AppConstants.EXTRA_ADDRESS, activity.text1);
                // Address details are always sent empty and the option flag always false from this
                // screen.
                nextActivity2.putExtra(AppConstants.EXTRA_ADDRESS_DETAILS, "");
                nextActivity2.putExtra(AppConstants.EXTRA_CITY, activity.text2);
                nextActivity2.putExtra(AppConstants.EXTRA_COUNTRY_NAME, activity.text3);
                nextActivity2.putExtra(AppConstants.EXTRA_COUNTRY_CODE, activity.text4);
                nextActivity2.putExtra(AppConstants.EXTRA_SUB_ADMIN_AREA, activity.text7);
                nextActivity2.putExtra(AppConstants.EXTRA_ADMIN_AREA, activity.text8);
                nextActivity2.putExtra(AppConstants.EXTRA_LATITUDE, activity.text5);
                nextActivity2.putExtra(AppConstants.EXTRA_LONGITUDE, activity.text6);
                nextActivity2.putExtra(AppConstants.EXTRA_OPTION_FLAG, false);
                activity.startActivity(nextActivity2);
            }
        }
    }
}
