package com.mibenix.geodriver.conductoreselegidos.user;

class HideScheduledProgressRunnableY implements Runnable {


  final ScheduledServiceResponseHandler2 parent;

  HideScheduledProgressRunnableY(ScheduledServiceResponseHandler2 parent) {
    this.parent = parent;
  }


  @Override
  public void run() {
    // Turns off the form's loading state through the static setLoading. It is posted with
    // runOnUiThread.
    ConfirmScheduledServiceFullFormActivity.setLoading(parent.activity, false);
  }
}
