package com.mibenix.geodriver.conductoreselegidos.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.mibenix.geodriver.conductoreselegidos.user.session.AppUtils;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

/**
 * Registration screen. Checks the form fields and posts them to the sign-up endpoint. Tracks a
 * country code from the spinner selection.
 */
@SuppressLint("DefaultLocale")
public class SignUpActivity extends ActionBarActivity implements
		AdapterView.OnItemSelectedListener {

	// Variables for holding form data and UI components
	private String name;
	String email;
	private String lastName;
	private String mobile;
	private String password;
	private String selectedCountry;
	private EditText nameField;
	EditText emailField;
	private EditText lastNameField;
	private EditText mobileField;
	private EditText passwordField;
	private TextView signInStatusMessage;
	private View signInForm;
	private View signInStatus;
	/**
	 * Stays "US" until a listed country is picked.
	 */
	private String countryCode = "US";

	// Back button
	private ImageView backImage;

	// Variable for our persistent data object.
	private UserSession session;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		// Get the selected item
		selectedCountry = parent.getItemAtPosition(pos).toString();

		// Decide the country code
		if (selectedCountry.equals("Colombia")) {
			countryCode = "CO";
		}
		if (selectedCountry.equals("Chile")) {
			countryCode = "CL";
		}
		if (selectedCountry.equals("Peru")) {
			countryCode = "PE";
		}
		if (selectedCountry.equals("Ecuador")) {
			countryCode = "EC";
		}
		if (selectedCountry.equals("Argentina")) {
			countryCode = "AR";
		}
		if (selectedCountry.equals("Venezuela")) {
			countryCode = "VE";
		}
		if (selectedCountry.equals("Mexico")) {
			countryCode = "MX";
		}
		if (selectedCountry.equals("USA")) {
			countryCode = "US";
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// Sets the progress bar visible or not
	void setProgressVisible(boolean show) {
		signInStatus.setVisibility(show ? View.VISIBLE : View.GONE);
		signInForm.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	// Sets up the sign up form for setting email, name, lastname and password.
	public void attemptSignUp() {

		// Get all the data
		name = nameField.getText().toString();
		lastName = lastNameField.getText().toString();
		mobile = mobileField.getText().toString();
		email = emailField.getText().toString();
		password = passwordField.getText().toString();

		// Every later failing check overwrites focusView. Focus therefore lands on the first
		// failing field in this order: name, last name, mobile, email, password.
		View focusView = null;
		boolean cancel = false;

		// Check if the password has a valid length
		if (TextUtils.isEmpty(password.trim())) {
			passwordField
					.setError(getString(R.string.error_signin_password_required));
			focusView = passwordField;
			cancel = true;
		} else if (password.trim().length() < 4) {
			passwordField
					.setError(getString(R.string.error_signin_invalid_password));
			focusView = passwordField;
			cancel = true;
		}

		// Keeps the hashed password in the field; the request sends the
		// plain one.
		String plainPassword = password;
		password = AppUtils.md5Hex(password);

		// Validate email.
		if (TextUtils.isEmpty(email.trim())) {
			emailField.setError(getString(R.string.error_signin_email_required));
			focusView = emailField;
			cancel = true;
		} else if (!email.contains("@")) {
			emailField.setError(getString(R.string.error_signin_invalid_email));
			focusView = emailField;
			cancel = true;
		}

		// Check if the phone has the right length or is only digits.
		// Validates and verifies mobile entry
		if (!TextUtils.isDigitsOnly(mobile)) {
			mobileField
					.setError(getString(R.string.error_signin_phonenumer_required));
			focusView = mobileField;
			cancel = true;
		} else if (mobile.trim().length() < 4) {
			mobileField
					.setError(getString(R.string.error_sigin_invalid_phonenumber));
			focusView = mobileField;
			cancel = true;
		}

		// Validates and verifies lastname entry
		if (TextUtils.isEmpty(lastName.trim())) {
			lastNameField
					.setError(getString(R.string.error_signin_lastname_required));
			focusView = lastNameField;
			cancel = true;
		}

		// Validates and verifies name
		if (TextUtils.isEmpty(name.trim())) {
			nameField.setError(getString(R.string.error_signin_name_required));
			focusView = nameField;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			signInStatusMessage.setText(R.string.txt_signin_progress);
			setProgressVisible(true);

			// make async request for getting the data
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("name", name);
			params.put("lastname", lastName);
			params.put("mobile", mobile);
			params.put("email", email);
			// The email is sent both as the email and as the username.
			params.put("username", email);
			params.put("password", plainPassword);
			params.put("device", "android");
			client.post(
					"https://api.example/index.php/mobile/index/signUpUser",
					params, new SignUpResponseHandler(this));
		}
	}

	// Sets the back button function
	@Override
	public void onBackPressed() {
		finish();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the value of our view
		setContentView(R.layout.activity_signup);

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

		// Set the view for the toolBar.
		getSupportActionBar().setCustomView(view);

		// Create our session object.
		session = new UserSession(getApplicationContext());

		// Back button and back button action.
		backImage = (ImageView) view.findViewById(R.id.imageViewBack);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new CloseSignUpClickListener(this));

		// Sets the UI items in the view
		nameField = (EditText) findViewById(R.id.textFieldName);
		lastNameField = (EditText) findViewById(R.id.textFieldLastname);
		mobileField = (EditText) findViewById(R.id.textFieldMobileNumber);
		emailField = (EditText) findViewById(R.id.textFieldEmail);
		passwordField = (EditText) findViewById(R.id.textFieldPassword);
		signInForm = findViewById(R.id.signin_form);
		signInStatus = findViewById(R.id.signin_status);
		signInStatusMessage = (TextView) findViewById(R.id.signin_status_message);

		// Specifies all buttons actions
		findViewById(R.id.buttonCreateNewAccount).setOnClickListener(
				new SignUpClickListener(this));
		findViewById(R.id.buttonLogIn).setOnClickListener(
				new CancelSignUpClickListener(this));
	}
}
