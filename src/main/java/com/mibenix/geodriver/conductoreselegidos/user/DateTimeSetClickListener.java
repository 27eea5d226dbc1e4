/*
 * Reads the dialog's date and time pickers and builds the chosen moment in the device's time zone.
 * A moment before now is rejected; otherwise it is stored on the activity held by
 * DateTimePickerClickListener. On success the activity gets assignmentMode "scheduled", a Date, a
 * fixed-format string and a localized label, and the dialog closes. DateTimeClearClickListener
 * reverses the mode, string and label.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class DateTimeSetClickListener implements View.OnClickListener
{
    final DateTimePickerClickListener parentListener;
    final View dialogView;
    final AlertDialog dialog;

    DateTimeSetClickListener(
            DateTimePickerClickListener parentListener, View dialogView, AlertDialog dialog)
    {
        this.parentListener = parentListener;
        this.dialogView = dialogView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

        // DatePicker.getMonth() is zero-based like GregorianCalendar, so it is passed through
        // unchanged; for example, 0 means January. Seconds and milliseconds stay 0.
        Calendar calendar = new GregorianCalendar(
                datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());

        Date now = new Date();
        // A past moment only shows a toast and keeps the dialog open, so the user can pick again.
        // The activity keeps its earlier pickup.
        if (calendar.getTime().before(now))
        {
            Toast.makeText(
                    parentListener.activity.getApplicationContext(),
                    parentListener.activity.getString(
                            R.string.confirm_address_text_view_pick_up_invalid_date),
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            parentListener.activity.assignmentMode = "scheduled";
            parentListener.activity.scheduledDate = calendar.getTime();
            // With seconds always 0 from the calendar above, the stored value always ends in
            // ":00", with hours on a 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            parentListener.activity.scheduledDateValue = sdf.format(
                    parentListener.activity.scheduledDate);
            String dateString = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM).format(
                    calendar.getTime());
            // Upper-cases only the first character, because a FULL date in some locales begins
            // with a lowercase weekday name.
            dateString = dateString.substring(0, 1).toUpperCase() + dateString.substring(1);
            parentListener.activity.scheduledDateText.setText(dateString);
            dialog.dismiss();
        }
    }
}
