/*
 * Click handler that takes the user from the scheduled-service form to ServiceMapActivity,
 * replacing the form rather than stacking on top of it.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

class ScheduledFormOpenServiceMapListener implements View.OnClickListener {


  final ConfirmScheduledServiceFullFormActivity activity;

  ScheduledFormOpenServiceMapListener(ConfirmScheduledServiceFullFormActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, ServiceMapActivity.class);
    // Same flag pair the scheduled-service handler uses when it opens the response screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
    activity.startActivity(intent);
    // Finishing drops this form, so back does not return to it.
    activity.finish();
  }
}
