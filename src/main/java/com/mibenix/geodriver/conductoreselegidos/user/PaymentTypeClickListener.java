/*
 * Opens a themed list dialog of payment types on click; PaymentTypeSelectListener applies the
 * picked entry and is given this listener so it can reach the activity.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

class PaymentTypeClickListener implements View.OnClickListener {


  final ConfirmAddressActivity activity;

  PaymentTypeClickListener(ConfirmAddressActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onClick(View v) {
    ContextThemeWrapper themeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogCustom);
    AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);

    builder.setTitle(R.string.txt_payment_type)
        .setItems(R.array.array_payment_types, new PaymentTypeSelectListener(this));

    builder.create().show();
  }
}
