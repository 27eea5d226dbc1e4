/*
 * Forwards a click to ProfileActivity.attemptChangePassword; the password change itself is handled
 * by the activity.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

class ProfileButtonListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileButtonListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptChangePassword();
    }
}
