/*
 * Builds a modal error dialog for the scheduled-service map screen, themed with the app's custom
 * alert style. Its single exit button is handled by ErrorDialogExitListener.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

@SuppressLint("ValidFragment")
public class ErrorDialogFragment extends DialogFragment {

    /**
     * Serves only as the base context for the themed dialog builder.
     */
    final MainMapForScheduledServiceActivity activity;

    public ErrorDialogFragment(MainMapForScheduledServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        // With setCancelable(false), back presses and outside taps cannot dismiss the dialog. The
        // exit button is the only way to close it.
        builder.setTitle(R.string.txt_main_map_error_dialog_fragment_title)
                .setCancelable(false)
                .setMessage(R.string.txt_main_map_error_dialog_fragment_message)
                .setPositiveButton(R.string.btn_main_map_error_dialog_fragment_exit,
                        new ErrorDialogExitListener(this));
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
