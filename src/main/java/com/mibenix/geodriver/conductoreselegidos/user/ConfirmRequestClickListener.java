/*
 * Handles the main map's request button by checking, in order, the location providers, the
 * network, the geocoded address data and the distance before it opens ConfirmAddressActivity. Each
 * failed check shows its own dialog or toast and stops the flow. Only when all the checks pass is
 * an intent built from the activity's stored address texts.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;

class ConfirmRequestClickListener implements View.OnClickListener {

	final MainMapActivity activity;
	
	ConfirmRequestClickListener(MainMapActivity mainMapActivity) {
		activity = mainMapActivity;
	}

	@Override
	public void onClick(View v) {
		// The address field is read into the activity before any check, so it is stored even when
		// a dialog then stops the flow.
		activity.addressText = activity.addressField.getText().toString();
		
		// The location dialog appears only when both the GPS provider and the network provider are
		// off; one enabled provider is enough to continue.
		if (!activity.isGpsEnabled() && !activity.isNetworkProviderEnabled()) {
    		GpsDisabledDialogFragment noGpsAlert = new GpsDisabledDialogFragment(activity);
    		// Show the dialog with the activity's fragment manager.
    		noGpsAlert.show(activity.getSupportFragmentManager(), "GPS");
        } else if (!activity.isNetworkAvailable()) {
        	InternetDisabledDialogFragment noInternetAlert = new InternetDisabledDialogFragment(activity);
        	noInternetAlert.show(activity.getSupportFragmentManager(), "INTERNET");
        } else {
        	// All eight texts must be non-blank after trimming; a single blank one, such as an
        	// empty countryCodeText, shows the non-cancelable error dialog.
        	if (TextUtils.isEmpty(activity.addressText.trim()) || TextUtils.isEmpty(activity.cityText.trim()) || 
            		TextUtils.isEmpty(activity.localityText.trim()) || TextUtils.isEmpty(activity.stateText.trim()) ||
            		TextUtils.isEmpty(activity.countryText.trim()) || TextUtils.isEmpty(activity.countryCodeText.trim()) ||
            		TextUtils.isEmpty(activity.latitudeText.trim()) || TextUtils.isEmpty(activity.longitudeText.trim())) {
            	ExitErrorDialogFragment endExecution = new ExitErrorDialogFragment(activity);
            	
            	endExecution.show(activity.getSupportFragmentManager(), "ERROR");
            } else {
            	// The limit is strict: a distance of exactly 100 passes, while 100.5 shows the
            	// toast and no screen opens.
            	if(activity.distanceBetweenPoints() > 100) {
            		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.txt_main_map_distance_restriction_message), Toast.LENGTH_LONG).show();
            	} else {
	            	Intent intent = new Intent(activity, ConfirmAddressActivity.class);
	                
	            	intent.putExtra(AppConstants.EXTRA_ADDRESS, activity.addressText);
	            	// The complement is sent empty here and the hide-save flag is false, whereas
	            	// the favorites path sends the stored complement and true.
	            	intent.putExtra(AppConstants.EXTRA_COMPLEMENT, "");
	            	// cityText goes under EXTRA_LOCALITY and localityText under
	            	// EXTRA_SUB_ADMIN_AREA.
	            	intent.putExtra(AppConstants.EXTRA_LOCALITY, activity.cityText);
	                intent.putExtra(AppConstants.EXTRA_SUB_ADMIN_AREA, activity.localityText);
	                intent.putExtra(AppConstants.EXTRA_ADMIN_AREA, activity.stateText);
	                intent.putExtra(AppConstants.EXTRA_COUNTRY_NAME, activity.countryText);
	                intent.putExtra(AppConstants.EXTRA_COUNTRY_CODE, activity.countryCodeText);
	                intent.putExtra(AppConstants.EXTRA_LATITUDE, activity.latitudeText);
	                intent.putExtra(AppConstants.EXTRA_LONGITUDE, activity.longitudeText);
	        		intent.putExtra(AppConstants.EXTRA_HIDE_SAVE_ADDRESS, false);
	                
	            	activity.startActivity(intent);
            	}
            }
        }
	}
}
