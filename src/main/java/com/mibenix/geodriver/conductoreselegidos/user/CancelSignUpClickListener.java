/*
 * Finishes the sign-up activity on tap, which closes the screen without sending or saving
 * anything.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

class CancelSignUpClickListener implements View.OnClickListener {
    final SignUpActivity activity;

    CancelSignUpClickListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
