/*
 * Runs the lookup on a worker thread between two UI-thread callbacks. onPreExecute marks the
 * search in progress and shows the searching text; onPostExecute or onCancelled then clear
 * activity.lookupTask and the progress flag. Results travel through MainMapActivity fields, not
 * the return value: the background step writes the address, city, country, country code, locality,
 * state, latitude and longitude texts. showAddressResult then copies addressText into
 * addressField, or on false shows a toast and disables the confirm button. The web fallback runs
 * only when the platform lookup throws, not when it returns no addresses.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reverse-geocodes activity.currentPosition in the background and fills the activity's address
 * fields. The platform Geocoder is tried first, then the web geocoding service. True means the
 * fields were written; they may still hold the "unknown" text.
 */
public class MapAddressLookupTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Shared across threads: doInBackground writes its text fields, and the UI-thread callbacks
	 * read them and update its views.
	 */
	final MainMapActivity activity;
	
	public MapAddressLookupTask(MainMapActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {

		Geocoder geocoder = new Geocoder(activity.getBaseContext(), Locale.getDefault());
		// Stays true throughout. Failure is signalled only by the early return-false statements in
		// the web fallback.
		Boolean success = true;
		List<Address> addressList;       

		try {
			// Asks for at most one address. Any exception thrown here or later in this block jumps
			// to the web fallback.
			addressList = geocoder.getFromLocation(activity.currentPosition.latitude, activity.currentPosition.longitude,1);
			// Reset before reading results, so an empty list still returns true with the "unknown"
			// text. stateText and localityText are not reset.
			activity.addressText = activity.getString(R.string.txt_main_map_edit_address_unknown);
			activity.countryText = "";
			activity.countryCodeText = "";
			activity.cityText = "";
			activity.latitudeText = "";
			activity.longitudeText = "";

			if(addressList.size()>0){
				
				// Joins the first address's parts into one string that is only logged at error
				// level. It changes no fields.
				String addressFullText = addressList.get(0).getAddressLine(0)+"; line 1: "+
						 addressList.get(0).getAddressLine(1)+"; admin: "+
				         addressList.get(0).getAdminArea()+"; subadmin: "+
						 addressList.get(0).getSubAdminArea()+"; sublocality: "+
				         addressList.get(0).getSubLocality()+"; code: "+ 
						 addressList.get(0).getCountryCode()+"; featurename: "+
				         addressList.get(0).getFeatureName()+"; thoroughfare: "+
						 addressList.get(0).getThoroughfare()+"; sublocality: "+
				         addressList.get(0).getSubLocality()+"; locality: "+
						 addressList.get(0).getLocality()+"; country: "+
				         addressList.get(0).getCountryName();
				
				Log.e("addressFullText ", addressFullText);
				
				activity.addressText = addressList.get(0).getAddressLine(0);
				activity.countryText = addressList.get(0).getCountryName();
				activity.countryCodeText = addressList.get(0).getCountryCode();

				// This is the second address line. A null line makes split throw a
				// NullPointerException, which is caught, so cityText keeps its empty reset.
				// Example: "Centro, Madrid" gives cityText "Centro".
				String addressLine1 = addressList.get(0).getAddressLine(1);
				String separator = ",";

				try {
					String[] parts = addressLine1.split(separator);				

					activity.cityText = parts[0];
				} catch (NullPointerException ex){
					ex.printStackTrace();
				} 

				// A non-null locality overrides the city taken from the second address line.
				if(addressList.get(0).getLocality() != null){
					activity.cityText = addressList.get(0).getLocality();
				}				
				activity.localityText = addressList.get(0).getSubAdminArea();
				// stateText takes the whole second address line, not the split first part.
				activity.stateText = addressList.get(0).getAddressLine(1);

				// Each missing area is filled from the other. Only when both are null do they take
				// cityText. These lines must run in this order.
				if (activity.stateText == null && activity.localityText != null) activity.stateText = activity.localityText;
				// Example: with stateText null and localityText "Norte", the previous line sets
				// stateText to "Norte", so this line and the next change nothing.
				if (activity.localityText == null && activity.stateText != null) activity.localityText = activity.stateText;
				if (activity.localityText == null && activity.stateText == null) activity.localityText = activity.stateText = activity.cityText;				

				activity.latitudeText = String.valueOf(activity.currentPosition.latitude);
				activity.longitudeText = String.valueOf(activity.currentPosition.longitude);
			}
		} catch (Exception e) {
			// Reached when the platform lookup or the parsing after it throws. All fields are then
			// reset from scratch, including any already written.
			Log.e("Error address", e.toString());

			//Try getting the address from Google Json

			activity.addressText = activity.getString(R.string.txt_main_map_edit_address_unknown);
			activity.countryText = "";
			activity.countryCodeText = "";
			activity.cityText = "";
			// Unlike the platform path, locality and state are reset to null here, so the final
			// checks can fill them from each other or from the city.
			activity.localityText = null;
			activity.stateText = null;
			activity.latitudeText = "";
			activity.longitudeText = "";

			HttpClient httpClient = new DefaultHttpClient();
			// The coordinates go into the query as Java double strings. The request runs
			// synchronously on this worker thread.
			HttpGet httpGet = new HttpGet("https://maps.googleapis.com/maps/api/geocode/json?latlng="+activity.currentPosition.latitude+","+activity.currentPosition.longitude+"&sensor=true");

			String text = "";

			try {
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();

				// A missing entity leaves text empty; the JSON parse then throws, and the task
				// returns false.
				if (entity != null) {
					text = EntityUtils.toString(entity, "UTF-8");
				}
			} catch (ClientProtocolException e1) {
				// A protocol or I/O failure ends the task with false, leaving the just-reset
				// fields in place.
				return false;
			} catch (IOException e1) {
				return false;
			}

			JSONObject jsonObject = new JSONObject();

			try {
				Log.e("jsonText: ", text);
				jsonObject = new JSONObject(text);
			} catch (JSONException e1) {
				e1.printStackTrace();
				return false;
			}

			Log.e("JSON string =>", jsonObject.toString());

			try {

				String status = jsonObject.getString("status");

				// Any other status skips the results but still runs the fill and coordinate steps
				// below. The task then returns true with the "unknown" address and empty city,
				// state and locality.
				if (status.equalsIgnoreCase("OK")) {

					JSONArray results = jsonObject.getJSONArray("results");

					int i = 0;
					// Both do-while loops read index 0 before checking the length. An empty
					// results or address_components array therefore throws a JSONException, and
					// the task returns false.
					do {
						JSONObject resulta = results.getJSONObject(i);

						JSONArray types = resulta.getJSONArray("types");
						JSONArray address_components = resulta.getJSONArray("address_components");
						String type = types.getString(0);

						// Only the result's first type is checked. For street_address or route,
						// the address becomes the text before the first comma, e.g. "Calle 5 #10,
						// Bogotá" gives "Calle 5 #10". For other types it stays "unknown".
						if (type.equalsIgnoreCase("street_address")){

							String formattedAddress = resulta.getString("formatted_address");
							String trimmedAddress = formattedAddress.split(",")[0];

							activity.addressText = trimmedAddress;
						}
						if (type.equalsIgnoreCase("route")){
							String formattedAddress = resulta.getString("formatted_address");
							String trimmedAddress = formattedAddress.split(",")[0];

							activity.addressText = trimmedAddress;
						}			

						int ii =0;
						do
						{
							JSONObject address = address_components.getJSONObject(ii);
							JSONArray typesArray = address.getJSONArray("types");
							// Each component is classified by its first type only. A later match
							// overwrites an earlier one, e.g. a postal_town after a locality
							// replaces cityText.
							String value = typesArray.getString(0);

							if (value.equalsIgnoreCase("locality")){
								activity.cityText = address.getString("long_name");
								

							} else if (value.equalsIgnoreCase("postal_town")){
								activity.cityText = address.getString("long_name");
								

							} else if (value.equalsIgnoreCase("country")){
								activity.countryText = address.getString("long_name");
								activity.countryCodeText = address.getString("short_name");

							} else if (value.equalsIgnoreCase("administrative_area_level_2")) {
								activity.localityText = address.getString("long_name");

							} else if (value.equalsIgnoreCase("administrative_area_level_3")) {
								activity.stateText = address.getString("long_name");
							}


							ii++;
						}
						while (ii < address_components.length());

						// Forces the outer loop to end after one pass, so only the first result is
						// read.
						i=results.length();
					} while (i < results.length());
				}

				// Uses the same fill order as the platform path. Both values are null here when no
				// level-2 or level-3 area was found.
				if (activity.stateText == null && activity.localityText != null) activity.stateText = activity.localityText;
				if (activity.localityText == null && activity.stateText != null) activity.localityText = activity.stateText;
				if (activity.localityText == null && activity.stateText == null) activity.localityText = activity.stateText = activity.cityText;

				activity.latitudeText = String.valueOf(activity.currentPosition.latitude);
				activity.longitudeText = String.valueOf(activity.currentPosition.longitude);
			}

			catch (JSONException e1) {
				Log.e("testing", "Failed to load JSON" + e1.toString());
				e1.printStackTrace();
				return false;
			}
		}
		return success;

	}

	@Override
	protected void onPostExecute(final Boolean success) {
		showAddressResult(success);
	}

	@Override
	protected void onCancelled() {
		// Cancellation skips onPostExecute, so in that case only this method clears the task
		// reference and the progress flag.
		activity.lookupTask = null;
		activity.setSearchInProgress(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The searching text appears at once. It is replaced only on success; on failure it stays
		// in the field.
		activity.setSearchInProgress(true);        
		activity.addressText = activity.getString(R.string.txt_main_map_edit_address_searching);
		activity.addressField.setText(activity.addressText); 
	}

	protected void showAddressResult(Boolean success){
		// Clears the activity's reference to this finished task and its progress flag before
		// handling the result.
		activity.lookupTask = null;
		activity.setSearchInProgress(false);

		if (success) {
			// Pausa breve antes de mostrar la dirección
			try {
				// onPostExecute runs on the main thread, so this sleep holds the UI for 500 ms
				// before the address appears.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// La dirección se obtuvo exitosamente
			activity.addressField.setText(activity.addressText, TextView.BufferType.EDITABLE);
		} else {
			// No se pudo obtener la dirección
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.txt_main_map_toast_address_unknown), Toast.LENGTH_LONG).show();
			// On failure, addressField keeps the searching text and the confirm button is
			// disabled.
			activity.confirmAddressButton.setEnabled(false);
		}
	}
}
