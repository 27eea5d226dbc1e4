/*
 * Runs on the UI thread once TaxiStatusPoller's loop ends and switches off the activity's loading
 * state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class StatusPollStopRunnable implements Runnable {


  final TaxiStatusPoller poller;

  StatusPollStopRunnable(TaxiStatusPoller poller) {
    this.poller = poller;
  }


  @Override
  public void run() {
    poller.owner.activity.updateLoadingState(false);
  }
}
