/*
 * Runs when the continue button of the sign-up success dialog is tapped: it opens the sign-in
 * screen and finishes the sign-up activity.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;

class SignUpSuccessDialogListener implements DialogInterface.OnClickListener {
    final SignUpResponseHandler responseHandler;

    SignUpSuccessDialogListener(SignUpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(responseHandler.activity, SignInActivity.class);
        // CLEAR_TOP brings an existing sign-in screen to the top and removes the screens above it,
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes the email entered here to the sign-in screen under EXTRA_EMAIL.
        intent.putExtra(AppConstants.EXTRA_EMAIL, responseHandler.activity.email);
        responseHandler.activity.startActivity(intent);
        responseHandler.activity.finish();
    }
}
