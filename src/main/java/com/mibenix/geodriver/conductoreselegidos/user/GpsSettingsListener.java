/*
 * Opens the device's location-source settings screen from the GPS dialog, then cancels that
 * dialog. The activity is started through the fragment, so the fragment must still be attached
 * when the button is pressed.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GpsSettingsListener implements DialogInterface.OnClickListener {

	final GpsDialogFragment dialogFragment;

	GpsSettingsListener(GpsDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		dialogFragment.startActivity(viewIntent);
		dialog.cancel();
	}

}
