/*
 * Closes the menu screen when the attached view is clicked, by finishing the MenuActivity given at
 * construction.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MenuActivity activity;

    BackClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
