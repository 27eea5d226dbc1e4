/*
 * Builds the non-cancelable leave confirmation for MainMapActivity. The yes button goes through
 * LeaveAppConfirmListener to MainMapActivity.leaveApp. The no button goes to StayInAppListener,
 * whose empty body leaves the dialog to close itself.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

@SuppressLint("ValidFragment")
public class LeaveAppDialogFragment extends DialogFragment {

	/**
	 * Not final because onCreateDialog reassigns it; LeaveAppConfirmListener reads it when the yes
	 * button is pressed.
	 */
	MainMapActivity activity;
	
	// The system rebuilds the dialog with this one after a rotation or a restore.
	public LeaveAppDialogFragment() {
	}

	public LeaveAppDialogFragment(MainMapActivity activity) {
		this.activity = activity;
	}
    
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Taking the host from getActivity fills the field even when the no-argument constructor
		// created this fragment, so the yes listener gets an activity; the cast requires the host
		// to be a MainMapActivity.
		activity = (MainMapActivity) getActivity();
    	AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        
    	builder.setTitle(R.string.txt_main_map_leave_app_dialog_fragment_title)
       		   .setCancelable(false)
    	       .setMessage(R.string.txt_main_map_leave_app_dialog_fragment_message)
               .setPositiveButton(R.string.btn_main_map_leave_app_dialog_fragment_yes, new LeaveAppConfirmListener(this))
               .setNegativeButton(R.string.btn_main_map_leave_app_dialog_fragment_not, new StayInAppListener(this));
        
    	return builder.create();
      }
}
