package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

import com.a.a.a.a;
import com.a.a.a.ac;

/**
 * Sends the rating for the current service, user, driver and vehicle taken from the session.
 */
class RateDriverClickListener implements View.OnClickListener {

    final RateDriverActivity activity;

    RateDriverClickListener(RateDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        a client = new a();

        ac params = new ac();

        params.b("service_id", Integer.toString(activity.session.getServiceId()));
        params.b("user_id", Integer.toString(activity.session.getUserId()));
        params.b("driver_id", Integer.toString(activity.session.getDriverId()));
        params.b("vehicle_id", Integer.toString(activity.session.getVehicleId()));
        // The float rating is sent as text; for example, 4.5 stars becomes "4.5".
        params.b("rating", String.valueOf(activity.ratingBar.getRating()));
        params.b("device", "android");

        // Loading is shown before the request, and RateDriverResponseHandler hides it on every
        // outcome.
        activity.setLoading(true);

		client.a("https://app.example/index.php/mobile/index/pTaxiServiceRateDriver", params, new RateDriverResponseHandler(RateDriverClickListener.this));
    }
}
