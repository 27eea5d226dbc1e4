/*
 * Closes the voucher dialog without sending. The stored code and company are cleared while the
 * password is left as is, the scheduled-date label is reset to the pickup-now text, and the dialog
 * is dismissed.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.View;

class VoucherCancelListener implements View.OnClickListener {


  final RequestTaxiClickListener parent;
  final AlertDialog dialog;

  VoucherCancelListener(RequestTaxiClickListener parent, AlertDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }


  @Override
  public void onClick(View v) {

    parent.activity.voucherCode = "";
    parent.activity.voucherCompanyCode = "";
    parent.activity.scheduledDateView.setText(parent.activity.getString(R.string.confirm_address_text_view_pick_up_me_rigth_now));
    dialog.dismiss();
  }
}
