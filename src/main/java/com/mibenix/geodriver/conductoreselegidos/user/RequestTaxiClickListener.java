/*
 * Validates the pickup address and its complement when a request is made, then branches on payment
 * type. Voucher payments first open a dialog whose set and cancel buttons are handled by
 * VoucherSetListener and VoucherCancelListener. Other payments show the cancel button and send the
 * request at once. Field values are copied into the activity before checking, so they are stored
 * even when invalid.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

class RequestTaxiClickListener implements View.OnClickListener {


  final ConfirmAddressActivity activity;

  RequestTaxiClickListener(ConfirmAddressActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onClick(View v) {
    activity.session = new UserSession(activity.getApplicationContext());


    activity.startLocationField.setError(null);
    activity.originComplementField.setError(null);
    activity.address = activity.startLocationField.getText().toString();
    activity.complement = activity.originComplementField.getText().toString();

    boolean cancel = false;
    View focusView = null;


    // Fewer than four characters after trimming fails; for example " ab " trims to two characters
    // and is rejected.
    if (TextUtils.isEmpty(activity.address.trim()) || activity.address.trim().length() < 4) {
      activity.startLocationField.setError(activity.getString(R.string.error_request_taxi_start_address_required));
      focusView = activity.startLocationField;
      cancel = true;
    }


    // Both checks run so each bad field shows its error; if both fail, focus goes to the
    // complement field because it is assigned last.
    if (TextUtils.isEmpty(activity.complement.trim()) || activity.complement.trim().length() < 4) {
      activity.originComplementField.setError(activity.getString(R.string.error_request_taxi_complement_required));
      focusView = activity.originComplementField;
      cancel = true;
    }

    // The else binds to the voucher if below, so neither branch runs unless both fields passed.
    if (cancel)
      focusView.requestFocus();
    else

    if (TextUtils.equals(activity.paymentType, "voucher")) {
      View dialogView = View.inflate(activity, R.layout.dialog_voucher_information, null);
      ContextThemeWrapper themeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogDateTimeCustom);
      AlertDialog alertDialog = new AlertDialog.Builder(themeWrapper).create();

      EditText txtVoucherCode = (EditText) dialogView.findViewById(R.id.voucher);
      EditText txtVoucherCompanyCode = (EditText) dialogView.findViewById(R.id.voucher_company);

      // Prefills the dialog with any code and company kept from an earlier attempt.
      txtVoucherCode.append(activity.voucherCode);
      txtVoucherCompanyCode.append(activity.voucherCompanyCode);

      View voucherButton = dialogView.findViewById(R.id.voucher_set);
      voucherButton.setOnClickListener(new VoucherSetListener(this, dialogView, alertDialog));

      View cancelButton = dialogView.findViewById(R.id.voucher_cancel);
      cancelButton.setOnClickListener(new VoucherCancelListener(this, alertDialog));

      alertDialog.setView(dialogView);
      alertDialog.show();
    }
    else {
      activity.cancelRequestButton.setVisibility(View.VISIBLE);
      activity.sendRequest();
    }
  }

}
