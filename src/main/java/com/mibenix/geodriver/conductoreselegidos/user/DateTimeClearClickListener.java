/*
 * Clears a scheduled pickup chosen in the dialog built by DateTimePickerClickListener. It writes
 * to the activity held by that parent listener, then closes the dialog that was passed in.
 * DateTimeSetClickListener does the opposite and sets these same fields.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.View;

/**
 * Switches back to an immediate pickup: assignmentMode "gps", an empty scheduled text, and the "right
 * now" button label.
 */
class DateTimeClearClickListener implements View.OnClickListener
{
    final DateTimePickerClickListener parentListener;
    final AlertDialog dialog;

    DateTimeClearClickListener(DateTimePickerClickListener parentListener,
                                      AlertDialog dialog)
    {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        parentListener.activity.assignmentMode = "gps";
        // Only the mode, the formatted string and the label are reset; scheduledDate keeps
        // whatever the last successful pick stored.
        parentListener.activity.scheduledDateValue = "";

        parentListener.activity.scheduledDateText.setText(
                parentListener.activity.getString(
                        R.string.confirm_address_text_view_pick_up_me_rigth_now));

        dialog.dismiss();
    }
}
