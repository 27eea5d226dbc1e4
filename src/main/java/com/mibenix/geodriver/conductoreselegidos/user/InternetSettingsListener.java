/*
 * Opens the device's general settings screen from the internet dialog, not a network-specific
 * page, then cancels the dialog. The activity is started through the fragment's host.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class InternetSettingsListener implements DialogInterface.OnClickListener {

	final InternetDialogFragment dialogFragment;
	
	InternetSettingsListener(InternetDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent viewIntent = new Intent(Settings.ACTION_SETTINGS);
		dialogFragment.startActivity(viewIntent);
		dialog.cancel();
	}
}
