package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;
import com.mibenix.geodriver.conductoreselegidos.user.session.AppUtils;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

/**
 * Shows an active service on a map with the driver and user markers. It polls the service state
 * through StatusPollTask and alerts the user when that state changes. Without an active service it
 * sends the user to MainMapForScheduledServiceActivity.
 */
public class ServiceMapActivity extends ActionBarActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	// Service and driver information.
	private Integer userId;
	private String driverName;
	private String driverLastName;
	private String driverPhone;
	String driverMobile;
	private String cabNumber;
	private Integer serviceState;

	// Variables for services state and feedback handling.
	private String statusText;
	/**
	 * Starts at 2, so a first reading of 2 raises no alert. Any other first state triggers sound
	 * or a notification at once.
	 */
	private int lastServiceState = 2;
	/**
	 * Makes the driver-waiting-outside alert fire at most once per activity instance.
	 */
	private Boolean waitingNotified = false;
	/**
	 * Chooses how a change is announced: a system notification when false, sound and vibration
	 * when true. onPause and onResume keep it in step with the activity.
	 */
	private Boolean resumed = true;

	Boolean cancelRequested = false;

	// Google Maps API variables
	GoogleMap map;
	Marker driverMarker;
	Marker myPositionMarker;

	// 30 s interval, 25 s fastest interval, high accuracy priority.
	private static final LocationRequest LOCATION_REQUEST = LocationRequest
			.create()
			.setInterval(30000L)
			.setFastestInterval(25000L)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	// Variables representing the driver position, my position and the latest
	// driver position.
	LatLng driverPosition, myPosition, latestDriverPosition;

	// Variable for the session for this user.
	UserSession session;

	// Variables for UI components.
	private TextView driverNameText;
	private TextView cabNumberText;
	private TextView messageText;
	private ImageView driverPicture;
	private ImageView shareImage;
	private Button continueButton;
	private ImageButton callDriverButton;
	Button actionButton;
	ProgressBar progressBar;

	// Variables for refreshing service states.
	private StatusPollTask refreshTask = null;
	private Timer refreshTimer = null;

	// Prevents the back button function
	@Override
	public void onBackPressed() {
	}

	// Sets message on the status field.
	private void setMessageText(String message) {
		messageText.setText(message);
	}

	// Sets the progress bar visible.
	void setProgressVisible(boolean show) {
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	// Refresh and updates the state of the servicios.
	final void refreshServiceState() {
		// Updates the service state label.
		serviceState = session.getServiceStatus();
		statusText = AppUtils.getServiceStateText(getApplicationContext(), serviceState);
		setMessageText(statusText);

		// States 3, 4 and 5 swap the cancel button for the continue button and stop polling. A
		// cancelled Timer cannot take new tasks, so polling stays off for the rest of this
		// instance.
		if (serviceState == 3
				|| serviceState == 4
				|| serviceState == 5) {
			actionButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.VISIBLE);
			// Stops refreshing the service data.
			if (refreshTask != null) {
				refreshTask.cancel();
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
		} else if (serviceState == 7) {
			// In state 7 neither button is offered.
			continueButton.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
		} else if (serviceState == 2) {
			actionButton.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.GONE);

			// In state 2, the waiting-outside text replaces the generic status label.
			if (session.isVehicleArrived()) {
				setMessageText(getString(R.string.txt_service_state_waiting_outside_friendly_text));
			}
		}

		// A change of state is notified to the user: with a notification
		// when paused, with sound and vibration otherwise.
		if (lastServiceState != serviceState) {
			lastServiceState = serviceState;

			if (!resumed) {
				Uri sound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						getApplicationContext())
						.setAutoCancel(true)
						.setVibrate(new long[] { 100, 200, 100, 500 })
						.setSound(sound)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(statusText);
				Intent notIntent = new Intent(this, ServiceMapActivity.class);
				notIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
				// its extras. The shared NOTIFICATION_ID makes each new notification replace the
				// previous one.
				PendingIntent contIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, notIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(contIntent);
				NotificationManager notManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notManager.notify(AppConstants.NOTIFICATION_ID, builder.build());
			} else {
				Uri soundUri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				MediaPlayer myPlayer = MediaPlayer
						.create(this, soundUri);
				myPlayer.start();
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}
		}

		// The first time the driver is reported waiting while the state is 2, this alerts the user
		// and hides the action button. The alert uses the same paths as a state change.
		if (lastServiceState == 2
				&& !waitingNotified && session.isVehicleArrived()) {
			waitingNotified = true;
			actionButton.setVisibility(View.GONE);
			if (!resumed) {
				Uri sound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						getApplicationContext())
						.setAutoCancel(true)
						.setVibrate(new long[] { 100, 200, 100, 500 })
						.setSound(sound)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(getString(R.string.txt_service_state_waiting_outside_friendly_text));
				Intent notIntent = new Intent(this, ServiceMapActivity.class);
				notIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				PendingIntent contIntent = PendingIntent.getActivity(
						getApplicationContext(), 0, notIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(contIntent);
				NotificationManager notManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notManager.notify(AppConstants.NOTIFICATION_ID, builder.build());
			} else {
				Uri soundUri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				MediaPlayer myPlayer = MediaPlayer
						.create(this, soundUri);
				myPlayer.start();
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}
		} else if (lastServiceState == 2
				&& session.isVehicleArrived()) {
			// Later polls only keep the action button hidden, with no further alert.
			waitingNotified = true;
			actionButton.setVisibility(View.GONE);
		}

		// Animates the driver marker when the taxi has moved.
		double newLat = Double.valueOf(session.getVehicleLatitude());
		double newLong = Double.valueOf(session.getVehicleLongitude());
		latestDriverPosition = new LatLng(newLat, newLong);
		// Animates only when both new coordinates are non-zero and both differ from
		// driverPosition. A move along one coordinate alone is not animated.
		if (newLat != 0 && newLong != 0 && driverPosition != null
				&& latestDriverPosition != null
				&& driverPosition.latitude != latestDriverPosition.latitude
				&& driverPosition.longitude != latestDriverPosition.longitude) {

			// use our animator for moving the marker to the latest position.
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			final BounceInterpolator interpolator = new BounceInterpolator();
			handler.post(new MarkerAnimator(this, start, interpolator, handler));
		}
	}

	// Gets the map from the map fragment if not already set.
	private void setupMap() {
		if (map != null) {
			return;
		}

		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		if (map == null) {
			return;
		}
	}

	// Activity creation lifecycle
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets default view.
		setContentView(R.layout.activity_service_map);

		// Sets up and inflate the ActBar/ToolB for our activity.
		View view = LayoutInflater.from(this).inflate(R.layout.action_bar,
				null);
		// Sets the custom layout for the Action Bar for this activity.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_HORIZONTAL);

		// Shows the custom view only.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// Set the actBar view for the toolBar.
		getSupportActionBar().setCustomView(view);

		// Create the session information
		session = new UserSession(getApplicationContext());

		// We should redirect to the right module.
		if (!session.hasTaxiService()) {
			// Go to the main map when there is no active service.
			Intent mainMap = new Intent(this,
					MainMapForScheduledServiceActivity.class);
			startActivity(mainMap);
			finish();
			return;
		}

		// Show the share image
		shareImage = (ImageView) view.findViewById(R.id.imageViewShare);
		shareImage.setVisibility(View.VISIBLE);
		shareImage.setOnClickListener(new ShareServiceClickListener(this));

		// References the driver picture, name, cab number and message.
		driverPicture = (ImageView) findViewById(R.id.imageViewDriverPicture);
		driverNameText = (TextView) findViewById(R.id.textViewDriverName);
		cabNumberText = (TextView) findViewById(R.id.textViewCabNumber);
		messageText = (TextView) findViewById(R.id.textViewMessage);

		// Sets actions for buttons
		actionButton = (Button) findViewById(R.id.buttonAction);
		continueButton = (Button) findViewById(R.id.buttonContinue);
		callDriverButton = (ImageButton) findViewById(R.id.imageButtonCallDriver);
		callDriverButton.setBackgroundColor(Color.TRANSPARENT);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		actionButton.setOnClickListener(new CancelRequestClickListener(this));
		continueButton.setOnClickListener(new ServiceFinishClickListener(this));
		callDriverButton.setOnClickListener(new CallDriverClickListener(this));

		// Sets the map view and the map
		setupMap();

		// Get service information.
		userId = session.getUserId();
		driverName = session.getDriverFullName();
		driverMobile = session.getDriverMobileNumber();
		// A blank main mobile number falls back to the alternate one.
		if (driverMobile.trim().length() <= 0) {
			driverMobile = session.getDriverPhoneNumber();
		}
		cabNumber = session.getVehiclePlate();
		driverLastName = session.getDriverLastName();
		driverPhone = session.getDriverPhoneNumber();
		serviceState = session.getServiceStatus();
		statusText = AppUtils.getServiceStateText(getApplicationContext(),
				serviceState);

		// Load the driver profile picture.
		String url = "http://api.example/index.php/mobile/index/rUserPicture/{id}"
				.replace("{id}", String.valueOf(session.getDriverId()));
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();
		imageLoader.displayImage(url, driverPicture, options);

		// Re-encodes the driver data as UTF-8.
		try {
			driverName = new String(driverName.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			driverLastName = new String(driverLastName.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			driverPhone = new String(driverPhone.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// shows service information on the screen
		driverNameText.setText(driverName);
		cabNumberText.setText(cabNumber);
		setMessageText(statusText);

		// Set taxi position information.
		Double tLatitude = Double.valueOf(session.getVehicleLatitude());
		Double tLongitude = Double.valueOf(session.getVehicleLongitude());
		driverPosition = new LatLng(tLatitude, tLongitude);
		driverMarker = map
				.addMarker(new MarkerOptions()
						.position(driverPosition)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_geotaxi_taxi_black))
						.anchor(0.5f, 0.5f).draggable(false));

		Double lat = Double.valueOf(session.getOriginLatitude());
		Double lng = Double.valueOf(session.getOriginLongitude());
		myPosition = new LatLng(lat, lng);
		myPositionMarker = map
				.addMarker(new MarkerOptions()
						.position(myPosition)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_geotaxi_my_position_black))
						.anchor(0.5f, 0.5f).draggable(false));

		map.animateCamera(CameraUpdateFactory.newLatLngZoom(driverPosition, 17.0f));

		// Sets up the refresher task.
		refreshTimer = new Timer();
		refreshTask = new StatusPollTask(this);
		// Starts the polling request task.
		refreshTimer.schedule(refreshTask, 1000L, 5000L);
	}

	@Override
	public void onConnected(Bundle connectionHint) {

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	// Sets what must be done when pausing the activity.
	@Override
	protected void onPause() {
		// From here on, state changes are announced through the system notification.
		resumed = false;
		super.onPause();
	}

	// Sets what must be done when resuming the activity.
	@Override
	protected void onResume() {
		// Refreshes at once, so changes made while paused appear without waiting for the next
		// poll.
		resumed = true;
		if (session != null) {
			refreshServiceState();
			progressBar.setVisibility(View.GONE);
		}
		super.onResume();
	}

	// Stops polling with the activity, whatever state the service is in.
	@Override
	protected void onDestroy() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		super.onDestroy();
	}
}
