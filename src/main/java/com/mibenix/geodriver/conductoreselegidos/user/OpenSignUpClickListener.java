/*
 * Opens the sign-up screen on tap by starting SignUpActivity; the sign-in activity is not
 * finished, so it stays below on the back stack.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

class OpenSignUpClickListener implements View.OnClickListener {
    final SignInActivity activity;

    OpenSignUpClickListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        activity.startActivity(intent);
    }
}
