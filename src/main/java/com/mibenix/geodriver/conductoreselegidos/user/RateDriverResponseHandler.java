/*
 * Handles the server reply to the rating post from RateDriverClickListener, reaching the activity
 * through listener.activity. Each failure overload logs any body and posts a runnable that stops
 * loading. onSuccess stops loading first. Then, on code 1, it opens
 * MainMapForScheduledServiceActivity and finishes the rating screen; any other code posts a second
 * loading-off runnable.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RateDriverResponseHandler extends JsonHttpResponseHandler {

    final RateDriverClickListener listener;

    RateDriverResponseHandler(RateDriverClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {

        super.onFailure(statusCode, headers, response, throwable);

		// A null text body is not logged, but loading is still turned off.
		if (response != null) {

			Log.e("errorResponse: ", response);
		}

        listener.activity.runOnUiThread(new RateDriverFailureTextHideProgress(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);

		if (errorResponse != null){

			Log.e("errorResponse: ", errorResponse.toString());
		}

        // Loading goes off through the UI thread, whichever thread delivers this callback.
        listener.activity.runOnUiThread(new RateDriverFailureArrayHideProgress(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

        super.onFailure(statusCode, headers, throwable, errorResponse);

		if (errorResponse != null) {

			Log.e("errorResponse: ", errorResponse.toString());
		}

        listener.activity.runOnUiThread(new RateDriverFailureObjectHideProgress(this));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        super.onSuccess(statusCode, headers, response);

		Log.e("response: ", response.toString());

        // Loading is cleared before the code is read, so it is off even when a missing field
        // throws JSONException below.
        listener.activity.runOnUiThread(new RateDriverSuccessHideProgress(this));

		try {

			Integer code = response.getInt("code");
			// These reads only require the fields. If one is missing, the method throws, which
			// skips the navigation, and the user stays on the rating screen.
			response.getString("message");
			response.getString("operation");
			response.getString("lang");

			// Proceso exitoso
			if(code == 1) {

                Intent intent = new Intent(listener.activity, MainMapForScheduledServiceActivity.class);
                // setFlags replaces any earlier flags. The rating screen is finished right after
                // the start, so Back does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                listener.activity.startActivity(intent);
                listener.activity.finish();
			}
			// Error general
			else {
                // Loading is already off from the step above; this posts setLoading(false) again
                // and shows nothing to the user.
                listener.activity.runOnUiThread(new RateDriverRejectedHideProgress(this));
			}
		}
		catch (JSONException e) {

			e.printStackTrace();
		}
    }
}
