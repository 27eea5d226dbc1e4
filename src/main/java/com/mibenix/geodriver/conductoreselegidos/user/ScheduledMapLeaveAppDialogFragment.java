/*
 * Builds the exit confirmation shown over MainMapForScheduledServiceActivity as a support-library
 * DialogFragment. Its AlertDialog carries a listener object for each of its two buttons, and both
 * listeners receive the fragment itself.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

/**
 * Exit confirmation that cannot be dismissed with back or an outside touch. "Yes" calls the
 * activity's exitApp through the fragment's activity field. "No" only closes the dialog.
 */
@SuppressLint("ValidFragment")
public class ScheduledMapLeaveAppDialogFragment extends DialogFragment {

	/**
	 * Read by ScheduledMapLeaveAppConfirmListener when Yes is pressed.
	 */
	MainMapForScheduledServiceActivity activity;

	// The system rebuilds the dialog with this one after a rotation or a restore.
	public ScheduledMapLeaveAppDialogFragment() {
	}

	/**
	 * The value given here is replaced in onCreateDialog. This is the constructor the
	 * ValidFragment lint check objects to, hence the suppression on the class.
	 */
	public ScheduledMapLeaveAppDialogFragment(MainMapForScheduledServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The cast fails with ClassCastException if another activity hosts the fragment.
		activity = (MainMapForScheduledServiceActivity) getActivity();
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
		builder.setTitle(R.string.txt_main_map_leave_app_dialog_fragment_title)
		.setCancelable(false)
		.setMessage(R.string.txt_main_map_leave_app_dialog_fragment_message)
		.setPositiveButton(R.string.btn_main_map_leave_app_dialog_fragment_yes,
				new ScheduledMapLeaveAppConfirmListener(this))
				.setNegativeButton(R.string.btn_main_map_leave_app_dialog_fragment_not,
						new LeaveAppCancelListener(this));
		// Create the AlertDialog object and return it
		return builder.create();
	}
}
