package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

/**
 * Forwards a tap to the sign-up activity's attemptSignUp; the listener keeps no state beyond that
 * activity.
 */
class SignUpClickListener implements View.OnClickListener {
    final SignUpActivity activity;

    SignUpClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptSignUp();
    }
}
