/*
 * Handles the error dialog's exit button. Its onClick does nothing, so a press only dismisses the
 * dialog, as AlertDialog buttons do.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;

class ErrorDialogExitListener implements DialogInterface.OnClickListener {

	final ErrorDialogFragment dialogFragment;

	ErrorDialogExitListener(ErrorDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}
