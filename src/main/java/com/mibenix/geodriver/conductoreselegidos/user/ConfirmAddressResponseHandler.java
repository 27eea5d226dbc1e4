/*
 * Reacts to the server reply after the user confirms an address to create a taxi service. A
 * success reply carries a numeric code: code 1 stores the whole reply in the session and starts a
 * TaxiStatusPoller on a new thread, while the other known codes show an error dialog. Each failure
 * overload sets the activity's creationError flag and posts a runnable that hides progress on the
 * UI thread. The success path reads that same flag when it decides whether to hide progress, so
 * the failure and success callbacks share state through the activity.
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

class ConfirmAddressResponseHandler extends JsonHttpResponseHandler {
    /**
     * Activity whose session, creationError flag and runOnUiThread every callback here uses; the
     * runnables built below receive this handler rather than the activity.
     */
    final ConfirmAddressActivity activity;

    ConfirmAddressResponseHandler(ConfirmAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.e("Response rTaxiService: ", response.toString());
        try {
            // If code, message, operation or lang is missing, JSONException skips the dialog and
            // only hides progress.
            Integer code = response.getInt("code");
            String message = response.getString("message");
            String operation = response.getString("operation");
            String lang = response.getString("lang");
            AlertDialog dialog;
            // Codes 0, 2, 3, 4, 5, 8 and 9 each show one dialog with the shared title and a
            // code-specific message; codes 6, 7 and any other value fall to default and show
            // nothing.
            switch (code) {
                case 0:
                    // Each error dialog uses the custom alert theme and has no buttons, so the
                    // user closes it with back.
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_wrong_validation));
                    dialog.show();
                    break;
                case 1:
                    // The raw reply is kept in the session as text before the poller starts, and
                    // progress is left visible for this code unless creationError is already set.
                    activity.session.saveTaxiServiceResponse(response.toString());
                    // The poller gets this handler and runs on its own thread, so this callback
                    // returns without waiting for it.
                    new Thread(new TaxiStatusPoller(this)).start();
                    break;
                case 2:
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_has_a_service_already));
                    dialog.show();
                    break;
                case 3:
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_no_data_service_information_returned));
                    dialog.show();
                    break;
                case 4:
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_user_does_not_exist));
                    dialog.show();
                    break;
                case 5:
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_creating_the_service));
                    dialog.show();
                    break;
                case 8:
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_validating_the_voucher));
                    dialog.show();
                    break;
                case 9:
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
                    dialog.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
                    dialog.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_validating_the_voucher_password));
                    dialog.show();
                    break;
                // Unknown codes show no dialog, but they still hide progress through the check
                // below.
                default:
            }
            // Progress is hidden for every code except 1, and for code 1 too once any failure
            // callback has set creationError on this activity. Example: code 4 shows its dialog
            // and hides progress; code 1 with creationError false keeps progress showing while the
            // poller runs; code 1 after an earlier failure hides it.
            if (activity.creationError || !code.equals(1)) {
                activity.runOnUiThread(new HideProgressOnResultRunnable(this));
            }
        } catch (JSONException e) {
            Log.e("JSONException : ", e.toString());
            activity.runOnUiThread(new HideProgressOnResultRunnable(this));
        } catch (Exception e) {
            // Any other exception, such as one raised while building or showing a dialog, is only
            // logged, and progress is left as it was.
            Log.e("Exception : ", e.toString());
        }
    }

    /**
     * The library picks one of the three failure overloads by the shape of the error body; each
     * sets creationError, hides progress on the UI thread and logs the body only when it is
     * present.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        super.onFailure(statusCode, headers, errorResponse, e);
        // Set before the hide runnable is posted; a later success reply on this activity reads it
        // and hides progress even for code 1.
        activity.creationError = true;
        activity.runOnUiThread(new HideProgressOnStringErrorRunnable(this));
        if (errorResponse != null) {
            Log.e("errorResponse: ", errorResponse);
        }
    }

    /**
     * Same handling as the plain-text overload, for an error body that parses as a JSON array.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        activity.creationError = true;
        activity.runOnUiThread(new HideProgressOnArrayErrorRunnable(this));
        if (errorResponse != null) {
            Log.e("errorResponse: ", errorResponse.toString());
        }
    }

    /**
     * Same handling again, for an error body that parses as a JSON object.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        activity.creationError = true;
        activity.runOnUiThread(new HideProgressOnObjectErrorRunnable(this));
        if (errorResponse != null) {
            Log.e("errorResponse: ", errorResponse.toString());
        }
    }
}
