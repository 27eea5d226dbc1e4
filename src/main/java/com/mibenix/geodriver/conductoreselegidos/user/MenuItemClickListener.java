/*
 * Routes taps on the menu list by the tapped MenuItem's id. "profile" and "favoriteaddresslist"
 * open their screens on top of the menu, and "logout" clears the session and closes the menu.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mibenix.geodriver.conductoreselegidos.user.activity.menu.MenuItem;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MenuActivity activity;

    MenuItemClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast requires the adapter to hold MenuItem objects; any other type throws
        // ClassCastException.
        MenuItem item = (MenuItem) parent.getItemAtPosition(position);

        String key = item.getId();

		// Any other id is ignored. A null id would throw NullPointerException on equals.
		if ( key.equals("profile") ) {

			Intent intent = new Intent(activity, ProfileActivity.class);
			activity.startActivity(intent);

        } else if( key.equals("favoriteaddresslist") ) {

            Intent intent = new Intent(activity, ListFavoriteAddressActivity.class);
            activity.startActivity(intent);

        } else if ( key.equals("logout") ) {

			// The session is cleared before finish, so the stored login is gone once the menu
			// closes.
			activity.session.clearSession();
			activity.finish();
		} 
	}
}
