/*
 * Click handler on ConfirmScheduledServiceFullFormActivity that reads the form's driverMobile when
 * tapped and, if it holds a number, starts a direct call to it.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class ScheduledFormCallDriverListener implements View.OnClickListener {


  final ConfirmScheduledServiceFullFormActivity activity;

  ScheduledFormCallDriverListener(ConfirmScheduledServiceFullFormActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onClick(View v) {

    // TextUtils.isEmpty also returns true for null, so together the tests let only a non-empty
    // string through.
    if (activity.driverMobile != null && !TextUtils.isEmpty(activity.driverMobile)) {
      // ACTION_CALL dials without confirmation and needs the CALL_PHONE permission. A null or
      // empty number does nothing.
      Intent intent = new Intent(Intent.ACTION_CALL);
      intent.setData(Uri.parse("tel:" + activity.driverMobile));
      activity.startActivity(intent);
    }
  }
}
