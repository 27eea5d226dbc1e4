/*
 * Handles the cancel button while a request is pending: it raises the activity's serviceCanceled
 * flag, hides the button so it cannot be pressed again, and changes the progress title to the
 * cancel-in-progress text.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

class CancelProgressClickListener implements View.OnClickListener {


  final ConfirmScheduledServiceFullFormActivity activity;

  CancelProgressClickListener(ConfirmScheduledServiceFullFormActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onClick(View v) {

    activity.serviceCanceled = true;
    activity.cancelRequestButton.setVisibility(View.GONE);
    activity.findingTaxiTitle.setText(R.string.txt_request_taxi_cancel_progress);
  }
}
