/*
 * Click handler on the scheduled map that starts MenuActivity.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

/**
 * Opens the menu on top of this screen. This activity is not finished, so back returns here.
 */
class ScheduledMapOpenMenuClickListener implements View.OnClickListener {

	final MainMapForScheduledServiceActivity activity;
	
	ScheduledMapOpenMenuClickListener(MainMapForScheduledServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Si se elige esta opción, vamos al menú
		Intent nextActivity = new Intent(activity, MenuActivity.class);
		// No intent flags are set, so the menu opens in the current task above the map, unlike the
		// screen changes that pass NEW_TASK.
		activity.startActivity(nextActivity);
	}

}
