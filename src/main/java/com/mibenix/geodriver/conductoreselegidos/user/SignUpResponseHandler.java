/*
 * Handles the sign-up server reply. A success callback reads a numeric code: 1 shows a
 * non-cancelable dialog whose button leads to sign-in, while 0, 2 and 3 show error dialogs, and 3
 * also moves focus to the email field. After the switch, and also when a field cannot be read,
 * SignUpResetRunnable is posted to the UI thread. Each failure overload logs the error body when
 * present and posts a runnable that only hides progress.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignUpResponseHandler extends JsonHttpResponseHandler {
    final SignUpActivity activity;

    SignUpResponseHandler(SignUpActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Log.e("Response: ", response.toString());
        try {
            // If code, message, operation or lang is missing or has the wrong type, the
            // JSONException skips every dialog and goes straight to the catch.
            Integer code = response.getInt("code");
            String message = response.getString("message");
            String operation = response.getString("operation");
            String lang = response.getString("lang");
            switch (code) {
                case 0:
                    // The dialog variable is declared in case 0 but also assigned in cases 2 and
                    // 3; all cases of a Java switch share one scope, so moving or removing case 0
                    // breaks those assignments.
                    AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.signup_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.signup_alertdialog_response_error_wrong_validation));
                    dialog.show();
                    break;
                case 1:
                    // setCancelable(false) stops back from dismissing this dialog, so the only way
                    // on is the continue button, whose SignUpSuccessDialogListener opens sign-in.
                    new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                            .setTitle(activity.getString(R.string.txt_signin_success_dialog_fragment_title))
                            .setMessage(activity.getString(R.string.txt_signin_success_dialog_fragment_message))
                            .setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.btn_signin_success_dialog_fragment_continue), new SignUpSuccessDialogListener(this)).create().show();
                    break;
                case 2:
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.signup_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.signup_alertdialog_response_error_creating_the_user));
                    dialog.show();
                    break;
                case 3:
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.signup_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.signup_alertdialog_response_error_email_already_in_use));
                    dialog.show();
                    // Focus goes to the email field so a different address can be typed at once.
                    activity.emailField.requestFocus();
                    break;
                // Other codes show nothing; progress is still hidden just below.
                default:
            }
            activity.runOnUiThread(new SignUpResetRunnable(this));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new SignUpResetRunnable(this));
        }
    }

    /**
     * The three failure overloads cover a plain-text, JSON array or JSON object error body; each
     * logs the body if present and hides progress without showing a dialog.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        super.onFailure(statusCode, headers, errorResponse, e);
        if (errorResponse != null) {
            Log.e("errorResponse: ", errorResponse);
        }
        activity.runOnUiThread(new SignUpStringErrorRunnable(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        if (errorResponse != null) {
            Log.e("errorResponse: ", errorResponse.toString());
        }
        activity.runOnUiThread(new SignUpArrayErrorRunnable(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        if (errorResponse != null) {
            Log.e("errorResponse: ", errorResponse.toString());
        }
        activity.runOnUiThread(new SignUpObjectErrorRunnable(this));
    }
}
