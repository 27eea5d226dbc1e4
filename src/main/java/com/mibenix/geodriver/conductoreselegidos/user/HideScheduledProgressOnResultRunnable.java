/*
 * Posted from the handler's onSuccess when the code is not 1, when creationFailed is set, or when
 * the code cannot be read; it ends the form's loading state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class HideScheduledProgressOnResultRunnable implements Runnable {


  final ConfirmScheduledServiceResponseHandler parent;

  HideScheduledProgressOnResultRunnable(ConfirmScheduledServiceResponseHandler parent) {
    this.parent = parent;
  }


  @Override
  public void run() {
    // Turns off the form's loading state through the static setLoading. It is posted with
    // runOnUiThread.
    ConfirmScheduledServiceFullFormActivity.setLoading(parent.activity, false);
  }
}
