/*
 * Picks the screen shown after the splash. Users who are not logged in go to sign-in. Logged-in
 * users go, in this order of priority, to the service map for a taxi service, to the
 * scheduled-service response for the other service kind, or to the main map when neither is held.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.util.Log;

class SplashRouter implements Runnable {


  final SplashActivity activity;

  SplashRouter(SplashActivity activity) {
    this.activity = activity;
  }


  @Override
  public void run() {
    Intent intent;

    if (activity.session.isLoggedIn()) {

      if (activity.session.hasTaxiService()) {
        Log.e("SERVICIO: ", "YES");
        intent = new Intent(activity, ServiceMapActivity.class);
      } else if (activity.session.hasGeodriverTaxiService()) {
        Log.e("SERVICIO: ", "YES");
        intent = new Intent(activity, ScheduledServiceResponseActivity.class);
      } else {
        Log.e("MAIN MAP: ", "YES");
        intent = new Intent(activity, MainMapForScheduledServiceActivity.class);
      }
    } else {
      Log.e("LOG IN: ", "YES");
      intent = new Intent(activity, SignInActivity.class);
    }


    activity.startActivity(intent);
    // Finishing removes the splash so Back does not return to it.
    activity.finish();
  }
}
