/*
 * Replaces the map's my-location button behavior: it reads the fused last known location, moves
 * the camera there and starts an address lookup for that position.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {

	final MainMapActivity activity;
	
	MyLocationButtonListener(MainMapActivity mainMapActivity) {
		activity = mainMapActivity;
	}

	// Centers the map on the last known location and looks up its address.
	@Override
	public boolean onMyLocationButtonClick() {
		// getLastLocation can return null when no fix is known, in which case the camera does not
		// move and no lookup starts.
		activity.lastLocation = LocationServices.FusedLocationApi.getLastLocation(activity.apiClient);
    	
    	if (null != activity.lastLocation) {
    		LatLng latLng = new LatLng(
    		activity.lastLocation.getLatitude(),
    		activity.lastLocation.getLongitude());

    		if (null != latLng && null != activity.map) {
    			activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    			activity.currentPosition = latLng;
    			activity.lookupTask = new MapAddressLookupTask(activity);
    			activity.lookupTask.execute((Void) null);

    		}
    	}

    	// Returning true consumes the click, so the map's built-in move-to-location step does not
    	// also run.
    	return true;
	}
}
