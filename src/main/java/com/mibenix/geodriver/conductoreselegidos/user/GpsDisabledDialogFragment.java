/*
 * Builds the themed dialog that appears when both location providers are off. Its single button
 * hands off to OpenLocationSettingsListener, which opens the system location settings. No
 * setCancelable call is made, so a back press can still close it.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

@SuppressLint("ValidFragment")
public class GpsDisabledDialogFragment extends DialogFragment {

	final MainMapActivity activity;
	
	public GpsDisabledDialogFragment(MainMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
		builder.setTitle(R.string.txt_main_map_gps_dialog_fragment_title);
		builder.setMessage(R.string.txt_main_map_gps_dialog_fragment_message);
		builder.setPositiveButton(R.string.btn_main_map_gps_dialog_fragment_settings, new OpenLocationSettingsListener(this));

		return builder.create();
	}
}
