/*
 * Keeps a reference to a ConfirmAddressResponseHandler and, each time run() is called, passes
 * false to updateLoadingState on that handler's activity.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class HideProgressOnStringErrorRunnable implements Runnable {


  final ConfirmAddressResponseHandler owner;

  HideProgressOnStringErrorRunnable(ConfirmAddressResponseHandler owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    // Turns the loading state off, the same as the other HideProgressOn*Runnable classes.
    owner.activity.updateLoadingState(false);
  }
}
