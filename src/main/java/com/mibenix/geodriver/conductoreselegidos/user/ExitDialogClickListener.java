/*
 * Click listener for the error dialog's exit button; its body is empty, and the AlertDialog closes
 * itself after the press.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
	
	final ExitErrorDialogFragment fragment;
	
	ExitDialogClickListener(ExitErrorDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(DialogInterface dialog, int id) {
		
    }
}
