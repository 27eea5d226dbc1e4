/*
 * Finishes the sign-up activity on tap, with the same effect as CancelSignUpClickListener; nothing
 * is sent or saved.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

class CloseSignUpClickListener implements View.OnClickListener {
    final SignUpActivity activity;

    CloseSignUpClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
