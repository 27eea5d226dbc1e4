/*
 * Handles the leave-app dialog's cancel button. Its onClick does nothing, so a press only
 * dismisses the dialog and has no other effect.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;

class LeaveAppCancelListener implements DialogInterface.OnClickListener {

	final ScheduledMapLeaveAppDialogFragment dialogFragment;
	
	LeaveAppCancelListener(ScheduledMapLeaveAppDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
	}

}
