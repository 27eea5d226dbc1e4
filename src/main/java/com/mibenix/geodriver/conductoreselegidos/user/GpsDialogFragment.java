/*
 * Builds a dialog telling the user that location is off, themed with the app's custom alert style.
 * Its one settings button is handled by GpsSettingsListener, which opens the system location
 * settings. Unlike the error dialog, it stays cancelable.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

@SuppressLint("ValidFragment")
public class GpsDialogFragment extends DialogFragment {

	/**
	 * Used only as the base context for the themed builder.
	 */
	final MainMapForScheduledServiceActivity activity;

	public GpsDialogFragment(MainMapForScheduledServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
		builder.setTitle(R.string.txt_main_map_gps_dialog_fragment_title);
		builder.setMessage(R.string.txt_main_map_gps_dialog_fragment_message);
		builder.setPositiveButton(R.string.btn_main_map_gps_dialog_fragment_settings, new GpsSettingsListener(this));
		// Create the AlertDialog object and return it
		return builder.create();
	}
}
