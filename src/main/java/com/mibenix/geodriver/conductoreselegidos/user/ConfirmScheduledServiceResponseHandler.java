/*
 * Receives the reply to the scheduled-service creation request sent from
 * ConfirmScheduledServiceFullFormActivity and writes the outcome back into that activity: its
 * creationFailed flag, its session, or a dialog on its window. Loading ends through the
 * HideScheduledProgress*Runnable classes, each built with this handler and reaching the form
 * through its activity field, so that field is the only link between them. A success reply
 * branches on its numeric code, and only code 1 stores the service and moves on to
 * ScheduledServiceResponseActivity.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the scheduled-service request. Every failure variant sets creationFailed
 * and hides the progress on the UI thread. A successful reply either opens the next screen or
 * shows an error dialog, depending on its code.
 */
class ConfirmScheduledServiceResponseHandler extends JsonHttpResponseHandler {


  /**
   * Package-visible so the hide-progress runnables can read it, and final so every runnable built
   * from this handler targets the same form.
   */
  final ConfirmScheduledServiceFullFormActivity activity;

  ConfirmScheduledServiceResponseHandler(ConfirmScheduledServiceFullFormActivity activity) {
    super();
    this.activity = activity;
  }




  /**
   * The HTTP library calls this overload when the error body is not JSON; errorResponse is the raw
   * text and may be null.
   */
  @Override
  public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
    super.onFailure(statusCode, headers, errorResponse, throwable);

    // Set before the runnable is posted, so the flag already reads true by the time the loading
    // state is turned off.
    activity.creationFailed = true;
    activity.runOnUiThread(new HideScheduledProgressOnStringErrorRunnable(this));

    // Logging is skipped when no body came back.
    if (errorResponse != null)
      Log.e("errorResponse: ", errorResponse);
  }



  /**
   * Overload for an error body that parsed as a JSON array.
   */
  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);

    activity.creationFailed = true;
    activity.runOnUiThread(new HideScheduledProgressOnArrayErrorRunnable(this));

    if (errorResponse != null)
      Log.e("errorResponse: ", errorResponse.toString());
  }



  /**
   * Overload for an error body that parsed as a JSON object.
   */
  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);

    activity.creationFailed = true;
    activity.runOnUiThread(new HideScheduledProgressOnObjectErrorRunnable(this));

    if (errorResponse != null)
      Log.e("errorResponse: ", errorResponse.toString());
  }



  /**
   * Unlike the failure callbacks, this one does not call the parent implementation.
   */
  @Override
  public void onSuccess(int statusCode, Header[] header, JSONObject response) {
    // The full reply, including any service data, goes to the log at error level on every success.
    Log.e("Response rTaxiService: ", response.toString());

    // A JSONException below hides the progress, but any other exception is only logged and leaves
    // the progress showing.
    try {

      // A missing code key throws before any branch runs. No dialog appears, and only the progress
      // is hidden.
      Integer code = response.getInt("code");

      // Only code 1 leaves this screen. Codes 0, 2 to 5, 8 and 9 each show a titled error dialog,
      // and any other code shows nothing.
      switch (code) {

        // For a reply of {"code":0} the wrong-validation dialog shows, then the check after the
        // switch posts the hide because 0 is not 1.
        case 0:
          // Each error case builds a new AlertDialog on the AlertDialogCustom theme, with a title
          // and message but no buttons.
          AlertDialog alertDialog = new AlertDialog.Builder(
              new ContextThemeWrapper(activity, R.style.AlertDialogCustom)
          ).create();
          alertDialog.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
          alertDialog.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_wrong_validation));
          alertDialog.show();
          break;

        case 1:
          // The service is saved before navigating, so the session already holds it when the new
          // screen starts.
          activity.session.saveGeodriverServiceResponse(response.toString());
          Intent intent = new Intent(activity, ScheduledServiceResponseActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
          activity.startActivity(intent);
          // Finishing after the start drops the form, so back from the response screen does not
          // return to it.
          activity.finish();
          break;

        case 2:
          AlertDialog alertDialog3 = new AlertDialog.Builder(
              new ContextThemeWrapper(activity, R.style.AlertDialogCustom)
          ).create();
          alertDialog3.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
          alertDialog3.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_has_a_service_already));
          alertDialog3.show();
          break;

        case 3:
          AlertDialog alertDialog4 = new AlertDialog.Builder(
              new ContextThemeWrapper(activity, R.style.AlertDialogCustom)
          ).create();
          alertDialog4.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
          alertDialog4.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_no_data_service_information_returned));
          alertDialog4.show();
          break;

        case 4:
          AlertDialog alertDialog5 = new AlertDialog.Builder(
              new ContextThemeWrapper(activity, R.style.AlertDialogCustom)
          ).create();
          alertDialog5.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
          alertDialog5.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_user_does_not_exist));
          alertDialog5.show();
          break;

        case 5:
          AlertDialog alertDialog6 = new AlertDialog.Builder(
              new ContextThemeWrapper(activity, R.style.AlertDialogCustom)
          ).create();
          alertDialog6.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
          alertDialog6.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_creating_the_service));
          alertDialog6.show();
          break;
        case 8:
          AlertDialog alertDialog7 = new AlertDialog.Builder(
              new ContextThemeWrapper(activity, R.style.AlertDialogCustom)
          ).create();
          alertDialog7.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
          alertDialog7.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_validating_the_voucher));
          alertDialog7.show();
          break;
        case 9:
          AlertDialog alertDialog8 = new AlertDialog.Builder(
              new ContextThemeWrapper(activity, R.style.AlertDialogCustom)
          ).create();
          alertDialog8.setTitle(activity.getString(R.string.confirm_address_alertdialog_response_title));
          alertDialog8.setMessage(activity.getString(R.string.confirm_address_alertdialog_response_error_validating_the_voucher_password));
          alertDialog8.show();
          break;
      }


      // Progress is hidden for every code other than 1, including unlisted ones. On code 1 the
      // activity finishes instead.
      if (activity.creationFailed || code != 1) {
        // This handler never clears creationFailed, so if an earlier failure left it true, even a
        // code 1 reply posts this hide. Comparing the Integer with 1 unboxes it, so the check
        // tests the value.
        activity.runOnUiThread(new HideScheduledProgressOnResultRunnable(this));
      }
    } catch (JSONException jsonException) {

      // Reached when code is absent or not a number; a string such as "1" still parses, because
      // getInt converts numeric strings.
      Log.e("JSONException : ", jsonException.toString());
      // Here creationFailed is left as it was; only the loading state is turned off.
      activity.runOnUiThread(new HideScheduledProgressOnResultRunnable(this));

    } catch (Exception exception) {

      // Any other exception is only logged, so it does not escape the callback.
      Log.e("Exception : ", exception.toString());
    }
  }
}
