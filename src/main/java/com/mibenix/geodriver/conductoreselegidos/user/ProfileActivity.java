/*
 * Runs a change-password form: validates the current, new and confirmation fields, then posts them
 * with the session's user id to the server. While the request is pending, setLoading swaps the
 * form for a status view. ProfilePasswordResponseHandler receives the reply and holds a reference
 * to this activity.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

public class ProfileActivity extends ActionBarActivity {
	
	private UserSession session;
	
	private View formView;
	private View statusView;
	private TextView statusMessageText;
	
	private EditText currentPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	
	private String currentPassword;
	private String newPassword;
	private String confirmPassword;
	
	/**
	 * The form and the status view are always shown one at a time.
	 */
	void setLoading(final boolean loading) {
		statusView.setVisibility(loading ? View.VISIBLE : View.GONE);
		formView.setVisibility(loading ? View.GONE : View.VISIBLE);
	}
	
	public void attemptChangePassword() {
		// Input is trimmed, so "  abcd " is validated and sent as "abcd".
		currentPassword = currentPasswordEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();

		boolean cancel = false;
		View focusView = null;

		// The checks run from the bottom field up, so the last assignment leaves focusView on the
		// topmost invalid field. For example, new "ab" with confirm "abc" sets the mismatch error
		// on confirm, replaces it with the length error, then flags new; focus ends on the
		// new-password field.
		if (!TextUtils.equals(newPassword, confirmPassword))
		{
			confirmPasswordEdit
					.setError(getString(R.string.error_change_password_new_password_different));
			focusView = confirmPasswordEdit;
			cancel = true;
		}
		
		if (TextUtils.isEmpty(confirmPassword)) {
			confirmPasswordEdit
					.setError(getString(R.string.error_change_password_confirm_new_password_required));
			focusView = confirmPasswordEdit;
			cancel = true;
		}
		else if (confirmPassword.length() < 4)
		{
			confirmPasswordEdit
					.setError(getString(R.string.error_change_password_confirm_new_password_length));
			focusView = confirmPasswordEdit;
			cancel = true;			
		}

		if (TextUtils.isEmpty(newPassword)) {
			newPasswordEdit
					.setError(getString(R.string.error_change_password_new_password_required));
			focusView = newPasswordEdit;
			cancel = true;
		}
		else if (newPassword.length() < 4)
		{
			newPasswordEdit
					.setError(getString(R.string.error_change_password_new_password_length));
			focusView = newPasswordEdit;
			cancel = true;			
		}

		if (TextUtils.isEmpty(currentPassword)) {
			currentPasswordEdit
					.setError(getString(R.string.error_change_password_current_password_required));
			focusView = currentPasswordEdit;
			cancel = true;
		}
		else if (currentPassword.length() < 4)
		{
			currentPasswordEdit
					.setError(getString(R.string.error_change_password_current_password_length));
			focusView = currentPasswordEdit;	
			cancel = true;			
		}

		if (cancel) {
			// There was an error; don't attempt the change and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Set loading UI
			statusMessageText.setText(R.string.txt_signin_progress);
			
			setLoading(true);
			
			AsyncHttpClient client = new AsyncHttpClient();
			
			RequestParams params = new RequestParams();
			params.put("user_id", String.valueOf(session.getUserId()));
			params.put("current_password", currentPassword);
			params.put("new_password", newPassword);
			// Tags the request with a fixed device value.
			params.put("device", "android");
			
			// A new client is made for each attempt; the reply goes to the handler, not to this
			// method.
			client.post("https://api.example/index.php/mobile/index/changePassword",
				params, new ProfilePasswordResponseHandler(this));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set main layout
		setContentView(R.layout.activity_profile);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams lp_actionbar = new ActionBar.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, 
        		ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER_HORIZONTAL);
         getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
         getSupportActionBar().setCustomView(mCustomView);
		
		session = new UserSession(getApplicationContext());
		
		formView = findViewById(R.id.change_password_form);
		statusView = findViewById(R.id.change_password_status);
		statusMessageText = (TextView) findViewById(R.id.change_password_status_message);
		
		currentPasswordEdit = (EditText) findViewById(R.id.edit_user_passsword);

		newPasswordEdit = (EditText) findViewById(R.id.edit_user_new_password);
		
		confirmPasswordEdit = (EditText) findViewById(R.id.edit_user_new_password_confirm);
		
		View button = findViewById(R.id.btn_change_password);
		button.setOnClickListener(new ProfileButtonListener(this));
    }
}
