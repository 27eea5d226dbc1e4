/*
 * Builds a cancelable dialog reporting that there is no internet connection. Its settings button
 * is handled by InternetSettingsListener.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

@SuppressLint("ValidFragment")
public class InternetDialogFragment extends DialogFragment {

	final MainMapForScheduledServiceActivity activity;
	
	public InternetDialogFragment(MainMapForScheduledServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.txt_main_map_internet_dialog_fragment_title);
		builder.setMessage(R.string.txt_main_map_internet_dialog_fragment_message);
		builder.setPositiveButton(R.string.btn_main_map_internet_dialog_fragment_settings, new InternetSettingsListener(this));
		// Create the AlertDialog object and return it
		return builder.create();
	}
}
