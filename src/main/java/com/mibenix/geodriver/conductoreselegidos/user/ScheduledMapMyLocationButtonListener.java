/*
 * Handles taps on the map's my-location button for MainMapForScheduledServiceActivity. It asks the
 * fused location API for the last fix and moves the camera there. It then stores the point in the
 * activity's searchLatLng and starts a GeocodeAddressTask.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class ScheduledMapMyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {

	final MainMapForScheduledServiceActivity activity;

	ScheduledMapMyLocationButtonListener(MainMapForScheduledServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMyLocationButtonClick() {
		// With no known location nothing else happens, and the method still returns true.
		activity.lastLocation = LocationServices.FusedLocationApi.getLastLocation(activity.apiClient);
		if (activity.lastLocation != null) {

			LatLng lastLatLng = new LatLng(activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude());

			if (lastLatLng != null && activity.map != null) {
				activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, 14.0F));
				// searchLatLng is set before the lookup task starts, and a new task replaces the
				// previous reference.
				activity.searchLatLng = lastLatLng;
				activity.searchTask = new GeocodeAddressTask(activity);
				activity.searchTask.execute((Void) null);
			}
		}
		// Returning true tells the map the tap was consumed, so the built-in move to the user's
		// location does not also run.
		return true;
	}
}
