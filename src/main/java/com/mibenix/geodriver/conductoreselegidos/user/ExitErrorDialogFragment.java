/*
 * Builds the themed, non-cancelable error dialog that ConfirmRequestClickListener shows when
 * geocoded address data is missing. It has a single exit button handled by
 * ExitDialogClickListener.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

@SuppressLint("ValidFragment")
public class ExitErrorDialogFragment extends DialogFragment {

	final MainMapActivity activity;
	
	public ExitErrorDialogFragment(MainMapActivity activity) {
		this.activity = activity;
	}
    
	// Builds the dialog shown by this fragment.
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        
    	// setCancelable(false) keeps back presses and outside touches from closing the dialog, so
    	// the exit button is the only way out.
    	builder.setTitle(R.string.txt_main_map_error_dialog_fragment_title)
       		   .setCancelable(false)
    	       .setMessage(R.string.txt_main_map_error_dialog_fragment_message)
               .setPositiveButton(R.string.btn_main_map_error_dialog_fragment_exit, new ExitDialogClickListener(this));
        
    	return builder.create();
      }
}
