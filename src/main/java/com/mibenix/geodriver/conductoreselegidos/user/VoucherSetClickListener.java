/*
 * Handles the voucher dialog's confirm button: it copies the code, company and password into the
 * host activity and checks their trimmed lengths. On success it sends the request and closes the
 * dialog. The dialog view is read through the stored voucherView, and the activity through the
 * ConfirmFormClickListener that created this listener.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class VoucherSetClickListener implements View.OnClickListener {

	final ConfirmFormClickListener owner;
	final View voucherView;
	final AlertDialog voucherDialog;
	
    VoucherSetClickListener(ConfirmFormClickListener owner, View voucherView, AlertDialog voucherDialog) {
		this.owner = owner;
		this.voucherView = voucherView;
		this.voucherDialog = voucherDialog;
	}

	@Override
    public void onClick(View v) {
        boolean cancel = false;
        View focusView = null;
        
        EditText voucherCodeView = (EditText) voucherView.findViewById(R.id.voucher);
    	EditText voucherCompanyView = (EditText) voucherView.findViewById(R.id.voucher_company);
    	EditText voucherPasswordView = (EditText) voucherView.findViewById(R.id.voucher_password);

        // Store values at the time of the voucher confirmation.
    	owner.activity.voucherCode = voucherCodeView.getText().toString();
    	owner.activity.voucherCompanyCode = voucherCompanyView.getText().toString();
    	// Values are stored before validation, so a rejected code or company entry reappears when
    	// the form listener reopens the dialog and appends it.
    	owner.activity.voucherPassword = voucherPasswordView.getText().toString();

        // The minimum trimmed lengths are 1 for the code and 2 for the company and password: " 7 "
        // passes as a code, while "A" fails as a company.
        if (TextUtils.isEmpty(owner.activity.voucherCode.trim()) || owner.activity.voucherCode.trim().length() < 1) {
        	voucherCodeView.setError(owner.activity.getString(R.string.error_request_taxi_voucher_code));
            focusView = voucherCodeView;
            cancel = true;
        }
        
        if (TextUtils.isEmpty(owner.activity.voucherCompanyCode.trim()) || owner.activity.voucherCompanyCode.trim().length() < 2) {
        	voucherCompanyView.setError(owner.activity.getString(R.string.error_request_taxi_voucher_company_code));
            focusView = voucherCompanyView;
            cancel = true;
        }

        // The password check runs last, so when several fields fail the later one keeps focus;
        // with an empty code and an empty password, focus goes to the password field.
        if (TextUtils.isEmpty(owner.activity.voucherPassword.trim()) || owner.activity.voucherPassword.trim().length() < 2) {
        	voucherPasswordView.setError(owner.activity.getString(R.string.error_request_taxi_voucher_password));
            focusView = voucherPasswordView;
            cancel = true;
        }
        
        // Each failing check sets focusView, so focusView is non-null whenever cancel is true.
        if (cancel) {
            // There was an error; don't send the request and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
        	owner.activity.requestService();
        	voucherDialog.dismiss();
        }
    }
}
