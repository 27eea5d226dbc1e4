/*
 * Receives the server reply to a password change started from ProfileActivity. Three onFailure
 * overloads cover error bodies that arrive as plain text, a JSON array or a JSON object. Each one
 * logs the body when present and posts a runnable that turns off loading. onSuccess reads the
 * numeric code and shows a dialog for it: 1 means changed, 0 means the current password is wrong,
 * and 2 means the password could not be changed.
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

class ProfilePasswordResponseHandler extends JsonHttpResponseHandler {

    final ProfileActivity activity;

    ProfilePasswordResponseHandler(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

        super.onFailure(statusCode, headers, response, throwable);

		// The body may be null, for example when no response arrived, so it is only logged when
		// present.
		if (response != null) {

			Log.e("errorResponse: ", response);
		}

        // Loading is turned off through runOnUiThread, so the view change runs on the UI thread
        // whichever thread delivers the callback.
        activity.runOnUiThread(new ProfileFailureTextHideProgress(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);

		// A null array body is skipped; loading is turned off either way.
		if (errorResponse != null){

			Log.e("errorResponse: ", errorResponse.toString());
		}

        activity.runOnUiThread(new ProfileFailureArrayHideProgress(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);

		// A null object body is skipped; loading is turned off either way.
		if (errorResponse != null) {

			Log.e("errorResponse: ", errorResponse.toString());
		}

        activity.runOnUiThread(new ProfileFailureObjectHideProgress(this));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        super.onSuccess(statusCode, headers, response);

		// A null response would throw here, before any code is read.
		Log.e("Response: ", response.toString());

		try {

			Integer code = response.getInt("code");
			// These values are read only to require them. If any is missing, getString throws
			// JSONException, no dialog is shown, and loading is never turned off.
			response.getString("message");
			response.getString("operation");
			response.getString("lang");

			// A code other than 0, 1 or 2 shows no dialog but still reaches the loading-off step
			// below.
			switch(code) {

				case 1:
					// Each dialog is themed through a ContextThemeWrapper around the activity with
					// R.style.AlertDialogCustom.
					AlertDialog alertSuccessful = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
					alertSuccessful.setTitle(activity.getString(R.string.profile_alertdialog_response_title));
					alertSuccessful.setMessage(activity.getString(R.string.profile_alertdialog_response_password_changed_successful));
					alertSuccessful.show();
					break;

				case 0:
					AlertDialog alertError0 = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
					alertError0.setTitle(activity.getString(R.string.profile_alertdialog_response_title));
					alertError0.setMessage(activity.getString(R.string.profile_alertdialog_response_error_current_password_wrong));
					alertError0.show();
					break;

				case 2:
					AlertDialog alertError2 = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
					alertError2.setTitle(activity.getString(R.string.profile_alertdialog_response_title));
					alertError2.setMessage(activity.getString(R.string.profile_alertdialog_response_error_could_not_change_password));
					alertError2.show();
					break;
			}

			// Reached only when every field was read, after any dialog has been shown.
			activity.runOnUiThread(new ProfileSuccessHideProgress(this));
		}
		catch (JSONException e) {

			e.printStackTrace();
		}
    }
}
