/*
 * Opens the system location source settings from the GPS dialog and then cancels the dialog.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
	
	final GpsDisabledDialogFragment fragment;
	
	OpenLocationSettingsListener(GpsDisabledDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Start the settings screen from the fragment.
		fragment.startActivity(intent);
		dialog.cancel();
	}
}
