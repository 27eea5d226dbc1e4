/*
 * Home map screen where the user picks a pickup point. onResume first routes to sign-in or to the
 * service map according to the session. It then enables the map and the confirm button only when a
 * network and a location provider are both available, and otherwise shows a GPS or internet
 * dialog. The Play Services client connects on start and resume and disconnects on stop. Once
 * connected, the camera jumps to the last known fix and MapAddressLookupTask resolves the address.
 * onMapInteraction repeats that lookup for the camera target.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mibenix.geodriver.conductoreselegidos.user.activity.mainmap.MainMapCallbacks;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

public class MainMapActivity extends ActionBarActivity implements
		MainMapCallbacks, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	

	private ImageView menuImage;
	private ImageView shareImage;
	Button confirmAddressButton;
	private Button requestAirportTripButton;
	private ProgressBar addressProgress;
	EditText addressField;
	private UserSession session;

	private Date creationTime = new Date();

	private Boolean gpsEnabled = false;
	private Boolean networkEnabled = false;

	// Atributos del mapa
	GoogleApiClient apiClient;
	GoogleMap map;
	/**
	 * currentPosition is the point whose address is looked up and also follows the camera.
	 * lastPosition is assigned only in onConnected.
	 */
	LatLng currentPosition;
	private LatLng lastPosition;
	Location lastLocation;
	protected LocationManager locationManager;

	String addressText;
	String countryText;
	String countryCodeText;
	String cityText;
	String localityText;
	String stateText;
	String longitudeText;
	String latitudeText;

	// Async manejador de tareas (referencia a AsyncTask)
	MapAddressLookupTask lookupTask = null;

	// Mostrar y ocultar la barra de progreso cuando se busca el origen del
	// servicio
	void setSearchInProgress(boolean inProgress) {
		// Confirm stays disabled while a search runs. INVISIBLE, rather than GONE, keeps the
		// spinner's space so the layout does not shift.
		confirmAddressButton.setEnabled(!inProgress);
		addressProgress.setVisibility(inProgress ? View.VISIBLE : View.INVISIBLE);
	}

	// Ir al método de "volver" para salir

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; it opens the leave dialog, which is given this
		// activity.
		LeaveAppDialogFragment dialogFragment = new LeaveAppDialogFragment(
				this);
		dialogFragment.show(getSupportFragmentManager(), "Salir");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflar los elementos de la vista
		setContentView(R.layout.activity_main_map);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Instancia del Action Bar, abstracta y vista
		View mCustomView = mInflater.inflate(R.layout.action_bar, null);
		// Opciones embebidas de longitud y altura de la vista
		@SuppressWarnings("unused")
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_HORIZONTAL);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		getSupportActionBar().setCustomView(mCustomView);

		session = new UserSession(getApplicationContext());

		// Click listener que abre el menú
		menuImage = (ImageView) mCustomView.findViewById(R.id.imageViewMenu);
		menuImage.setVisibility(View.VISIBLE);
		menuImage.setOnClickListener(new OpenMenuClickListener(this));
		// Click listener para compartir app
		shareImage = (ImageView) mCustomView.findViewById(R.id.imageViewShare);
		shareImage.setVisibility(View.VISIBLE);
		shareImage.setOnClickListener(new ShareAppClickListener(this));

		addressField = (EditText) findViewById(R.id.editTextAddress);
		confirmAddressButton = (Button) findViewById(R.id.buttonConfirmAddress);
		requestAirportTripButton = (Button) findViewById(R.id.buttonRequestAirportTrip);
		addressProgress = (ProgressBar) findViewById(R.id.progressBarSearchAddress);

		// Iniciar API Play Servicies
		buildGoogleApiClient();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		connectClient();
		// Each redirect finishes this activity and returns, so no map or listener setup runs for a
		// user who belongs on another screen.
		if (!session.isLoggedIn()) {
			startActivity(new Intent(this, SignInActivity.class));
			finish();
			return;
		} else if (session.hasTaxiService()) {
			startActivity(new Intent(this, ServiceMapActivity.class));
			finish();
			return;
		} else if(session.hasGeodriverTaxiService()){
			startActivity(new Intent(this, ServiceMapActivity.class));
			finish();
			return;
		}
		// Both conditions are checked again on every resume, so turning data or location back on
		// and returning enables the screen.
		if (isNetworkAvailable()
				&& (isGpsEnabled() || isNetworkProviderEnabled())) {
			setupMap();
			confirmAddressButton.setEnabled(true);
			confirmAddressButton
					.setOnClickListener(new ConfirmRequestClickListener(this));
			requestAirportTripButton
					.setOnClickListener(new MainMapNoOpClickListener(this));
		} else {

			confirmAddressButton.setEnabled(false);
			// Location is checked first. With both providers off, the GPS dialog shows even if the
			// network is also down; the internet dialog appears only when a provider is on but
			// there is no connection.
			if (!isGpsEnabled() && !isNetworkProviderEnabled()) {
				GpsDisabledDialogFragment dialogFragment = new GpsDisabledDialogFragment(
						this);
				dialogFragment.show(getSupportFragmentManager(), "GPS");
			} else if (!isNetworkAvailable()) {
				InternetDisabledDialogFragment dialogFragment = new InternetDisabledDialogFragment(
						this);
				dialogFragment.show(getSupportFragmentManager(), "INTERNET");
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		connectClient();
	}

	@Override
	protected void onStop() {
		// Pairs with connectClient in onStart, so the location client is released while the screen
		// is stopped.
		apiClient.disconnect();
		super.onStop();
	}

	// Listener del botón "mi ubicación" del mapa
	private final GoogleMap.OnMyLocationButtonClickListener myLocationButtonListener = new MyLocationButtonListener(
			this);

	// Obtener el mapa y enlazarlo a su respectivo callback

	private void setupMap() {
		
		// The map is fetched only once. If getMap returns null, the next resume tries again, and
		// both map settings wait for a non-null map.
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (map != null) {
				map.setMyLocationEnabled(true);
				map.setOnMyLocationButtonClickListener(myLocationButtonListener);
			}
		}
	}

	// Conectar al cliente API Play Services

	private void connectClient() {
		// Connect the client.

		if (apiClient == null || !apiClient.isConnected())
			apiClient.connect();
	}

	// Callbacks del cliente API Play Services
	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Get last known recent location.
		lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
		// Note that this can be NULL if last location isn't already known.
		if (lastLocation != null && map != null) {
			// Move the camera to the current location
			currentPosition = new LatLng(lastLocation.getLatitude(),
					lastLocation.getLongitude());
			lastPosition = currentPosition;
			// Runs only with both a last fix and a map. Otherwise the camera stays put until the
			// user moves the map.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 16.0F));
			// A new task is created each time because an AsyncTask instance can execute only once.
			lookupTask = new MapAddressLookupTask(this);
			lookupTask.execute((Void) null);
		}
	}

	// Building the GoogleApiClient
	protected synchronized void buildGoogleApiClient() {
		apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	// Buscar en segundo plano la dirección del centro del mapa

	@Override
	public void onMapInteraction() {
		// Without a network or a location provider, the lookup is skipped silently; the looked-up
		// point is the camera's center.
		if (isNetworkAvailable()
				&& (isGpsEnabled() || isNetworkProviderEnabled())) {
			if (map != null) {
				currentPosition = map.getCameraPosition().target;
				lookupTask = new MapAddressLookupTask(this);
				lookupTask.execute((Void) null);
			}
		}
	}

	// Sale de la aplicación cerrando el mapa
	static void leaveApp(MainMapActivity activity) {
		activity.finish();
	}

	public boolean isNetworkAvailable() {
		// Returns true only when an active network exists and is connected; no active network
		// yields false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public boolean isNetworkProviderEnabled() {
		// Each check reads the provider state again and stores it in the field, so the field is
		// current only right after this call.
		locationManager = (LocationManager) getApplicationContext()
				.getSystemService(LOCATION_SERVICE);
		networkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return networkEnabled;
	}

	public boolean isGpsEnabled() {
		locationManager = (LocationManager) getApplicationContext()
				.getSystemService(LOCATION_SERVICE);
		gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsEnabled;
	}

	/**
	 * Haversine distance from lastPosition to currentPosition: 3958.75 is Earth's radius in miles
	 * and 1609 converts miles to meters. Example: points 0.001 degrees of latitude apart give dLat
	 * ≈ 1.745e-5 rad, and 3958.75 × 1.745e-5 ≈ 0.0691 miles, about 111 m. Both positions must be
	 * set first.
	 */
	public double distanceBetweenPoints() {
		double lat1 = lastPosition.latitude;
		double lon1 = lastPosition.longitude;
		double lat2 = currentPosition.latitude;
		double lon2 = currentPosition.longitude;
		double earthRadius = 3958.75;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lon2 - lon1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double va1 = sindLat * sindLat
				+ Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * sindLng * sindLng;
		// atan2 of sqrt(a) and sqrt(1-a) gives the central angle and stays numerically stable when
		// a is near 0 or 1.
		double va2 = 2 * Math.atan2(Math.sqrt(va1), Math.sqrt(1 - va1));
		double distance = earthRadius * va2;
		int conversionFactor = 1609;
		return distance * conversionFactor; // In meters
	}

}
