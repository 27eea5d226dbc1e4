/*
 * Opens the general system settings screen from the no-internet dialog and then cancels the
 * dialog; the GPS dialog opens the location settings instead.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {
	
	final InternetDisabledDialogFragment fragment;
	
	OpenSettingsListener(InternetDisabledDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		fragment.startActivity(intent);
		dialog.cancel();
	}
}
