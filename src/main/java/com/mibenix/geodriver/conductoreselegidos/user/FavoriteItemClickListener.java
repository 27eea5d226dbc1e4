package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mibenix.geodriver.conductoreselegidos.user.constants.AppConstants;
import com.mibenix.geodriver.conductoreselegidos.user.model.FavoriteAddress;

/**
 * Opens ConfirmAddressActivity for a tapped favorite, filling only the origin.
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

	final FavoriteAddressResponseHandler handler;
	
    FavoriteItemClickListener(FavoriteAddressResponseHandler handler) {
		this.handler = handler;
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	// The cast holds because the adapter is built from FavoriteAddress objects.
    	FavoriteAddress favoriteAddress = (FavoriteAddress) handler.listView.getItemAtPosition(position);
    	
        Intent intent = new Intent(handler.activity, ConfirmAddressActivity.class);

    	intent.putExtra(AppConstants.EXTRA_ORIGIN_ADDRESS, favoriteAddress.getOriginAddress());
    	intent.putExtra(AppConstants.EXTRA_ORIGIN_COMPLEMENT, favoriteAddress.getOriginComplement());
    	// Destination and country extras are sent as empty strings, so the receiver gets "" rather
    	// than null.
    	intent.putExtra(AppConstants.EXTRA_DESTINATION_ADDRESS, "");
        intent.putExtra(AppConstants.EXTRA_DESTINATION_COMPLEMENT, "");
        intent.putExtra(AppConstants.EXTRA_DESTINATION_REFERENCE, "");
        intent.putExtra(AppConstants.EXTRA_COUNTRY, "");
        intent.putExtra(AppConstants.EXTRA_COUNTRY_CODE, "");
        // Coordinates travel as strings, for example 4.6097 becomes "4.6097", matching the string
        // extras sent from the map screen.
        intent.putExtra(AppConstants.EXTRA_LATITUDE, String.valueOf(favoriteAddress.getOriginLatitude()));
        intent.putExtra(AppConstants.EXTRA_LONGITUDE, String.valueOf(favoriteAddress.getOriginLongitude()));
		intent.putExtra(AppConstants.EXTRA_FROM_FAVORITES, true);
        
    	handler.activity.startActivity(intent);
    }
}
