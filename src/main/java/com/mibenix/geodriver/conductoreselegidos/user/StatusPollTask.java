package com.mibenix.geodriver.conductoreselegidos.user;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.Locale;
import java.util.TimerTask;

/**
 * Timer task that queries the service status, or cancels the service once the user asked for it.
 */
class StatusPollTask extends TimerTask {
    final ServiceMapActivity activity;

    StatusPollTask(ServiceMapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // A fresh client and parameters are built each run, with ids sent as decimal strings.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", Integer.toString(activity.session.getUserId()));
        params.put("service_id", Integer.toString(activity.session.getServiceId()));
        params.put("lang", Locale.getDefault().getLanguage());
        String url = "https://taxi-api.example/index.php/mobile/index/";
        // Once the cancel button sets cancelRequested, every later run posts the cancel endpoint
        // instead of the status query.
        if (activity.cancelRequested) {
            url += "pCancelTaxiServiceGeodriver";
        } else {
            url += "rTaxiServiceStatus";
        }
        client.post(url, params, new StatusResponseHandler(this));
    }
}
