/*
 * Confirms the date-time dialog. It builds a calendar from the pickers and switches the activity
 * to scheduled assignment. It keeps the moment as a fixed-pattern string for the request, shows a
 * localized long form on screen, then closes the dialog.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class DateTimeSetListener implements View.OnClickListener {


  final ConfirmAddressDateTimePickerListener parent;
  final AlertDialog dialog;
  final View dialogView;

  DateTimeSetListener(
      ConfirmAddressDateTimePickerListener parent,
      View dialogView, AlertDialog dialog) {
    this.parent = parent;
    this.dialogView = dialogView;
    this.dialog = dialog;
  }


  @Override
  public void onClick(View v) {
    DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
    TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

    // DatePicker months are zero-based, as GregorianCalendar expects, so they pass through
    // unchanged; no seconds are given, so the stored string always ends in :00.
    Calendar calendar = new GregorianCalendar(
        datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
        timePicker.getCurrentHour(), timePicker.getCurrentMinute()
    );


    parent.activity.assignmentMode = "scheduled";
    Date time = calendar.getTime();

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    parent.activity.scheduledDate = dateFormat.format(time);

    String dateTimeString =
        DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM)
            .format(calendar.getTime());

    // Uppercases only the first character, so a weekday name that the locale writes in lowercase
    // starts with a capital letter.
    dateTimeString = dateTimeString.substring(0, 1).toUpperCase() +
        dateTimeString.substring(1);

    parent.activity.scheduledDateView.setText(dateTimeString);
    dialog.dismiss();
  }
}
