/*
 * Ignores clicks on the main map. A view given this listener consumes taps with no effect.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.view.View;

class MainMapNoOpClickListener implements View.OnClickListener {

	final MainMapActivity activity;
	
	MainMapNoOpClickListener(MainMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// No hace nada
	}

}
