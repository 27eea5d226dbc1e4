/*
 * Click handler that opens the date-and-time picker for ConfirmAddressActivity. It inflates the
 * picker layout and wraps it in an AlertDialog themed through a ContextThemeWrapper. It then hands
 * the dialog to the set and clear button listeners, which take this listener as their first
 * argument.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

class ConfirmAddressDateTimePickerListener implements View.OnClickListener {


  final ConfirmAddressActivity activity;

  ConfirmAddressDateTimePickerListener(ConfirmAddressActivity activity) {
    this.activity = activity;
  }


  /**
   * Builds a fresh dialog on every click. Both buttons get the same AlertDialog so either can
   * dismiss it. The view is attached before show().
   */
  @Override
  public void onClick(View v) {
    // Inflated with no parent, since the dialog supplies its own container once setView runs.
    View dialogView = View.inflate(activity, R.layout.dialog_date_time_picker, null);
    ContextThemeWrapper themeWrapper = new ContextThemeWrapper(activity, R.style.AlertDialogDateTimeCustom);
    AlertDialog alertDialog = new AlertDialog.Builder(themeWrapper).create();

    View setButton = dialogView.findViewById(R.id.date_time_set);
    setButton.setOnClickListener(new DateTimeSetListener(this, dialogView, alertDialog));

    View clearButton = dialogView.findViewById(R.id.date_time_clear);
    clearButton.setOnClickListener(new PickUpNowListener(this, alertDialog));

    alertDialog.setView(dialogView);
    alertDialog.show();
  }
}
