/*
 * Positive-button handler for the exit question shown by ScheduledMapLeaveAppDialogFragment.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;

/**
 * Reaches the activity through the fragment's field to call exitApp.
 */
class ScheduledMapLeaveAppConfirmListener implements DialogInterface.OnClickListener {

	final ScheduledMapLeaveAppDialogFragment dialogFragment;

	ScheduledMapLeaveAppConfirmListener(ScheduledMapLeaveAppDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The fragment sets this field from getActivity() in onCreateDialog, so it is filled
		// before the button can be pressed.
		dialogFragment.activity.exitApp();
	}

}
