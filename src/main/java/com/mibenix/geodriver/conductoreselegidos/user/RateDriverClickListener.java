/*
 * On click, posts a driver rating for the current service to the server. It builds the request
 * from the ids in the activity's session and the RatingBar value, and shows loading until
 * RateDriverResponseHandler answers.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

class RateDriverClickListener implements View.OnClickListener {

    final RateDriverActivity activity;

    RateDriverClickListener(RateDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A new client is made on each click. The post runs asynchronously, so onClick returns at
        // once.
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        params.put("service_id", Integer.toString(activity.session.getServiceId()));
        params.put("user_id", Integer.toString(activity.session.getUserId()));
        params.put("driver_id", Integer.toString(activity.session.getDriverId()));
        params.put("vehicle_id", Integer.toString(activity.session.getVehicleId()));
        // The rating is sent as the float's text form; for example, 4 stars gives "4.0".
        params.put("rating", String.valueOf(activity.ratingBar.getRating()));
        params.put("device", "android");

        // Loading is switched on before the post, so it is already on when any callback turns it
        // off.
        activity.setLoading(true);

		// The handler receives this listener, not the activity, and reaches the activity through
		// listener.activity.
		client.post("https://app.example/index.php/mobile/index/pTaxiServiceRateDriver", params, new RateDriverResponseHandler(RateDriverClickListener.this));
    }
}
