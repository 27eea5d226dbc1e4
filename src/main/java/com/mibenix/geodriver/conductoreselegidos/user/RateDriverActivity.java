/*
 * Shows a star rating bar and a Done button for rating a driver. The click goes to
 * RateDriverClickListener, which can read the package-visible ratingBar and session. setLoading
 * disables Done while a submission is pending, and the back key is swallowed.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

public class RateDriverActivity extends ActionBarActivity {
	
	
	RatingBar ratingBar;
	private Button doneButton;
	
	UserSession session;
	
	/**
	 * Empty on purpose of the override: the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() 
	{
	
	}
	
	/**
	 * Only the button is toggled; there is no separate progress view.
	 */
	void setLoading(boolean loading){
		doneButton.setEnabled(!loading);
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set main layout
		setContentView(R.layout.activity_rate_driver);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams lp_actionbar = new ActionBar.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, 
        		ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER_HORIZONTAL);
         getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
         getSupportActionBar().setCustomView(mCustomView);
		
		session = new UserSession(getApplicationContext()); 
		
		ratingBar = (RatingBar) findViewById(R.id.ratingBar); // initiate the Rating Bar
		doneButton = (Button) findViewById(R.id.buttonDone);
		
		doneButton.setOnClickListener(new RateDriverClickListener(this));
	}
}
