/*
 * Turns the map's chosen point (activity.searchLatLng) into address fields on
 * MainMapForScheduledServiceActivity, off the UI thread. onPreExecute shows a searching text and
 * the loading state. doInBackground runs lookupAddress, which tries the platform Geocoder first
 * and, if that throws, falls back to the Google Geocoding web service. Both paths write street,
 * city, country, country code, state, area and coordinates straight into activity fields, which
 * are the state this task shares with the screen. onPostExecute and onCancelled clear
 * activity.searchTask and the loading state. On success the street is shown in the edit box; on
 * failure a toast appears and the confirm button is disabled.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeAddressTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Activity that supplies the input point (searchLatLng) and receives every address field the
	 * lookup writes.
	 */
	final MainMapForScheduledServiceActivity activity;
	
	public GeocodeAddressTask (MainMapForScheduledServiceActivity activity)  {
		this.activity = activity;
	}

	/**
	 * Runs on the background thread. It returns true when the fields were filled, or when the
	 * Geocoder found nothing and the fields hold the unknown-address defaults. It returns false
	 * only when the web fallback fails to fetch or parse.
	 */
	protected Boolean lookupAddress(Void... params) {
		Geocoder geocoder = new Geocoder(activity.getBaseContext(), java.util.Locale.getDefault());
		try {
			List<Address> addresses;
			// At most one result is requested, so index 0 is the only entry read below.
			addresses = geocoder.getFromLocation(activity.searchLatLng.latitude, activity.searchLatLng.longitude, 1);
			// Defaults are set before the results are inspected, so an empty list leaves the
			// unknown-address text and blank fields. State and area are not reset here and keep
			// their earlier values.
			activity.addressStreet = activity.getString(R.string.txt_main_map_edit_address_unknown);
			activity.addressCountry = ""; 
			activity.addressCountryCode = ""; 
			activity.addressCity = "";
			activity.addressLatitude = "";
			activity.addressLongitude = "";
			if (addresses.size() > 0) {
				// The joined text is only written to the log; none of it is stored on the
				// activity.
				String addressFullText = addresses.get(0).getAddressLine(0) + "; line 1: ";
				addressFullText = addressFullText + addresses.get(0).getAddressLine(1) + "; admin: ";
				addressFullText = addressFullText + addresses.get(0).getAdminArea() + "; subadmin: ";
				addressFullText = addressFullText + addresses.get(0).getSubAdminArea() + "; sublocality: ";
				addressFullText = addressFullText + addresses.get(0).getSubLocality() +  "; code: ";
				addressFullText = addressFullText + addresses.get(0).getCountryCode() +  "; featurename: ";
				addressFullText = addressFullText + addresses.get(0).getFeatureName() +  "; thoroughfare: ";
				addressFullText = addressFullText + addresses.get(0).getThoroughfare() +  "; sublocality: ";
				addressFullText = addressFullText + addresses.get(0).getSubLocality() + "; locality: ";
				addressFullText = addressFullText + addresses.get(0).getLocality() + "; country: ";
				addressFullText = addressFullText + addresses.get(0).getCountryName();
				Log.e("addressFullText ", addressFullText);
				activity.addressStreet = addresses.get(0).getAddressLine(0);
				activity.addressCountry = addresses.get(0).getCountryName();
				activity.addressCountryCode = addresses.get(0).getCountryCode();
				String addressLine1 = addresses.get(0).getAddressLine(1);
				String[] parts;
				try {
					parts = addressLine1.split(",");
					activity.addressCity = parts[0]; 
				} catch (NullPointerException e) {
					e.printStackTrace();
				} 
				if (addresses.get(0).getLocality() != null) {
					activity.addressCity = addresses.get(0).getLocality();
				} 
				// State and area back each other up: whichever is null takes the other's value,
				// and if both are null both become the city. For example, state null and area
				// "Downtown" gives state "Downtown".
				activity.addressState = addresses.get(0).getSubAdminArea();
				activity.addressArea = addresses.get(0).getAddressLine(1);
				if (activity.addressArea == null && activity.addressState != null) {
					activity.addressArea = activity.addressState;
				}
				if (activity.addressState == null && activity.addressArea != null) {
					activity.addressState = activity.addressArea;
				}
				if (activity.addressState == null && activity.addressArea == null) {
					activity.addressState = activity.addressArea = activity.addressCity;
				}
				
				// Coordinates are stored as text only when a result was found; otherwise they stay
				// blank.
				activity.addressLatitude = String.valueOf(activity.searchLatLng.latitude);
				activity.addressLongitude = String.valueOf(activity.searchLatLng.longitude);
				return true;
			} 
		} catch (Exception e) {
			Log.e("Error address", e.toString());
			// The geocoder may throw before the defaults above were set, so they are applied again
			// here. State and area are cleared too, so the fallback below fills them for this place.
			activity.addressStreet = activity.getString(R.string.txt_main_map_edit_address_unknown);
			activity.addressCountry = ""; 
			activity.addressCountryCode = ""; 
			activity.addressCity = "";
			activity.addressState = null;
			activity.addressArea = null;
			activity.addressLatitude = "";
			activity.addressLongitude = "";
			//convertir la posición de coordenadas a address utilizando la API de Google

			String uri = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + activity.searchLatLng.latitude + "," + activity.searchLatLng.longitude + "&sensor=true";
			// The HTTP call blocks, which is allowed here because lookupAddress runs on the
			// AsyncTask background thread.
			HttpGet httpGet = new HttpGet(uri);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			StringBuilder stringBuilder = new StringBuilder();
			// If the response has no entity, jsonText stays empty; parsing it then throws
			// JSONException, and the method returns false.
			String jsonText = "";
			try {
				response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
						jsonText = EntityUtils.toString(entity, HTTP.UTF_8);
				}
			} catch (ClientProtocolException e1) {
				// A network or protocol failure ends the lookup with false, so showAddress shows
				// the unknown-address toast.
				return false;
			} catch (IOException e1) {
				return false;
			}
	 
			JSONObject jsonObject = new JSONObject();
			try {
				Log.e("jsonText: ", jsonText);
				jsonObject = new JSONObject(jsonText);
			}catch (JSONException e2) {
			    e2.printStackTrace();
				return false;
			}
			
			Log.e("JSON string =>", jsonObject.toString());
			try {
				// When status is not OK, the results are skipped. The defaults from the catch
				// block then reach the fallback below, so state and area both become the empty
				// city.
				String status = jsonObject.getString("status");
				if(status.equalsIgnoreCase("OK")){
					JSONArray results = jsonObject.getJSONArray("results");
					// Solo se procesa el primer resultado
					int resultIndex = 0;
					// A do-while body runs before its test, so an empty results array makes
					// getJSONObject(0) throw JSONException, and the method returns false.
					do {
						JSONObject jsonobjectRes = results.getJSONObject(resultIndex);
						JSONArray typesArrayName = jsonobjectRes.getJSONArray("types");
						JSONArray addressComponentArray = jsonobjectRes.getJSONArray("address_components");
						// Only the first entry of each types array is checked, so a result that
						// lists "street_address" second is not matched.
						String typesName = typesArrayName.getString(0);
						//Obtener Street Address
						if(typesName.equalsIgnoreCase("street_address"))
						{
							// The street is the text before the first comma of formatted_address:
							// "12 Main St, Springfield, USA" gives "12 Main St". A route result is
							// handled the same way.
							String formatted_address = jsonobjectRes.getString("formatted_address");
							String [] formatted_addressOBJ =  formatted_address.split(",");
							activity.addressStreet = formatted_addressOBJ[0];
						}
						//Obtener Route
						if(typesName.equalsIgnoreCase("route"))
						{
							String formatted_address = jsonobjectRes.getString("formatted_address");
							String [] formatted_addressOBJ =  formatted_address.split(",");
							activity.addressStreet = formatted_addressOBJ[0];
						}	
						//Obtener Address Components			
						int componentIndex = 0;
						// As with results, an empty address_components array throws on index 0 and
						// ends with false.
						do {
							JSONObject jsonobjectAddComArr = addressComponentArray.getJSONObject(componentIndex);
							JSONArray typesArrayNameA = jsonobjectAddComArr.getJSONArray("types");
							String componentType = typesArrayNameA.getString(0);
							
							// Components are matched on their first type only. Locality and
							// postal_town both set the city, so whichever appears later in the
							// array wins. Country supplies both its long and short names.
							if (componentType.equalsIgnoreCase("locality")){
								activity.addressCity = jsonobjectAddComArr.getString("long_name");
							} else if (componentType.equalsIgnoreCase("postal_town")) {
								activity.addressCity = jsonobjectAddComArr.getString("long_name");
							} else if (componentType.equalsIgnoreCase("country")) {
								activity.addressCountry = jsonobjectAddComArr.getString("long_name");
								activity.addressCountryCode = jsonobjectAddComArr.getString("short_name");
							} else if (componentType.equalsIgnoreCase("administrative_area_level_2")) {
								activity.addressState = jsonobjectAddComArr.getString("long_name");
							} else if (componentType.equalsIgnoreCase("administrative_area_level_3")) {
								activity.addressArea = jsonobjectAddComArr.getString("long_name");
							}
							
							componentIndex++;
						} while (componentIndex < addressComponentArray.length());
						// Setting the index to the array length ends the outer loop after the
						// first pass.
						resultIndex = results.length();
					} while (resultIndex < results.length());
					
				}
				// Same state and area fallback as the Geocoder path, applied after the web fields
				// are read.
				if (activity.addressArea == null && activity.addressState != null) {
					activity.addressArea = activity.addressState;
				}
				if (activity.addressState == null && activity.addressArea != null) {
					activity.addressState = activity.addressArea;
				}
				if (activity.addressState == null && activity.addressArea == null) {
					activity.addressState = activity.addressArea = activity.addressCity;
				}
				activity.addressLatitude = String.valueOf(activity.searchLatLng.latitude);
				activity.addressLongitude = String.valueOf(activity.searchLatLng.longitude);
				return true;
				
			} catch (JSONException e2) {
				Log.e("testing", "Failed to load JSON"+ e2.toString());
				e2.printStackTrace();
				return false;
			}
		}

		// Sin resultados del Geocoder: se muestra la dirección desconocida
		return true;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background work. The searching text is stored in
		// addressStreet as well as shown, and lookupAddress later overwrites it.
		super.onPreExecute();
		activity.setLoading(true);
		activity.addressStreet = activity.getString(R.string.txt_main_map_edit_address_searching);
		activity.addressEdit.setText(activity.addressStreet);
	}

	/**
	 * Called from onPostExecute on the UI thread. It clears searchTask and loading in the same way
	 * as onCancelled, then shows the result.
	 */
	protected void showAddress(Boolean addressFinded) {
		activity.searchTask = null;
		activity.setLoading(false);

		if (addressFinded) {
			try {
				// This sleep runs on the UI thread, so the screen waits half a second before the
				// street appears.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			activity.addressEdit.setText(activity.addressStreet,TextView.BufferType.EDITABLE);
		} else {
			// ubication unknown message
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.txt_main_map_toast_address_unknown), Toast.LENGTH_LONG).show();
			// Confirm is disabled on failure; nothing in this task enables it again.
			activity.confirmAddressButton.setEnabled(false);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Returns lookupAddress's result unchanged to onPostExecute.
		return lookupAddress(params);
	}

	@Override
	protected void onCancelled() {
		// Runs instead of onPostExecute after a cancel, so lookupAddress may already have written
		// some address fields.
		activity.searchTask = null;
		activity.setLoading(false);
	}

	@Override
	protected void onPostExecute(Boolean addressFinded) {
		showAddress(addressFinded);
	}
}
