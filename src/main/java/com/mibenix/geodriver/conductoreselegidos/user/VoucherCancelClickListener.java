/*
 * Handles the voucher dialog's cancel button. It clears the stored voucher and company codes so
 * the next dialog opens empty, and resets the scheduled-date label to the pick-up-now text. It
 * then closes the dialog without sending a request.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.View;

class VoucherCancelClickListener implements View.OnClickListener {

	final ConfirmFormClickListener owner;
	final AlertDialog dialog;
	
    VoucherCancelClickListener(ConfirmFormClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
    	owner.activity.voucherCode = "";
    	owner.activity.voucherCompanyCode = "";
		owner.activity.scheduledDateText.setText(owner.activity.getString(R.string.confirm_address_text_view_pick_up_me_rigth_now));
		dialog.dismiss();
    }
}
