/*
 * Switches the activity back to immediate pickup: assignment mode becomes gps, and the scheduled
 * date string is emptied so no earlier choice from DateTimeSetListener lingers. The label is then
 * reset and the dialog closed.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.View;

class PickUpNowListener implements View.OnClickListener {


  final ConfirmAddressDateTimePickerListener parent;
  final AlertDialog dialog;

  PickUpNowListener(ConfirmAddressDateTimePickerListener parent, AlertDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }


  @Override
  public void onClick(View v) {

    parent.activity.assignmentMode = "gps";
    parent.activity.scheduledDate = "";
    parent.activity.scheduledDateView.setText(parent.activity.getString(R.string.confirm_address_text_view_pick_up_me_rigth_now));
    dialog.dismiss();
  }
}
