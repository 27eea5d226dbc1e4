/*
 * Lets the user confirm a pickup address and a scheduled time, posts the service request and shows
 * its outcome. onCreate reads the origin details from the launching intent, trims Colombian
 * addresses, fills the form, proposes a time five minutes ahead and wires the listeners.
 * requestService copies the form into fields, clears the outcome flags, switches to the waiting
 * view and posts with ConfirmScheduledServiceResponseHandler as the callback. setProgressVisible,
 * also reachable through setLoading, swaps between the form and the waiting view. When loading
 * ends, it either shows the assigned driver with a notification or reports failure or
 * cancellation, going by the session's service status and the flags.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfirmScheduledServiceFullFormActivity extends ActionBarActivity {

	private ScrollView formLayout;
	private LinearLayout findingTaxiLayout;
	private TextView confirmAddressTitle;
	TextView findingTaxiTitle;

	private Button requestTaxiButton;
	private ImageView dateTimePickerButton;
	Button cancelRequestButton;
	private Button goToServiceMapButton;
	ProgressBar progressBar;

	TextView scheduledDateText;

	EditText startLocation;
	EditText endLocation;
	EditText vehiclePlate;
	EditText observations;
	private CheckBox addToFavorites;

	private EditText latitude;
	private EditText longitude;
	private EditText city;
	private EditText country;
	private EditText countryCode;

	/**
	 * Holds the pickup address. It starts as the intent extra (trimmed for Colombian addresses in
	 * onCreate), and requestService overwrites it with the edited field text.
	 */
	String startAddress = "";
	private String originComplement = "";
	private String originLocality = "";
	private String originCountryName = "";
	private String originCountryCode = "";
	private String originAdminArea = "";
	private String originExtra = "";
	private String originLongitude = "";
	private String originLatitude = "";
	/**
	 * Copy of the address as first shown in the form, taken after the Colombian trim.
	 */
	private String initialAddress;

	String driverMobile = "";
	String destinyAddress = "";

	String vehiclePlateValue = "";
	String observationsValue = "";

	/**
	 * scheduledDate is the chosen time and scheduledDateValue is its server text, sent as
	 * scheduled_date. assignmentMode starts as "gps", but onCreate switches it to "scheduled".
	 */
	Date scheduledDate;
	String assignmentMode = "gps";
	String scheduledDateValue = "";

	/**
	 * No code in this class changes these, so unless they are set from elsewhere in the package
	 * they go out as cash with empty voucher data.
	 */
	String paymentType = "cash";
	String voucherCode = "";
	String voucherCompanyCode = "";
	String voucherPassword = "";

	UserSession session;
	/**
	 * Outcome flags read by setProgressVisible when loading ends; requestService clears both
	 * before each request.
	 */
	Boolean serviceCanceled = false;
	Boolean creationFailed = false;
	private Boolean canceledFlag = false;

	private ImageView driverPicture;
	private TextView driverNameText;
	private TextView cabNumberText;
	private ImageButton callDriverButton;

	/**
	 * With true, it shows the spinner, hides the form and shows the waiting layout. With false, it
	 * hides the spinner and picks an outcome: session status 2 or 7 shows the driver card, the
	 * service-map button and a notification. Any other status shows an alert if a flag is set and
	 * brings the form back.
	 */
	private void setProgressVisible(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		if(visible){
			formLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
			findingTaxiLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		if (!visible) {
			// The status is read from the session at this moment, so whatever stored it before
			// this call decides which branch runs.
			if(session.getServiceStatus() == 2 || session.getServiceStatus() == 7){
				cancelRequestButton.setVisibility(View.GONE);
				goToServiceMapButton.setVisibility(View.VISIBLE);
				findingTaxiTitle.setText(getString(R.string.confirm_address_text_view_title_service));

				driverNameText.setText(session.getDriverFullName());
				cabNumberText.setText(session.getVehiclePlate());
				// The driver id is spliced into the picture URL. Memory and disk caching are off,
				// so each call downloads the picture again.
				String url = "https://service.example/index.php/mobile/index/rUserPicture/{id}".replace("{id}", String.valueOf(session.getDriverId()));
				ImageLoader imageLoader = ImageLoader.getInstance();
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
						.cacheOnDisk(false).considerExifParams(true).build();
				imageLoader.displayImage(url, driverPicture, options);

				Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				       
				// The vibration pattern alternates wait and vibrate times in milliseconds: wait
				// 100, vibrate 200, wait 100, vibrate 500. Auto-cancel removes the notification
				// once it is tapped.
				NotificationCompat.Builder mBuilder = 
				        new NotificationCompat.Builder(getApplicationContext())
				        .setAutoCancel(true)
				        .setVibrate(new long[] {100, 200, 100, 500})
				        .setSound(sound)
				        .setSmallIcon(R.mipmap.ic_launcher)
				        .setContentTitle(getText(R.string.txt_request_taxi_notification_title_assigned))
				        .setContentText(getText(R.string.txt_request_taxi_notification_message_assigned));
				// Creates an explicit intent for an Activity in your app
				Intent resultIntent = new Intent(this, ServiceMapActivity.class);
				// NEW_TASK with CLEAR_TASK makes a tap open ServiceMapActivity as the only
				// activity of a fresh task.
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// FLAG_UPDATE_CURRENT with request code 0 reuses a matching pending intent and
				// refreshes it instead of creating another.
				PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// Because the id is fixed, a later notify replaces this one, and onResume and
				// onDestroy cancel it by the same id.
				mNotificationManager.notify(AppConstants.NOTIFICATION_ID,mBuilder.build());
			}else{
				// Failure takes precedence over cancellation: if both flags are set, only the
				// creation error alert appears.
				if (creationFailed) {
					AlertDialog alert = new AlertDialog.Builder(
							new ContextThemeWrapper(this,R.style.AlertDialogCustom)).create();
					alert.setTitle(getString(R.string.confirm_address_alertdialog_response_title));
					alert.setMessage(getString(R.string.confirm_address_alertdialog_response_error_creating_the_service));
					alert.show();
				} else if (serviceCanceled) {
					if(canceledFlag){
						AlertDialog alert = new AlertDialog.Builder(
								new ContextThemeWrapper(this,R.style.AlertDialogCustom)).create();
						alert.setTitle(getString(R.string.confirm_address_alertdialog_response_title));
						alert.setMessage(getString(R.string.confirm_address_alertdialog_response_service_canceled));
						alert.show();
					}else{
						AlertDialog alert = new AlertDialog.Builder(
								new ContextThemeWrapper(this,R.style.AlertDialogCustom)).create();
						alert.setTitle(getString(R.string.confirm_address_alertdialog_response_title));
						alert.setMessage(getString(R.string.confirm_address_alertdialog_response_service_canceled));
						alert.show();
					}
				}
				// visible is false here, so the form returns and the waiting layout hides. In the
				// assigned branch above, the waiting layout stays up to show the driver.
				formLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
				findingTaxiLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Package-private static entry that forwards to the private setProgressVisible, so classes in
	 * this package can switch the view state.
	 */
	static void setLoading(ConfirmScheduledServiceFullFormActivity activity, boolean visible) {
		activity.setProgressVisible(visible);
	}

	/**
	 * Sends the form to the server to create the service. The result reaches
	 * ConfirmScheduledServiceResponseHandler.
	 */
	public void requestService() {

		// Reset errors on form
		startLocation.setError(null);
		endLocation.setError(null);
		vehiclePlate.setError(null);
		observations.setError(null);
		// Enviar los datos al servidor para que cree el servicio

		// Diligenciar los datos del formulario
		// Ubicación inicial
		startAddress = startLocation.getText().toString();
		// These reads replace the values set in onCreate, so whatever the user typed is what gets
		// sent.
		destinyAddress = endLocation.getText().toString();
		vehiclePlateValue = vehiclePlate.getText().toString();
		observationsValue = observations.getText().toString();
		// The flags are cleared before posting so an outcome from an earlier attempt cannot steer
		// setProgressVisible. The waiting view is shown before the request starts.
		findingTaxiTitle.setText(R.string.txt_request_taxi_progress);
		serviceCanceled = false;
		creationFailed = false;
		setProgressVisible(true);
		// Pasar los datos del formulario al HttpClient
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The user id, name and mobile come from the session. The origin coordinates, locality and
		// country come from the intent extras read in onCreate, not from the on-screen latitude
		// and longitude fields.
		params.put("user_id", Integer.toString(session.getUserId()));

		params.put("origin_address", startAddress );
		params.put("origin_complement", originComplement);
		params.put("origin_latitude", originLatitude);
		params.put("origin_longitude", originLongitude);
		params.put("origin_country_code", originCountryCode);
		params.put("origin_country_name", originCountryName);
		params.put("origin_postal_code", "");
		params.put("origin_locality", originLocality);
		params.put("origin_sub_locality", "");
		params.put("origin_admin_area", originAdminArea);
		params.put("origin_sub_admin_area", "");
		params.put("origin_locale", "");
		// Sent as the text "true" or "false".
		params.put("origin_address_favorite", Boolean.toString(addToFavorites.isChecked()));
		
		params.put("destiny_address", destinyAddress);
		params.put("destiny_complement", "");
		params.put("destiny_latitude", "");
		params.put("destiny_longitude", "");
		// The destination reuses the origin's country; its coordinates and other details are sent
		// empty, so only the typed destination text is filled.
		params.put("destiny_country_code", originCountryCode);
		params.put("destiny_country_name", originCountryName);
		params.put("destiny_postal_code", "");
		params.put("destiny_locality", "");
		params.put("destiny_sub_locality", "");
		params.put("destiny_admin_area", "");
		params.put("destiny_sub_admin_area", "");
		params.put("destiny_locale", "");

		params.put("vehicle_type", "");
		params.put("vehicle_plate", vehiclePlateValue);
		params.put("observations", observationsValue);

		params.put("applicant_name", session.getUserFullName());
        params.put("applicant_type", "solicitante-servicio-persona");
        
        params.put("assignment_mode", assignmentMode);
        params.put("scheduled_date", scheduledDateValue);

		params.put("payment_type", paymentType);
		params.put("voucher_code", voucherCode);
		params.put("voucher_company_code", voucherCompanyCode);
		params.put("voucher_password", voucherPassword);

		params.put("mobile", session.getUserMobileNumber());
		params.put("time_zone", "5");

		params.put("device", "android");
		// Language code of the device's default locale, for example "es" or "en".
		params.put("lang", Locale.getDefault().getLanguage());


		// The post returns at once, and the handler receives the result asynchronously together
		// with a reference to this activity.
		client.post("https://service.example/index.php/mobile/index/rTaxiService", params,
				new ConfirmScheduledServiceResponseHandler(this));

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_scheduled_service_full_form);

		LayoutInflater mInflater = LayoutInflater.from(this);
		// Instancia del Action Bar, abstracta y vista
		View mCustomView = mInflater.inflate(R.layout.action_bar, null);
		// Opciones embebidas de longitud y altura de la vista
		@SuppressWarnings("unused")
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_HORIZONTAL);
		// Replaces the default title area with the inflated action_bar layout.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		getSupportActionBar().setCustomView(mCustomView);

		// The session must exist before setProgressVisible runs, since that method reads the
		// service status from it.
		session = new UserSession(getApplicationContext());

		// Hide keyboard on init
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		formLayout = (ScrollView) findViewById(R.id.layoutForm);
		findingTaxiLayout = (LinearLayout) findViewById(R.id.layoutFindingTaxi);
		
		confirmAddressTitle = (TextView) findViewById(R.id.textViewTitleConfirmAddress);
		findingTaxiTitle = (TextView) findViewById(R.id.textViewTitleFindingTaxi);
		
		requestTaxiButton = (Button) findViewById(R.id.buttonRequestTaxi);
		cancelRequestButton = (Button) findViewById(R.id.buttonCancelRequest);
		goToServiceMapButton = (Button) findViewById(R.id.buttonGoToServiceMap);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		dateTimePickerButton = (ImageView) findViewById(R.id.imageButtonDateTimePicker);
		scheduledDateText = (TextView) findViewById(R.id.textViewScheduledDate);


		startLocation = (EditText) findViewById(R.id.textFieldStartLocation);
		endLocation = (EditText) findViewById(R.id.textFieldEndtLocation);
		vehiclePlate = (EditText) findViewById(R.id.textFieldVehiclePlate);
		observations = (EditText) findViewById(R.id.textFieldObservations);
		addToFavorites = (CheckBox) findViewById(R.id.checkboxAddToFavorites);
		
		city = (EditText) findViewById(R.id.edit_request_taxi_city);
		country = (EditText) findViewById(R.id.edit_request_taxi_country);
		countryCode = (EditText) findViewById(R.id.edit_request_taxi_country_code);
		longitude = (EditText) findViewById(R.id.edit_request_taxi_longitude);
		latitude = (EditText) findViewById(R.id.edit_request_taxi_latitude);

		driverPicture = (ImageView) findViewById(R.id.imageViewDriverPicture);
		driverNameText = (TextView) findViewById(R.id.textViewDriverName);
		cabNumberText = (TextView) findViewById(R.id.textViewCabNumber);
		callDriverButton = (ImageButton) findViewById(R.id.imageButtonCallDriver);
		// The call-driver button starts hidden, and no code in this class shows it again.
		callDriverButton.setVisibility(View.GONE);

		Intent intent = getIntent();

		if (intent == null) {
			finish();
		}

		// getStringExtra returns null for a missing key, so these fields may hold null rather than
		// an empty string.
		startAddress = intent.getStringExtra(AppConstants.EXTRA_ADDRESS);

		originCountryName = intent.getStringExtra(AppConstants.EXTRA_COUNTRY_NAME);
		originCountryCode = intent.getStringExtra(AppConstants.EXTRA_COUNTRY_CODE);
		originLocality = intent.getStringExtra(AppConstants.EXTRA_LOCALITY);
		originAdminArea = intent.getStringExtra(AppConstants.EXTRA_ADMIN_AREA);
		originComplement = intent.getStringExtra(AppConstants.EXTRA_COMPLEMENT);
		originLongitude = intent.getStringExtra(AppConstants.EXTRA_LONGITUDE);
		originLatitude = intent.getStringExtra(AppConstants.EXTRA_LATITUDE);
		
		// The default is true, so the save-address block stays hidden unless the launcher passes
		// false explicitly.
		boolean isAirportTrip = intent.getBooleanExtra(AppConstants.EXTRA_HIDE_SAVE_ADDRESS, true);
		if(isAirportTrip){
			View containerSaveAddress = findViewById(R.id.form_request_taxi_save_address);
			containerSaveAddress.setVisibility(View.GONE);
		}
		
		// For Colombian addresses, cut the text after the second-to-last dash
		if(TextUtils.equals(originCountryCode, "CO")){
			// The dash count is the length lost by removing every dash. With n dashes, the text
			// before dash n-1 is kept and a dash is added: "A-B-C" (2) becomes "A-", "A-B-C-D" (3)
			// becomes "A-B-", and "A-B-C-D-E" (4) becomes "A-B-C-". Any other count leaves the
			// address unchanged.
			switch (startAddress.length() -startAddress.replace("-", "").length()) {
			case 2:
				int firstDash = startAddress.indexOf("-");
				startAddress = startAddress.substring(0, firstDash) +"-";
				break;
			case 3:
				firstDash = startAddress.indexOf("-");
				int secondDash = startAddress.indexOf("-", firstDash+1);
				startAddress = startAddress.substring(0, secondDash) +"-";
				break;
			case 4:
				firstDash = startAddress.indexOf("-");
				secondDash = startAddress.indexOf("-", firstDash+1);
				int thirdDash = startAddress.indexOf("-", secondDash+1);
				startAddress = startAddress.substring(0, thirdDash) +"-";
				break;
			default:
				break;
			}
		}
		
		initialAddress = startAddress;
		
		startLocation.append(startAddress);
		country.setText(originCountryName);
		countryCode.setText(originCountryCode);
		city.setText(originLocality);
		longitude.setText(originLongitude);
		latitude.setText(originLatitude);
		
		assignmentMode = "scheduled";
		scheduledDate = new Date();
		// The default pickup time is now plus 5*60*1000 = 300000 ms, so a screen opened at
		// 10:00:00 proposes 10:05:00.
		scheduledDate = new Date(scheduledDate.getTime() + 5*60*1000);
		// The display uses the default locale's full date and medium time style. Its first
		// character is upper-cased so a lowercase weekday name starts with a capital.
		String theDate = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM).format(scheduledDate);
		theDate = theDate.substring(0, 1).toUpperCase() + theDate.substring(1);
		scheduledDateText.setText(theDate);
		
		// The server text uses a fixed 24-hour pattern, independent of the display style, so
		// 10:05:00 is sent as HH:mm:ss "10:05:00" after the date part.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		scheduledDateValue = df.format(scheduledDate);

		
        // Tapping either the picker icon or the date text opens the same picker listener.
        dateTimePickerButton.setOnClickListener(new DateTimePickerClickListener(this));
        scheduledDateText.setOnClickListener(new DateTimePickerClickListener(this));
		requestTaxiButton.setOnClickListener(new ConfirmFormClickListener(this));
		goToServiceMapButton.setOnClickListener(new ScheduledFormOpenServiceMapListener(this));
		cancelRequestButton
				.setOnClickListener(new CancelProgressClickListener(this));

		callDriverButton.setOnClickListener(new ScheduledFormCallDriverListener(this));
	}

	@Override
	protected void onDestroy() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears the driver-assigned notification posted by setProgressVisible when the screen is
		// destroyed.
		mNotificationManager.cancel(AppConstants.NOTIFICATION_ID);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Removes the same notification each time the screen returns to the foreground.
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancel(AppConstants.NOTIFICATION_ID);
		super.onResume();
	}

}
