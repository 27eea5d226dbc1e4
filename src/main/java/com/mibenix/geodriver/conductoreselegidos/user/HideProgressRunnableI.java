package com.mibenix.geodriver.conductoreselegidos.user;

class HideProgressRunnableI implements Runnable {


  final ConfirmAddressResponseHandler owner;

  HideProgressRunnableI(ConfirmAddressResponseHandler owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    // Turns the loading state off, the same as the other HideProgressRunnable classes.
    owner.activity.updateLoadingState(false);
  }
}
