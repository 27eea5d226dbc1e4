package com.mibenix.geodriver.conductoreselegidos.user;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

/**
 * Login screen. Checks the email and password locally, then posts them to the login endpoint.
 * SignInResponseHandler receives the result.
 */
public class SignInActivity extends ActionBarActivity {

	// Variables for email and password strings and UI components
	private String email;
	private String password;
	private EditText emailField;
	private EditText passwordField;
	private TextView loginStatusMessage;
	private View loginForm;
	private View loginStatus;

	// Variable for the session to save the user information.
	UserSession session;

	// Sets the progress bar visible or not
	void setProgressVisible(boolean show) {
		loginStatus.setVisibility(show ? View.VISIBLE : View.GONE);
		loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	// We try to log in.
	public void attemptLogIn() {

		// Reset email and password errors
		emailField.setError(null);
		passwordField.setError(null);

		// Other inits
		View focusView = null;
		boolean cancel = false;

		// Get the data.
		email = emailField.getText().toString();
		password = passwordField.getText().toString();

		// Check if the password has a valid length
		if (TextUtils.isEmpty(password.trim())) {
			passwordField
					.setError(getString(R.string.error_login_password_required));
			focusView = passwordField;
			cancel = true;
		} else if (password.length() < 4) {
			passwordField
					.setError(getString(R.string.error_login_invalid_password));
			focusView = passwordField;
			cancel = true;
		}

		// Check if the email is present and valid
		if (TextUtils.isEmpty(email.trim())) {
			emailField.setError(getString(R.string.error_login_email_required));
			focusView = emailField;
			cancel = true;
		} else if (!email.contains("@")) {
			emailField.setError(getString(R.string.error_login_invalid_email));
			focusView = emailField;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {

			// Show a progress spinner, and kick
			// off the log in process.
			loginStatusMessage.setText(R.string.txt_login_progress);
			// The progress view replaces the form until the response handler hides it again.
			setProgressVisible(true);

			// Make async request for getting the data
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("username", email);
			params.put("password", password);
			client.post(
					"https://api.example/index.php/mobile/index/logInUser",
					params, new SignInResponseHandler(this));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide the system ActionBar for this activity and sets the view
		setContentView(R.layout.activity_signin);
		getSupportActionBar().hide();

		// Create a session class for storing user data.
		session = new UserSession(getApplicationContext());

		// Get the extra data from the previous activity if any
		email = getIntent().getStringExtra(AppConstants.EXTRA_EMAIL);

		// Sets up buttons and text fields for this view.
		emailField = (EditText) findViewById(R.id.textFieldEmail);
		emailField.setText(email);
		passwordField = (EditText) findViewById(R.id.textFieldPassword);
		loginForm = findViewById(R.id.login_form);
		loginStatus = findViewById(R.id.login_status);
		loginStatusMessage = (TextView) findViewById(R.id.login_status_message);
		findViewById(R.id.buttonLogIn).setOnClickListener(
				new SignInClickListener(this));
		findViewById(R.id.buttonCreateNewAccount).setOnClickListener(
				new OpenSignUpClickListener(this));
	}
}
