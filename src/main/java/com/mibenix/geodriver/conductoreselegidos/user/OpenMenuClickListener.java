/*
 * Opens MenuActivity from the main map with a plain intent that carries no extras.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {

	final MainMapActivity activity;
	
	OpenMenuClickListener(MainMapActivity mainMapActivity) {
		activity = mainMapActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MenuActivity.class);
        activity.startActivity(intent);
	}
}
