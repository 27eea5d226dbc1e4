/*
 * Listener for the leave dialog's no button; its body is empty, and the AlertDialog closes on its
 * own.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;

class StayInAppListener implements DialogInterface.OnClickListener {

	final LeaveAppDialogFragment fragment;
	
	StayInAppListener(LeaveAppDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(DialogInterface dialog, int id) {
		
    }
}
