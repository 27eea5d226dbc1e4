/*
 * Handles a click on the cancel-request button. It sets requestSent on the activity, hides the
 * button and switches the title to the cancel-in-progress text.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

class ConfirmAddressCancelListener implements View.OnClickListener {

	final ConfirmAddressActivity activity;
	
	ConfirmAddressCancelListener(ConfirmAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestSent = true;
		activity.cancelRequestButton.setVisibility(View.GONE);
		activity.findingTaxiTitle.setText(R.string.txt_request_taxi_cancel_progress);
	}

}
