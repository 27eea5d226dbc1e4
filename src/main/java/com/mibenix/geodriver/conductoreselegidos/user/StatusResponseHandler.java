/*
 * Handles the reply to one StatusPollTask request, whether that request was a status query or a
 * cancel. Each overridden callback hides progress first. Only when the reply's code is 1 does it
 * store the reply in the session and post a refresh of the service state to the UI thread.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StatusResponseHandler extends JsonHttpResponseHandler {
    final StatusPollTask task;

    StatusResponseHandler(StatusPollTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Posted before parsing, so progress clears even when reading the fields below throws.
        task.activity.runOnUiThread(new StatusHideProgressRunnable(this));
        try {
            Integer code = response.getInt("code");
            String message = response.getString("message");
            String operation = response.getString("operation");
            String lang = response.getString("lang");
            // Any other code, or a reply missing one of the four fields, leaves the stored service
            // unchanged and triggers no refresh.
            if (code.equals(1)) {
                task.activity.session.saveTaxiServiceResponse(response.toString());
                Log.e("Response: ", response.toString());
                task.activity.runOnUiThread(new ServiceStatusUpdateRunnable(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures hide progress but change nothing else, so the next timer run simply tries again.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        task.activity.runOnUiThread(new StatusHideProgressRunnable(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        task.activity.runOnUiThread(new StatusHideProgressRunnable(this));
    }
}
