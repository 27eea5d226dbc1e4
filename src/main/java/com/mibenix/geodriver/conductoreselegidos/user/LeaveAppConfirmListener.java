package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;

/**
 * Leaves through MainMapActivity's static helper, passing the activity the dialog is shown
 * on.
 */
class LeaveAppConfirmListener implements DialogInterface.OnClickListener {

	final LeaveAppDialogFragment fragment;
	
	LeaveAppConfirmListener(LeaveAppDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
        MainMapActivity.leaveApp(fragment.activity);
	}
}
