/*
 * Shows a map on which the user picks a pickup address for a scheduled service, and geocodes
 * whatever point the camera is resting on. onCreate wires the custom action bar and views and
 * builds a location client, which onStart and onResume connect. onConnected centres the camera on
 * the last known fix and starts a GeocodeAddressTask. onResume sends the user away to sign-in or
 * to an active service map, and otherwise prepares the map only when the device is online and a
 * location provider is on. Later camera moves arrive through onMapInteraction, which searches
 * again using the package-visible fields that the task and listeners share.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mibenix.geodriver.conductoreselegidos.user.activity.mainmap.ScheduledInteractionListener;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public class MainMapForScheduledServiceActivity extends ActionBarActivity
	implements ScheduledInteractionListener, GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Stays null until setupMap obtains it from the map fragment; code that moves the camera or
	 * reads its target checks it first.
	 */
	GoogleMap map;
	GoogleApiClient apiClient;
	Location lastLocation;
	/**
	 * Point the next GeocodeAddressTask searches. It is set from the last fix in onConnected or
	 * from the camera target in onMapInteraction, so each new search overwrites it.
	 */
	LatLng searchLatLng;
	
	private UserSession session;
	
	private ImageView menuButton;
	private ImageView shareButton;

	private Button airportTripButton;
	Button confirmAddressButton;
	EditText addressEdit;
	private ProgressBar searchProgressBar;
	
	/**
	 * Not assigned in this class itself; being package-visible, other classes in this package can
	 * set or read them.
	 */
	String addressStreet, addressCity, addressCountry, addressCountryCode,
		addressLatitude, addressLongitude, addressState, addressArea;
	private Date startedAt = new Date();
	
	private LatLng cameraLatLng;
	
	
	// GPS
	protected LocationManager locationManager;	
	/**
	 * Caches the latest result of isGpsEnabled, which queries the provider again on every call.
	 */
	private Boolean gpsEnabled = false;
	private Boolean networkEnabled = false;

	// Búsqueda asíncrona
	GeocodeAddressTask searchTask = null;

	/**
	 * Created once with the activity and handed to the map in setupMap.
	 */
	private final GoogleMap.OnMyLocationButtonClickListener myLocationButtonListener = new ScheduledMapMyLocationButtonListener(this);

	// Evento antes de mostrar el cuadro de salida de la App
	@Override
	public void onBackPressed() {
		// The back key opens a leave-app confirmation instead of finishing; exitApp is the method
		// that actually finishes the activity.
		ScheduledMapLeaveAppDialogFragment newFragment2 = new ScheduledMapLeaveAppDialogFragment(this);
		newFragment2.show(getSupportFragmentManager(), "Salir");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_map_for_scheduled_service);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams lp_actionbar = new ActionBar.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, 
        		ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER_HORIZONTAL);
         getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
         getSupportActionBar().setCustomView(mCustomView);
		
         session = new UserSession(getApplicationContext());
         
 		menuButton = (ImageView) mCustomView.findViewById(R.id.imageViewMenu);
 		menuButton.setVisibility(View.VISIBLE);
 		menuButton.setOnClickListener(new ScheduledMapOpenMenuClickListener(this));
 		
 		shareButton = (ImageView) mCustomView.findViewById(R.id.imageViewShare);
 		shareButton.setVisibility(View.VISIBLE);
 		shareButton.setOnClickListener(new ScheduledMapShareAppClickListener(this));
	
		// Setup other UI
		addressEdit = (EditText) findViewById(R.id.editTextAddress);
		confirmAddressButton = (Button) findViewById(R.id.buttonConfirmAddress);
		airportTripButton = (Button) findViewById(R.id.buttonRequestAirportTrip);
		searchProgressBar = (ProgressBar) findViewById(R.id.progressBarSearchAddress);
	
		// Must run in onCreate, before onStart, because connectApiClient calls methods on
		// apiClient.
		buildApiClient();
	}
	
	/**
	 * Disables confirmation while a lookup runs so an address cannot be confirmed mid-search.
	 * INVISIBLE rather than GONE keeps the layout from shifting.
	 */
	void setLoading(boolean loading){
		confirmAddressButton.setEnabled(!loading);
		
		searchProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
	}

	// Inicializar mapa
	private void setupMap() {
		// The map is fetched only once. If getMap returns null, the field stays null and the next
		// onResume tries again.
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (map != null) {
				map.setMyLocationEnabled(true);
				map.setOnMyLocationButtonClickListener(myLocationButtonListener);
				
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The client connects even when the checks below redirect away; onStop disconnects it.
		connectApiClient();
		
		// Login is checked before the active-service redirect, so a signed-out user always lands
		// on sign-in first.
		if (!session.isLoggedIn()) {
			Intent intent = new Intent(this, SignInActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		
		if(session.hasTaxiService())
		{
			Intent intent = new Intent(this, ServiceMapActivity.class);
			startActivity(intent);	
			finish();
			return;
		}
		
		// Providers are checked before the network. Online with both providers off shows the GPS
		// dialog, offline with GPS on shows the internet dialog, and offline with both providers
		// off shows only the GPS dialog.
		if (!isNetworkAvailable() || (!isGpsEnabled() && !isNetworkEnabled()))
		{
			confirmAddressButton.setEnabled(false);
			
			if (!isGpsEnabled() && !isNetworkEnabled())
			{
				GpsDialogFragment newFragment = new GpsDialogFragment(this);
		    	newFragment.show(getSupportFragmentManager(), "GPS");
			}

			else if (!isNetworkAvailable())
			{
				InternetDialogFragment newFragment = new InternetDialogFragment(this);
		        newFragment.show(getSupportFragmentManager(), "INTERNET");
			}
		}
		else
		{
			// Listeners are attached only on this path, so when offline or without providers the
			// confirm button stays disabled.
			setupMap();
			confirmAddressButton.setEnabled(true);
			confirmAddressButton.setOnClickListener(new ScheduleRequestClickListener(this));
			airportTripButton.setOnClickListener(new ScheduledMapNoOpClickListener(this));
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		connectApiClient();
	}
	
	@Override
	protected void onStop() {
	    // Disconnects before super.onStop, pairing with the connect in onStart.
	    apiClient.disconnect();
		super.onStop();
	}
	
	private void connectApiClient() {
		// Skips connecting when already connected, because both onStart and onResume call this.
		if (apiClient == null || !apiClient.isConnected())
			apiClient.connect();
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
	    // A null last fix, or a map not yet set up, means no camera move and no initial search;
	    // only onMapInteraction can start one afterwards.
	    lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
	    if (lastLocation != null && map != null)
	    {
	    	// Configuración de la cámara en el mapa
			searchLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			cameraLatLng = searchLatLng;
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(searchLatLng, 14.0f));
			
			// Iniciar tarea de búsqueda de dirección
			searchTask = new GeocodeAddressTask(this);
			searchTask.execute((Void) null);
	    }
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	
	/**
	 * Callbacks for both connection and failure go to this activity, and only the location
	 * services API is added.
	 */
	protected synchronized void buildApiClient() {
	    apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
	        .addOnConnectionFailedListener(this)
	        .addApi(LocationServices.API)
	        .build();
	}
	
	// Search the address at the current camera center
	@Override
	public void onMapInteraction() {
		// Repeats the onResume requirement: online and at least one provider on.
		if (isNetworkAvailable() && (isGpsEnabled() || isNetworkEnabled())) {		
			if (map != null)
			{
				searchLatLng = map.getCameraPosition().target;
				
				// Iniciar tarea de búsqueda de dirección
				searchTask = new GeocodeAddressTask(this);
				searchTask.execute((Void) null);
			}
		}
	}
	
	// Sale de la aplicación cerrando el mapa
	void exitApp() {
		finish();
	}
	
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
	    	return true;
	    else
	    	return false;
	}
	
	public boolean isNetworkEnabled() {
		// The system service is fetched again on each call and stored in the field.
		locationManager = (LocationManager) this.getApplicationContext()
               .getSystemService(LOCATION_SERVICE);
		
		networkEnabled = locationManager
	       .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return networkEnabled;
	}
	
	public boolean isGpsEnabled() {
		locationManager = (LocationManager) this.getApplicationContext()
               .getSystemService(LOCATION_SERVICE);
		
		gpsEnabled = locationManager
	       .isProviderEnabled(LocationManager.GPS_PROVIDER);
			
		return gpsEnabled;
	}
}
