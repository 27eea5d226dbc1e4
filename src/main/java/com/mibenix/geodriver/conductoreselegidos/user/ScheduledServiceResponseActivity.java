/*
 * Shows the details of a scheduled service read from the session and asks the server for its
 * status. onCreate fills the labels and the driver picture, and every onResume calls
 * requestServiceState. That call posts either a status query or a cancel request, depending on
 * cancelRequested. setLoading re-reads the session's status and driver assignment to decide which
 * buttons and message to show, so the handler and listeners share this activity's package-visible
 * fields.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mibenix.geodriver.conductoreselegidos.user.session.AppUtils;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduledServiceResponseActivity extends ActionBarActivity {

	UserSession session;
	
	Button cancelButton;
	
	private Button goToMapButton;
	private Button goBackButton;
	Button requestStateButton;
	
	// General info text views
	private TextView startLocationText;
	private TextView endLocationText;
	private TextView vehiclePlateText;
	private TextView pickUpTimeText;
	private TextView observationsText;
	private TextView messageText;
	
	//Información conductor
	private ImageView driverPictureView;
	private TextView driverNameText;
	private TextView cabNumberText;
	private ImageButton callDriverButton;
	
	// Loading
	private ProgressBar progressBar;
	
	/**
	 * When true, requestServiceState calls the cancel endpoint instead of the status endpoint.
	 */
	Boolean cancelRequested = false;
	Boolean requestFailed = false;
	
	void setLoading(boolean loading)
	{
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
				
		// Status 1 shows the state and cancel buttons; 2, 3 and 7 show go-to-map; 4 and 5 show
		// go-back and a canceled alert. Any other value leaves the visibility unchanged.
		switch (session.getServiceStatus())
		{
			case 1: // Servicio pendiente
				requestStateButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				goToMapButton.setVisibility(View.GONE);
				goBackButton.setVisibility(View.GONE);
				messageText.setText(getString(R.string.confirm_address_text_view_message_pending));
				break;
			case 2:
			case 3:
			case 7:
				requestStateButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				goToMapButton.setVisibility(View.VISIBLE);									
				break;
			case 4:
			case 5:
				requestStateButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				goBackButton.setVisibility(View.VISIBLE);
				messageText.setText(getString(R.string.confirm_address_text_view_message_canceled));
				
				// Built anew and shown on every setLoading call while the status is 4 or 5.
				AlertDialog alertDialog = new AlertDialog.Builder(
						new ContextThemeWrapper(ScheduledServiceResponseActivity.this, R.style.AlertDialogCustom)).create();

				// Setting Dialog Title
				alertDialog.setTitle(getString(R.string.confirm_address_alertdialog_response_title));

				// Setting Dialog Message
				alertDialog.setMessage(getString(R.string.confirm_address_alertdialog_response_service_canceled));
				
				alertDialog.show();
				break;
		}		
		
		// An assigned driver overrides the switch unless the service is canceled. Status 1 with
		// driver id 12 first shows the state button, then this block hides it and shows cancel and
		// map with the assigned message.
		if ((session.getDriverId() > 0) && (session.getServiceStatus() != 4) && (session.getServiceStatus() != 5))
		{
			messageText.setText(getString(R.string.confirm_address_text_view_message_assigned));
			requestStateButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			goToMapButton.setVisibility(View.VISIBLE);
			goBackButton.setVisibility(View.GONE);
			
			driverNameText.setText(session.getDriverFullName());
			cabNumberText.setText(session.getVehiclePlate());
			
			// Memory and disk caching are off, so the driver picture is fetched fresh each time.
			String pictUrl = "http://api.example/index.php/mobile/index/rUserPicture/{id}"
					.replace("{id}", String.valueOf(session.getDriverId()));
			
	        ImageLoader imageLoader = ImageLoader.getInstance();
	        DisplayImageOptions options = new DisplayImageOptions.Builder()
	            .cacheInMemory(false)
	            .cacheOnDisk(false).considerExifParams(true).build();
			
	        imageLoader.displayImage(pictUrl, driverPictureView, options);
		}
	}
	
	void requestServiceState()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.put("user_id", Integer.toString(session.getUserId()));
		params.put("service_id", Integer.toString(session.getServiceId()));
		// Sends the device's default language code with the request.
		params.put("lang", Locale.getDefault().getLanguage());
		
		String serviceName = "rTaxiServiceStatus";
		
		if (cancelRequested)
		{
			serviceName = "pCancelTaxiServiceGeodriver";
		}
		
		// Once the status is 4 or 5, nothing is posted, not even a cancel request.
		if (session.getServiceStatus() != 4 && session.getServiceStatus() != 5)
			client.post("http://api.example/index.php/mobile/index/" + serviceName, params,
				new ScheduledServiceResponseHandler(this));
	}
	
	/**
	 * Back is ignored; the screen is left only through its buttons.
	 */
	@Override
	public void onBackPressed() 
	{
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set main layout
		setContentView(R.layout.activity_scheduled_service_response);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams lp_actionbar = new ActionBar.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, 
        		ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER_HORIZONTAL);
         getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
         getSupportActionBar().setCustomView(mCustomView);
		
		session = new UserSession(getApplicationContext());
		
		requestStateButton = (Button) findViewById(R.id.buttonRequestServiceState);
		cancelButton = (Button) findViewById(R.id.buttonCancelService);
		goToMapButton = (Button) findViewById(R.id.buttonGoToServiceMap);
		goBackButton = (Button) findViewById(R.id.buttonGoBack);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		startLocationText = (TextView) findViewById(R.id.textViewStartLocation);
		endLocationText = (TextView) findViewById(R.id.textViewEndLocation);
		vehiclePlateText = (TextView) findViewById(R.id.textViewVehiclePlate);
		pickUpTimeText = (TextView) findViewById(R.id.textViewPickUpTime);
		observationsText = (TextView) findViewById(R.id.textViewObservations);
		messageText = (TextView) findViewById(R.id.textViewMessage);
		
		driverNameText = (TextView) findViewById(R.id.textViewDriverName);
		cabNumberText = (TextView) findViewById(R.id.textViewCabNumber);
		driverPictureView = (ImageView) findViewById(R.id.imageViewDriverPicture);
		callDriverButton = (ImageButton) findViewById(R.id.imageButtonCallDriver);
		// The call button is always hidden here.
		callDriverButton.setVisibility(View.GONE);
		
        String st = session.getOriginAddress();
        
        // Only the first letter is uppercased, and only for strings longer than 2 characters:
        // "calle 5" becomes "Calle 5", while "ab" is left unchanged.
        if (st.length() > 2)
        	st = st.substring(0, 1).toUpperCase() + st.substring(1);

		startLocationText.setText(startLocationText.getText().toString() + ": " + st);
		
		st = session.getDestinyAddress();
        
        if (st.length() > 2)
        	st = st.substring(0, 1).toUpperCase() + st.substring(1);

		endLocationText.setText(endLocationText.getText().toString() + ": " + st);
		
		st = session.getClientVehiclePlate();
        
        if (st.length() > 2)
        	st = st.substring(0, 1).toUpperCase() + st.substring(1);

		vehiclePlateText.setText(vehiclePlateText.getText().toString() + ": " + st);
		
		// A null parse result hides the pick-up row instead of showing an empty time.
		Date pickUpDate = AppUtils.parseDateTime
				(session.getPickUpTime());
		
		if (pickUpDate != null)
		{
		    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		    
		    // Full date with medium time in the default locale; the first character is uppercased
		    // because locale output may start in lowercase.
		    st = DateFormat.getDateTimeInstance(
				DateFormat.FULL,
			    DateFormat.MEDIUM
		    ).format(pickUpDate);
		    
	        st = st.substring(0, 1).toUpperCase() + st.substring(1);
	        
			pickUpTimeText.setText(pickUpTimeText.getText().toString() + ": " + st);
		}
		else
		{
			pickUpTimeText.setVisibility(View.GONE);
		}
			
		observationsText.setText(session.getServiceObservations());
		
		driverNameText.setText(session.getDriverFullName());
		cabNumberText.setText(session.getVehiclePlate());
		
		// Loads the picture with the same id substitution and no-cache options as setLoading.
		String pictUrl = "http://api.example/index.php/mobile/index/rUserPicture/{id}"
				.replace("{id}", String.valueOf(session.getDriverId()));
	
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false).considerExifParams(true).build();
		
        imageLoader.displayImage(pictUrl, driverPictureView, options);
		
		requestStateButton.setOnClickListener(new ScheduledServiceActionListener(this));
		goToMapButton.setOnClickListener(new OpenServiceMapListener(this));
		cancelButton.setOnClickListener(new CancelScheduledServiceListener(this));
		goBackButton.setOnClickListener(new OpenScheduleMapListener(this));
    }
	
	@Override
    protected void onResume() {
        
    	// Status is queried on every resume, including after returning from the service map.
    	super.onResume();
    	
    	// Consultar algún estado
    	requestServiceState();
    }
}
