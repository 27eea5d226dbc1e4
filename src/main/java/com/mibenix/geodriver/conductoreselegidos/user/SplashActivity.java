package com.mibenix.geodriver.conductoreselegidos.user;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

/**
 * Shows the splash layout and creates the session. After AppConstants.SPLASH_DELAY it hands off to
 * SplashRouter on the main thread.
 */
public class SplashActivity extends ActionBarActivity {

	// Session variable for the application
	UserSession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets content and hides the action bar
		setContentView(R.layout.activity_splash);
		getSupportActionBar().hide();

		// Create a session for storing data for this(if any) user
		session = new UserSession(getApplicationContext());

		// Shows the splash screen for a while before moving on.
		new Handler().postDelayed(new SplashRouter(this),
				AppConstants.SPLASH_DELAY);
	}

}
