/*
 * Opens ConfirmAddressActivity for a tapped favorite address, sending its stored address,
 * complement and coordinates and leaving the region fields empty.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;
import com.mibenix.geodriver.conductoreselegidos.user.model.FavoriteAddress;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

	final FavoriteAddressResponseHandler handler;
	
    FavoriteItemClickListener(FavoriteAddressResponseHandler handler) {
		this.handler = handler;
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	// getItemAtPosition returns the adapter's entry, which FavoriteAddressResponseHandler
    	// built as a FavoriteAddress, so the cast matches the list contents.
    	FavoriteAddress favoriteAddress = (FavoriteAddress) handler.listView.getItemAtPosition(position);
    	
        Intent intent = new Intent(handler.activity, ConfirmAddressActivity.class);

    	intent.putExtra(AppConstants.EXTRA_ADDRESS, favoriteAddress.getOriginAddress());
    	intent.putExtra(AppConstants.EXTRA_COMPLEMENT, favoriteAddress.getOriginComplement());
    	intent.putExtra(AppConstants.EXTRA_LOCALITY, "");
        intent.putExtra(AppConstants.EXTRA_SUB_ADMIN_AREA, "");
        intent.putExtra(AppConstants.EXTRA_ADMIN_AREA, "");
        intent.putExtra(AppConstants.EXTRA_COUNTRY_NAME, "");
        intent.putExtra(AppConstants.EXTRA_COUNTRY_CODE, "");
        // Coordinates travel as strings, as on the map path; a latitude of -12.5 becomes "-12.5".
        intent.putExtra(AppConstants.EXTRA_LATITUDE, String.valueOf(favoriteAddress.getOriginLatitude()));
        intent.putExtra(AppConstants.EXTRA_LONGITUDE, String.valueOf(favoriteAddress.getOriginLongitude()));
		// Passes true here, where the map path passes false.
		intent.putExtra(AppConstants.EXTRA_HIDE_SAVE_ADDRESS, true);
        
    	handler.activity.startActivity(intent);
    }
}
