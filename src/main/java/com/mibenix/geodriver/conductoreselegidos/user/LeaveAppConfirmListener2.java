package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;

/**
 * Reaches the activity through the fragment's field to call exitApp.
 */
class LeaveAppConfirmListener2 implements DialogInterface.OnClickListener {

	final LeaveAppDialogFragment2 dialogFragment;

	LeaveAppConfirmListener2(LeaveAppDialogFragment2 dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialogFragment.activity.exitApp();
	}

}
