package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;

/**
 * Empty handler. The button press alone closes the dialog, and the app keeps running.
 */
class LeaveAppCancelListener implements DialogInterface.OnClickListener {

	final LeaveAppDialogFragment2 dialogFragment;
	
	LeaveAppCancelListener(LeaveAppDialogFragment2 dialogFragment) {
		this.dialogFragment = dialogFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
	}

}
