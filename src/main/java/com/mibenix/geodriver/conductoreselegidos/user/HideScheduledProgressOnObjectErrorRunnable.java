/*
 * Posted by ConfirmScheduledServiceResponseHandler for a failure whose body parses as a JSON
 * object, once creationFailed is already true; run() only forwards the handler's activity to
 * setLoading.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class HideScheduledProgressOnObjectErrorRunnable implements Runnable {


  final ConfirmScheduledServiceResponseHandler parent;

  HideScheduledProgressOnObjectErrorRunnable(ConfirmScheduledServiceResponseHandler parent) {
    this.parent = parent;
  }


  @Override
  public void run() {
    // Turns off the form's loading state through the static setLoading. It is posted with
    // runOnUiThread.
    ConfirmScheduledServiceFullFormActivity.setLoading(parent.activity, false);
  }
}
