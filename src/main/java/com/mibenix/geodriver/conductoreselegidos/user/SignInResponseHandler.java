/*
 * Turns the sign-in server reply into UI. On a success callback it reads a numeric code and either
 * stores the login and moves to the scheduled-service map, or posts a runnable that hides progress
 * and shows the matching error. Each failure overload posts its own runnable that only hides
 * progress. All error-case UI work goes through runOnUiThread, so it does not depend on which
 * thread the callback runs on.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignInResponseHandler extends JsonHttpResponseHandler {
    final SignInActivity activity;

    SignInResponseHandler(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Log.e("Response: ", response.toString());
        try {
            // A reply missing code, message, operation or lang throws here, before the switch, and
            // lands in the catch, which hides progress with no message.
            Integer code = response.getInt("code");
            String message = response.getString("message");
            String operation = response.getString("operation");
            String lang = response.getString("lang");
            // Code 0 means wrong validation, 2 a wrong password and 3 an unknown user, each with
            // its own dialog; code 1 signs in; any other code only hides progress.
            switch (code) {
                case 0:
                    activity.runOnUiThread(new SignInWrongValidationRunnable(this));
                    break;
                case 1:
                    // Stored before startActivity, so the saved login exists by the time the map
                    // screen is created; progress is not hidden on this path because the activity
                    // finishes.
                    activity.session.saveLoginResponse(response.toString());
                    Intent intent = new Intent(activity, MainMapForScheduledServiceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
                    // CLEAR_TOP together with finish() removes the sign-in screen, so back from
                    // the map does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                case 2:
                    activity.runOnUiThread(new SignInWrongPasswordRunnable(this));
                    break;
                case 3:
                    activity.runOnUiThread(new SignInUserNotFoundRunnable(this));
                    break;
                default:
                    activity.runOnUiThread(new SignInDefaultRunnable(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new SignInDefaultRunnable(this));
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
        activity.runOnUiThread(new SignInStringErrorRunnable(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        if (errorResponse != null) {
            Log.e("errorResponse: ", errorResponse.toString());
        }
        activity.runOnUiThread(new SignInArrayErrorRunnable(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        if (errorResponse != null) {
            Log.e("errorResponse: ", errorResponse.toString());
        }
        activity.runOnUiThread(new SignInObjectErrorRunnable(this));
    }
}
