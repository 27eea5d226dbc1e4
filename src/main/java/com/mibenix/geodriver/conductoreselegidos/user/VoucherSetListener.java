/*
 * Accepts the voucher dialog: it copies code, company code and password into the activity and
 * checks them. On success it sends the request and closes the dialog; on failure the dialog stays
 * open with the errors shown.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class VoucherSetListener implements View.OnClickListener {


  final RequestTaxiClickListener parent;
  final AlertDialog dialog;
  final View dialogView;

  VoucherSetListener(
      RequestTaxiClickListener parent,
      View dialogView, AlertDialog dialog) {
    this.parent = parent;
    this.dialogView = dialogView;
    this.dialog = dialog;
  }


  @Override
  public void onClick(View v) {
    EditText txtVoucherCode = (EditText) dialogView.findViewById(R.id.voucher);
    EditText txtVoucherCompanyCode = (EditText) dialogView.findViewById(R.id.voucher_company);
    EditText txtVoucherPassword = (EditText) dialogView.findViewById(R.id.voucher_password);

    // Values are stored before validation, so RequestTaxiClickListener prefills the code and
    // company from them on the next attempt even if they failed.
    parent.activity.voucherCode = txtVoucherCode.getText().toString();
    parent.activity.voucherCompanyCode = txtVoucherCompanyCode.getText().toString();
    parent.activity.voucherPassword = txtVoucherPassword.getText().toString();

    boolean cancel = false;
    View focusView = null;


    // The code needs at least one non-blank character, the company code and password at least two;
    // for example "A" passes as a code but fails as a company code.
    if (TextUtils.isEmpty(parent.activity.voucherCode.trim()) || parent.activity.voucherCode.trim().length() < 1) {
      txtVoucherCode.setError(parent.activity.getString(R.string.error_request_taxi_voucher_code));
      focusView = txtVoucherCode;
      cancel = true;
    }


    if (TextUtils.isEmpty(parent.activity.voucherCompanyCode.trim()) || parent.activity.voucherCompanyCode.trim().length() < 2) {
      txtVoucherCompanyCode.setError(parent.activity.getString(R.string.error_request_taxi_voucher_company_code));
      focusView = txtVoucherCompanyCode;
      cancel = true;
    }


    if (TextUtils.isEmpty(parent.activity.voucherPassword.trim()) || parent.activity.voucherPassword.trim().length() < 2) {
      txtVoucherPassword.setError(parent.activity.getString(R.string.error_request_taxi_voucher_password));
      focusView = txtVoucherPassword;
      cancel = true;
    }

    // Every check runs, so focus lands on the last failing field in the order code, company,
    // password.
    if (cancel)
      focusView.requestFocus();
    else {
      parent.activity.sendRequest();
      dialog.dismiss();
    }
  }
}
