/*
 * Handles the server reply to the service-state request made by ScheduledServiceResponseActivity.
 * Each failure overload sets activity.requestFailed, logs any body and posts a runnable that stops
 * loading. onSuccess stores the whole reply in the session when it holds an integer code, then
 * stops loading in every case.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScheduledServiceResponseHandler extends JsonHttpResponseHandler {

    final ScheduledServiceResponseActivity activity;

    ScheduledServiceResponseHandler(ScheduledServiceResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

        super.onFailure(statusCode, headers, response, throwable);

        // requestFailed is set before loading is turned off, so the flag is already true when the
        // UI thread runs the runnable.
        activity.requestFailed = true;

		if (response != null) {

			Log.e("errorResponse: ", response);
		}

        activity.runOnUiThread(new ScheduledServiceFailureTextHideProgress(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);

        // Every failure shape sets the same flag, so the activity cannot tell text, array and
        // object errors apart by it.
        activity.requestFailed = true;

		if (errorResponse != null){

			Log.e("errorResponse: ", errorResponse.toString());
		}

        activity.runOnUiThread(new ScheduledServiceFailureArrayHideProgress(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);

        activity.requestFailed = true;

		if (errorResponse != null) {

			Log.e("errorResponse: ", errorResponse.toString());
		}

        activity.runOnUiThread(new ScheduledServiceFailureObjectHideProgress(this));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        super.onSuccess(statusCode, headers, response);

		// A null response would throw here, before anything is saved.
		Log.e("Response rTaxiService: ", response.toString());

		try {

			// The value is read only to check that a code exists. Without one, getInt throws, and
			// the reply is not saved.
			response.getInt("code");

            // The full reply is stored as its JSON text, not as separate fields.
            activity.session.saveTaxiServiceResponse(response.toString());
		}
		catch (JSONException e) {

			e.printStackTrace();
		}

        // This step sits outside the try, so loading stops whether or not the reply was saved.
        activity.runOnUiThread(new ScheduledServiceSuccessHideProgress(this));
    }
}
