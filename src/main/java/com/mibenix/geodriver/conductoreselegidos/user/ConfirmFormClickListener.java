/*
 * Validates the scheduled-service confirmation form when its button is pressed, and either sends
 * the request or first asks for voucher details. The field texts are copied into the activity's
 * fields and each is checked, and the scheduled date must not lie in the past. On success, a
 * non-voucher payment shows the progress bar and calls the activity's requestService directly. A
 * voucher payment instead opens a dialog whose VoucherSetClickListener and
 * VoucherCancelClickListener read and write the activity's voucher fields through this listener's
 * activity reference.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

import java.util.Date;

class ConfirmFormClickListener implements View.OnClickListener {

	/**
	 * Host activity; the voucher dialog listeners reach its fields through this reference.
	 */
	final ConfirmScheduledServiceFullFormActivity activity;
	
    ConfirmFormClickListener(ConfirmScheduledServiceFullFormActivity scheduledServiceActivity) {
		activity = scheduledServiceActivity;
	}

	@Override
    public void onClick(View v) {
        boolean cancel = false;
        View focusView = null;

        // A new UserSession replaces the activity's session on every click, before validation
        // runs, so it is set even when the request is then refused.
        activity.session = new UserSession(activity.getApplicationContext());

        // Reset errors.
        activity.startLocation.setError(null);
        activity.endLocation.setError(null);
        activity.vehiclePlate.setError(null);
        activity.observations.setError(null);

        // Store values at the time of the request attempt.
        activity.startAddress = activity.startLocation.getText().toString();
        activity.destinyAddress = activity.endLocation.getText().toString();
        activity.vehiclePlateValue = activity.vehiclePlate.getText().toString();
        activity.observationsValue = activity.observations.getText().toString();

        // The checks run from the bottom field upward and each failure overwrites focusView, so
        // focus lands on the topmost invalid field. A value passes only when its trimmed length is
        // at least 4: " ab " trims to 2 characters and fails, while "Av 5" passes.
        if (TextUtils.isEmpty(activity.observationsValue.trim()) || activity.observationsValue.trim().length() < 4) {
        	activity.observations.setError(activity.getString(R.string.error_request_taxi_observations_required));
            focusView = activity.observations;
            cancel = true;
        }
        
        if (TextUtils.isEmpty(activity.vehiclePlateValue.trim()) || activity.vehiclePlateValue.trim().length() < 4) {
        	activity.vehiclePlate.setError(activity.getString(R.string.error_request_taxi_vehicle_plate_required));
            focusView = activity.vehiclePlate;
            cancel = true;
        }
        
        if (TextUtils.isEmpty(activity.destinyAddress.trim()) || activity.destinyAddress.trim().length() < 4) {
        	activity.endLocation.setError(activity.getString(R.string.error_request_taxi_end_address_required));
            focusView = activity.endLocation;
            cancel = true;
        }

        if (TextUtils.isEmpty(activity.startAddress.trim()) || activity.startAddress.trim().length() < 4) {
        	activity.startLocation.setError(activity.getString(R.string.error_request_taxi_start_address_required));
            focusView = activity.startLocation;
            cancel = true;
        }
        
        Date currentDate = new Date();
        
        // A past scheduled date only shows a toast and leaves focusView as it was, so if all the
        // fields are valid nothing gets focus.
        if (activity.scheduledDate.before(currentDate)) {
        	Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.confirm_address_text_view_pick_up_invalid_date), Toast.LENGTH_SHORT).show();
        	cancel = true;
        }
        
        if (cancel) {
            // There was an error; don't send the request and focus the first
            // form field with an error, if any.
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
        	
        	// TextUtils.equals is used, so a null paymentType takes the direct-request branch.
        	if (TextUtils.equals(activity.paymentType, "voucher")) {
        		
        		View voucherRequestView = View.inflate(activity, R.layout.dialog_voucher_information, null);
				
				AlertDialog voucherAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogDateTimeCustom)).create();
				
				EditText voucherCode = (EditText) voucherRequestView.findViewById(R.id.voucher);
				EditText voucherCompany = (EditText) voucherRequestView.findViewById(R.id.voucher_company);
                
				// append puts the stored codes into the freshly inflated empty fields, so values
				// kept from an earlier dialog reappear; the cancel listener resets them to empty
				// strings.
				voucherCode.append(activity.voucherCode);
				voucherCompany.append(activity.voucherCompanyCode);
				
				voucherRequestView.findViewById(R.id.voucher_set).setOnClickListener(new VoucherSetClickListener(this, voucherRequestView, voucherAlertDialog));
				voucherRequestView.findViewById(R.id.voucher_cancel).setOnClickListener(new VoucherCancelClickListener(this, voucherAlertDialog));
				
				voucherAlertDialog.setView(voucherRequestView);
				
				voucherAlertDialog.show();
			} else {
				
				// The progress bar is shown before requestService is called; the voucher path
				// calls requestService from VoucherSetClickListener instead.
				activity.progressBar.setVisibility(View.VISIBLE);
	        	
				activity.requestService();
			}
        }
    }
}
