/*
 * Opens the date-time dialog on each click by inflating a fresh picker layout and building a
 * themed AlertDialog. Its set and clear buttons get listeners that reach the activity through this
 * listener and close the same dialog. No dialog is kept between clicks.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

class DateTimePickerClickListener implements View.OnClickListener
{
    final ConfirmScheduledServiceFullFormActivity activity;

    DateTimePickerClickListener(ConfirmScheduledServiceFullFormActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        View view = View.inflate(activity, R.layout.dialog_date_time_picker, null);
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
                activity, R.style.AlertDialogDateTimeCustom)).create();

        view.findViewById(R.id.date_time_set).setOnClickListener(
                new DateTimeSetClickListener(this, view, alertDialog));

        view.findViewById(R.id.date_time_clear).setOnClickListener(
                new DateTimeClearClickListener(this, alertDialog));

        // The view is attached only after both buttons are wired, so the dialog never shows
        // buttons without listeners.
        alertDialog.setView(view);
        alertDialog.show();
    }
}
