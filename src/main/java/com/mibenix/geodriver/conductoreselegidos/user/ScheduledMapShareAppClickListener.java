/*
 * Click handler on the scheduled map that shares a plain-text invitation to the app through the
 * system chooser. It builds the subject, text and title from string resources.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

class ScheduledMapShareAppClickListener implements View.OnClickListener {

    final MainMapForScheduledServiceActivity activity;

    ScheduledMapShareAppClickListener(MainMapForScheduledServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text starts with a newline and the subject ends with one. The chooser is always
        // shown, titled with the share string.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" + activity.getString(R.string.txt_share_app_message));
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + "\n");
        sharingIntent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.app_name));
        // text/plain lets any app that accepts plain text appear in the chooser.
        sharingIntent.setType("text/plain");
        // getText keeps any styling the chooser title resource has, where getString would return
        // plain text.
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getText(R.string.txt_share_service)));
    }
}
