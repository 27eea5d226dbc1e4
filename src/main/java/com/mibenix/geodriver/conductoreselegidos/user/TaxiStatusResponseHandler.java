/*
 * Handles each status or cancel reply for TaxiStatusPoller. Every failure variant sets
 * creationError, which ends the poller's loop at its next check, and logs the body when one
 * exists. A successful reply with code 1 is saved to the session. If the session then reports
 * status 4 while no request is marked sent, requestSent is set and serviceCanceled is cleared.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaxiStatusResponseHandler extends JsonHttpResponseHandler {


  final TaxiStatusPoller poller;

  TaxiStatusResponseHandler(TaxiStatusPoller poller) {
    super();
    this.poller = poller;
  }


@Override
public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    super.onFailure(statusCode, headers, responseString, throwable);

    poller.owner.activity.creationError = true;

    if (responseString != null)
      Log.e("errorResponse: ", responseString);
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);

    poller.owner.activity.creationError = true;

    if (errorResponse != null)
      Log.e("errorResponse: ", errorResponse.toString());
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);

    poller.owner.activity.creationError = true;

    if (errorResponse != null)
      Log.e("errorResponse: ", errorResponse.toString());
  }

  @Override
public void onSuccess(int statusCode, Header[] header, JSONObject response) {
    super.onSuccess(statusCode, header, response);

    Log.e("Response 2 rTaxiService: ", response.toString());

    try {
      // All four keys must be present; a missing or mistyped one throws before anything is saved,
      // and the exception is only printed.
      Integer code = response.getInt("code");
      String message = response.getString("message");
      String operation = response.getString("operation");
      String lang = response.getString("lang");

      if (code == 1) {
        poller.owner.activity.session.saveTaxiServiceResponse(response.toString());


        if (poller.owner.activity.session.getServiceStatus() == 4) {
          // The guard keeps the flags from being reset once a request is already marked sent.
          if (!poller.owner.activity.requestSent) {
            poller.owner.activity.requestSent = true;
            poller.owner.activity.serviceCanceled = false;
          }
        }
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
  }
}
