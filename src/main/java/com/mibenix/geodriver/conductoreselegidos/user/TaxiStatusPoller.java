/*
 * Polls a pending request in a loop, posting the user, service and language on each pass with a
 * synchronous client. Because the client is synchronous, TaxiStatusResponseHandler has updated the
 * shared activity flags before the five-second sleep. The loop stops once the session's status is
 * no longer 1 or a failure has set creationError. StatusPollStopRunnable then clears the loading
 * state on the UI thread.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.Locale;

class TaxiStatusPoller implements Runnable {


  final ConfirmAddressResponseHandler owner;

  TaxiStatusPoller(ConfirmAddressResponseHandler owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    Log.e("rTaxiServiceStatus: ", "YES");

    int maximoTimeOutIntentos = 10;

    String serviceURL = "https://api.taxi.example/index.php/mobile/index/";
    SyncHttpClient client = new SyncHttpClient();
    RequestParams params = new RequestParams();

    params.put("user_id", Integer.toString(owner.activity.session.getUserId()));
    params.put("service_id", Integer.toString(owner.activity.session.getServiceId()));
    params.put("lang", Locale.getDefault().getLanguage());

    Integer intentosTemporales = 0;

    // Polls the service status every 5 seconds; after too many attempts the service gets cancelled.
    while (owner.activity.session.getServiceStatus() == 1 && !owner.activity.creationError) {
      ++intentosTemporales;

      // Passes 1 to 9 query the status. Pass 10 marks the request cancelled and sent, so it posts
      // to the cancel endpoint and resets the count, as does every later pass while requestSent
      // holds.
      if (intentosTemporales >= maximoTimeOutIntentos) {
        owner.activity.serviceCanceled = true;
        owner.activity.requestSent = true;
      }

      String targetUrl = serviceURL + "rTaxiServiceStatus";

      if (owner.activity.requestSent) {
        targetUrl = serviceURL + "pCancelTaxiService";
        intentosTemporales = 0;
      }

      client.post(targetUrl, params, new TaxiStatusResponseHandler(this));

      try {
        Thread.sleep(5000);
      } catch (InterruptedException ignored) {
        Thread.currentThread().interrupt();
      }
    }

    owner.activity.runOnUiThread(new StatusPollStopRunnable(this));
  }
}
