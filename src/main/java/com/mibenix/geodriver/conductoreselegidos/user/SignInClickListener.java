package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

/**
 * Forwards a tap to the sign-in activity's attemptLogIn; the listener keeps no state beyond that
 * activity.
 */
class SignInClickListener implements View.OnClickListener {
    final SignInActivity activity;

    SignInClickListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogIn();
    }
}
