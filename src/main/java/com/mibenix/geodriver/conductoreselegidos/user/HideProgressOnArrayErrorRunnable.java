/*
 * Runnable that holds a ConfirmAddressResponseHandler and, when run, calls
 * updateLoadingState(false) on that handler's activity, keeping no other state.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class HideProgressOnArrayErrorRunnable implements Runnable {


  final ConfirmAddressResponseHandler owner;

  HideProgressOnArrayErrorRunnable(ConfirmAddressResponseHandler owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    // Turns the loading state off, the same as the other HideProgressOn*Runnable classes.
    owner.activity.updateLoadingState(false);
  }
}
