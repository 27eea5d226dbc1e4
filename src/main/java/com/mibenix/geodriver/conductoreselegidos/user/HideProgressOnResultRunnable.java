/*
 * Runnable bound at construction to one ConfirmAddressResponseHandler; run() ends the loading
 * state of that handler's activity by calling updateLoadingState(false).
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class HideProgressOnResultRunnable implements Runnable {


  final ConfirmAddressResponseHandler owner;

  HideProgressOnResultRunnable(ConfirmAddressResponseHandler owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    // Turns the loading state off, the same as the other HideProgressOn*Runnable classes.
    owner.activity.updateLoadingState(false);
  }
}
