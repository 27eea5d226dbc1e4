package com.mibenix.geodriver.conductoreselegidos.user;

class HideProgressRunnableH implements Runnable {


  final ConfirmAddressResponseHandler owner;

  HideProgressRunnableH(ConfirmAddressResponseHandler owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    // Turns the loading state off, the same as the other HideProgressRunnable classes.
    owner.activity.updateLoadingState(false);
  }
}
