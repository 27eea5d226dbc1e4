/*
 * Runs on the UI thread for sign-in reply code 2. It hides the progress indicator first, then
 * shows a dialog in the custom theme with the sign-in title and the wrong-password message. The
 * dialog has no buttons, so the user closes it with back.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

class SignInWrongPasswordRunnable implements Runnable {
    final SignInResponseHandler responseHandler;

    SignInWrongPasswordRunnable(SignInResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        responseHandler.activity.setProgressVisible(false);
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(responseHandler.activity, R.style.AlertDialogCustom)).create();
        dialog.setTitle(responseHandler.activity.getString(R.string.signin_alertdialog_response_title));
        dialog.setMessage(responseHandler.activity.getString(R.string.signin_alertdialog_response_error_wrong_password));
        dialog.show();
    }
}
