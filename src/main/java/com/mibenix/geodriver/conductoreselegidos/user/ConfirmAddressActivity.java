/*
 * Lets the user confirm a pickup address that arrives in Intent extras, then posts a taxi request
 * and shows its progress and outcome on the same screen. onCreate fills the form from the extras,
 * trimming Colombian addresses at a dash, and attaches listener objects that receive this
 * activity; they can change the package-visible fields for schedule, payment and vouchers that
 * sendRequest later sends. sendRequest posts the form and hands the reply to
 * ConfirmAddressResponseHandler. updateLoadingState switches between the form and the "finding
 * taxi" panel, reading the service status from UserSession and the three Boolean flags. The
 * assignment notification uses a single ID, and onResume and onDestroy both cancel it.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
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

import java.util.Locale;

@SuppressWarnings("deprecation")
public class ConfirmAddressActivity extends ActionBarActivity {

    EditText startLocationField;
    EditText originComplementField;
    private CheckBox favoriteCheckBox;

    /**
     * Coordinates are kept as the strings received in the extras and sent to the server unchanged.
     */
    private String latitude;
    private String longitude;
    String address;
    String complement;
    private String countryName;
    private String countryCode;
    private String locality;
    private String adminArea;
    private String subAdminArea;
    private String originalAddress;
    String driverMobile;

    private TextView titleView;
    TextView findingTaxiTitle;

    private EditText cityField;
    private EditText countryField;
    private EditText countryCodeField;
    private EditText longitudeField;
    private EditText latitudeField;

    private LinearLayout findingTaxiLayout;
    private ScrollView formScroll;
    private ProgressBar progressBar;
    private ImageView dateTimePickerButton;
    TextView scheduledDateView;
    ImageView paymentModePickerButton;
    TextView paymentModeView;
    private Button requestTaxiButton;
    Button cancelRequestButton;
    private Button goToServiceMapButton;

    private ImageView driverPictureView;
    private TextView driverNameView;
    private TextView cabNumberView;
    private ImageButton callDriverButton;

    /**
     * Defaults sent when no listener changes them: GPS assignment, no scheduled date, cash payment
     * and empty voucher data.
     */
    String assignmentMode = "gps";
    String scheduledDate = "";
    String paymentType = "cash";
    String voucherCode = "";
    String voucherCompanyCode = "";
    String voucherPassword = "";

    /**
     * sendRequest resets requestSent and creationError to false, and nothing in this class sets
     * any of these flags to true; updateLoadingState(false) reads all three to choose which dialog
     * to show.
     */
    Boolean requestSent = false;
    Boolean creationError = false;
    Boolean serviceCanceled = false;

    UserSession session;
    
    /**
     * true means a request is in flight: spinner and finding-taxi panel shown, form hidden. false
     * hides the spinner and branches on the session's service status; in the assigned branch the
     * form stays hidden and the panel stays visible, now showing the driver.
     */
    void updateLoadingState(boolean isRequestTaxiProgress) {
        progressBar.setVisibility(isRequestTaxiProgress ? View.VISIBLE : View.GONE);
        if (isRequestTaxiProgress) {
            formScroll.setVisibility(isRequestTaxiProgress ? View.GONE : View.VISIBLE);
            findingTaxiLayout.setVisibility(isRequestTaxiProgress ? View.VISIBLE : View.GONE);
        }
        if (!isRequestTaxiProgress) {

            // Status 2 or 7: a driver is assigned to the service.
            if (session.getServiceStatus() == 2 ||
                    session.getServiceStatus() == 7) {
                cancelRequestButton.setVisibility(View.GONE);
                goToServiceMapButton.setVisibility(View.VISIBLE);
                findingTaxiTitle.setText(getString(R.string.confirm_address_text_view_title_service));
                driverNameView.setText(session.getDriverFullName());
                cabNumberView.setText(session.getVehiclePlate());

                // The driver's picture URL is built by putting the session's driver id in place of
                // {id}, so the image follows whatever driver the session currently holds.
                String urlPictureImage = "https://api.example/index.php/mobile/index/rUserPicture/{id}"
                        .replace("{id}", String.valueOf(session.getDriverId()));
                ImageLoader userImageLoader = ImageLoader.getInstance();
                // Memory and disk caching are both off, so every call downloads the picture again
                // instead of reusing a copy from an earlier driver.
                DisplayImageOptions driverPictureOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .considerExifParams(true)
                        .build();
                userImageLoader.displayImage(urlPictureImage, driverPictureView, driverPictureOptions);

                // Conductor asignado, entonces creamos la notificación que
                // lo informe.
                Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // The vibration pattern alternates wait and vibrate times in milliseconds: wait
                // 100, vibrate 200, wait 100, vibrate 500. Auto-cancel removes the notification
                // once it is tapped.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getApplicationContext())
                                .setAutoCancel(true)
                                .setVibrate(new long[] { 100, 200, 100, 500 })
                                .setSound(defaultSoundUri)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(getText(R.string.txt_request_taxi_notification_title_assigned))
                                .setContentText(getText(R.string.txt_request_taxi_notification_message_assigned));

                // Tapping the notification opens ServiceMapActivity in a fresh task with the
                // existing task cleared. Request code 0 with FLAG_UPDATE_CURRENT reuses any
                // matching pending intent and updates its extras.
                Intent intentService = new Intent(this, ServiceMapActivity.class);
                intentService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        getApplicationContext(), 0, intentService, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);

                // Gets an instance of the NotificationManager service
                NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                mNotifyMgr.notify(AppConstants.NOTIFICATION_ID, mBuilder.build());
            } else {
                // creationError is checked before requestSent, so a creation failure shows only
                // its own dialog. If neither flag is true, no dialog appears and the form simply
                // returns.
                if (creationError == true) {
                    AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
                            this, R.style.AlertDialogCustom)).create();
                    alertDialog.setTitle(getString(R.string.confirm_address_alertdialog_response_title));
                    alertDialog.setMessage(getString(R.string.confirm_address_alertdialog_response_error_creating_the_service));
                    alertDialog.show();
                }
                else if (requestSent == true) {
                    // If fails, let's notify the user.
                    if (serviceCanceled == true) {
                        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(
                                this, R.style.AlertDialogCustom)).create();
                        alertDialog.setTitle(getString(R.string.confirm_address_alertdialog_response_title));
                        alertDialog.setMessage(getString(R.string.confirm_address_alertdialog_response_service_canceled));
                        alertDialog.show();
                    }
                    else {
                        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                                R.style.AlertDialogCustom)).create();
                        alertDialog.setTitle(getString(R.string.confirm_address_alertdialog_response_title));
                        alertDialog.setMessage(getString(R.string.confirm_address_alertdialog_response_service_canceled));
                        alertDialog.show();
                    }
                }
                // Only the not-assigned path brings the form back; the panel is hidden so the user
                // can edit and request again.
                formScroll.setVisibility(isRequestTaxiProgress ? View.GONE : View.VISIBLE);
                findingTaxiLayout.setVisibility(isRequestTaxiProgress ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Call on the UI thread, since it reads views and changes visibility before the network call
     * starts.
     */
    public void sendRequest() {
        startLocationField.setError(null);
        originComplementField.setError(null);
        // Only the address and complement are read back from the form; country, locality and
        // coordinates come from the extras stored in onCreate, even though onCreate also shows
        // them in editable fields.
        address = startLocationField.getText().toString();
        complement = originComplementField.getText().toString();
        findingTaxiTitle.setText(R.string.txt_request_taxi_progress);
        // Clearing the flags before the spinner appears keeps dialogs from an earlier attempt from
        // reappearing when this request finishes.
        requestSent = false;
        creationError = false;
        updateLoadingState(true);

        // Async HTTP client.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", Integer.toString(session.getUserId()));
        params.put("origin_address", address);
        params.put("origin_complement", complement);
        params.put("origin_latitude", latitude);
        params.put("origin_longitude", longitude);
        params.put("origin_country_code", countryCode);
        params.put("origin_country_name", countryName);
        // Postal code, sub-locality, sub-admin area, locale and vehicle type are always sent as
        // empty strings.
        params.put("origin_postal_code", "");
        params.put("origin_locality", locality);
        params.put("origin_sub_locality", "");
        params.put("origin_admin_area", adminArea);
        params.put("origin_sub_admin_area", "");
        params.put("origin_locale", "");
        // Sent as the text "true" or "false", following the checkbox at the moment of sending.
        params.put("origin_address_favorite", Boolean.toString(favoriteCheckBox.isChecked()));
        params.put("mobile", session.getUserMobileNumber());
        params.put("vehicle_type", "");
        params.put("assignment_mode", assignmentMode);
        params.put("scheduled_date", scheduledDate);
        params.put("payment_type", paymentType);
        params.put("voucher_code", voucherCode);
        params.put("voucher_company_code", voucherCompanyCode);
        params.put("voucher_password", voucherPassword);
        // time_zone is sent as a fixed value.
        params.put("time_zone", "5");
        params.put("device", "android");
        // Sends the two-letter language code of the device's default locale, for example "es" for
        // a Spanish locale.
        params.put("lang", Locale.getDefault().getLanguage());
        String urlRequestTaxi = "https://api.example/index.php/mobile/index/rTaxiService";
        // The post returns immediately; the result reaches this activity only through
        // ConfirmAddressResponseHandler, which receives this instance.
        client.post(urlRequestTaxi, params, new ConfirmAddressResponseHandler(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm_address);

        // The custom action bar view is inflated without a parent and then filled across the full
        // width and height, centered horizontally.
        LayoutInflater inflator = LayoutInflater.from(this);
        View customNav = inflator.inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams actionBarLayoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL);
        // Shows the custom view in the support action bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(customNav);

        // The session must exist before any request is built, because sendRequest and
        // updateLoadingState read the user, driver and service status from it.
        session = new UserSession(getApplicationContext());

        // Keeps the soft keyboard hidden when the screen opens, even though the address field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        formScroll = (ScrollView) findViewById(R.id.layoutForm);
        findingTaxiLayout = (LinearLayout) findViewById(R.id.layoutFindingTaxi);
        titleView = (TextView) findViewById(R.id.textViewTitleConfirmAddress);
        findingTaxiTitle = (TextView) findViewById(R.id.textViewTitleFindingTaxi);
        requestTaxiButton = (Button) findViewById(R.id.buttonRequestTaxi);
        cancelRequestButton = (Button) findViewById(R.id.buttonCancelRequest);
        goToServiceMapButton = (Button) findViewById(R.id.buttonGoToServiceMap);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        dateTimePickerButton = (ImageView) findViewById(R.id.imageButtonDateTimePicker);
        scheduledDateView = (TextView) findViewById(R.id.textViewScheduledDate);
        paymentModePickerButton = (ImageView) findViewById(R.id.imageButtonPaymentModePicker);
        paymentModeView = (TextView) findViewById(R.id.textViewPaymentMode);

        startLocationField = (EditText) findViewById(R.id.textFieldStartLocation);
        originComplementField = (EditText) findViewById(R.id.textFieldOriginComplement);
        favoriteCheckBox = (CheckBox) findViewById(R.id.checkboxAddToFavorites);

        cityField = (EditText) findViewById(R.id.edit_request_taxi_city);
        countryField = (EditText) findViewById(R.id.edit_request_taxi_country);
        countryCodeField = (EditText) findViewById(R.id.edit_request_taxi_country_code);
        longitudeField = (EditText) findViewById(R.id.edit_request_taxi_longitude);
        latitudeField = (EditText) findViewById(R.id.edit_request_taxi_latitude);

        driverPictureView = (ImageView) findViewById(R.id.imageViewDriverPicture);
        driverNameView = (TextView) findViewById(R.id.textViewDriverName);
        cabNumberView = (TextView) findViewById(R.id.textViewCabNumber);
        callDriverButton = (ImageButton) findViewById(R.id.imageButtonCallDriver);
        // The call-driver button starts hidden, and nothing in this class makes it visible again.
        callDriverButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent == null) { this.finish(); }
        // Every value except the boolean flag is a string extra, so an extra that was not supplied
        // leaves its field null.
        address = intent.getStringExtra(AppConstants.EXTRA_ADDRESS);
        complement = intent.getStringExtra(AppConstants.EXTRA_COMPLEMENT);
        countryName = intent.getStringExtra(AppConstants.EXTRA_COUNTRY_NAME);
        countryCode = intent.getStringExtra(AppConstants.EXTRA_COUNTRY_CODE);
        locality = intent.getStringExtra(AppConstants.EXTRA_LOCALITY);
        adminArea = intent.getStringExtra(AppConstants.EXTRA_ADMIN_AREA);
        subAdminArea = intent.getStringExtra(AppConstants.EXTRA_SUB_ADMIN_AREA);
        longitude = intent.getStringExtra(AppConstants.EXTRA_LONGITUDE);
        latitude = intent.getStringExtra(AppConstants.EXTRA_LATITUDE);

        // The default is true, so the save-to-favorites section shows only when the caller
        // explicitly passes false.
        boolean hideSaveAddress = intent.getBooleanExtra(AppConstants.EXTRA_HIDE_SAVE_ADDRESS, true);
        if (hideSaveAddress) {
            View viewSaveAddress = findViewById(R.id.form_request_taxi_save_address);
            viewSaveAddress.setVisibility(View.GONE);
        }

        // Colombian addresses: keep the text up to the last relevant dash.
        if (TextUtils.equals(countryCode, "CO")) {
            // Example: "Calle 10 - 20 - 30" has two dashes, so the text is cut at the first dash,
            // giving "Calle 10 -". With three or four dashes the cut falls at the second or third
            // dash. With zero, one or five or more dashes the address is kept unchanged.
            int getIndex = address.indexOf("-");
            // Counts dashes as the length lost when every dash is removed.
            switch(address.length() - address.replace("-", "").length()) {
                case 2:
                    address = address.substring(0, getIndex) + "-";
                    break;
                case 3:
                    getIndex = address.indexOf("-", getIndex+1);
                    address = address.substring(0, getIndex) + "-";
                    break;
                case 4:
                    getIndex = address.indexOf("-", getIndex+1);
                    getIndex = address.indexOf("-", getIndex+1);
                    address = address.substring(0, getIndex) + "-";
                    break;
            }
        }

        // Taken after the trimming, so it holds the possibly shortened address, not the raw extra.
        originalAddress = this.address;
        // The text is appended to whatever the layout already put in the field, not written over
        // it.
        startLocationField.append(address);
        // Only the complement is guarded, so a layout default stays in place when no complement
        // was passed.
        if (complement != null) {
            originComplementField.setText(complement);
        }
        countryField.setText(countryName);
        countryCodeField.setText(countryCode);
        cityField.setText(locality);
        longitudeField.setText(longitude);
        latitudeField.setText(latitude);

        // The icon and the text beside it open the same picker; each view gets its own listener
        // instance that keeps a reference to this activity.
        dateTimePickerButton.setOnClickListener(new ConfirmAddressDateTimePickerListener(this));
        scheduledDateView.setOnClickListener(new ConfirmAddressDateTimePickerListener(this));
        paymentModePickerButton.setOnClickListener(new PaymentTypeClickListener(this));
        paymentModeView.setOnClickListener(new PaymentTypeClickListener(this));
        // Each button listener receives this activity, so it can read the form and call methods
        // such as sendRequest.
        requestTaxiButton.setOnClickListener(new RequestTaxiClickListener(this));
        goToServiceMapButton.setOnClickListener(new ConfirmAddressClickListener(this));
        cancelRequestButton.setOnClickListener(new ConfirmAddressCancelListener(this));
        callDriverButton.setOnClickListener(new CallDriverListener(this));
    }

    @Override
    protected void onDestroy() {
        // Removes the assignment notification so it does not stay after the screen that raised it
        // is gone.
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(AppConstants.NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Clears the notification whenever the screen is back in front, because the driver details
        // are then visible here.
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(AppConstants.NOTIFICATION_ID);
        super.onResume();
    }

}
