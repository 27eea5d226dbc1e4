package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

/**
 * Opens the menu on top of this screen. This activity is not finished, so back returns here.
 */
class OpenMenuClickListener2 implements View.OnClickListener {

	final MainMapForScheduledServiceActivity activity;
	
	OpenMenuClickListener2(MainMapForScheduledServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Si se elige esta opción, vamos al menú
		Intent nextActivity = new Intent(activity, MenuActivity.class);
		activity.startActivity(nextActivity);
	}

}
