/*
 * Builds the dialog that appears when a location provider works but no network is available. Its
 * button opens the general system settings through OpenSettingsListener.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

@SuppressLint("ValidFragment")
public class InternetDisabledDialogFragment extends DialogFragment {
	
	final MainMapActivity activity;
	
	public InternetDisabledDialogFragment(MainMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Uses the fragment's host activity as the dialog context.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.txt_main_map_internet_dialog_fragment_title);
		builder.setMessage(R.string.txt_main_map_internet_dialog_fragment_message);
		builder.setPositiveButton(R.string.btn_main_map_internet_dialog_fragment_settings, new OpenSettingsListener(this));

		return builder.create();
	}
}
