/*
 * Shows the user's favorite addresses. onCreate installs the custom action bar, builds the session
 * and posts the session's user id to the favorite-address list endpoint.
 * FavoriteAddressResponseHandler receives both this activity and the ListView, and the request
 * completes asynchronously after onCreate returns.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

public class ListFavoriteAddressActivity extends ActionBarActivity {

	private void setProgressVisible(boolean activo) {
	}

	/**
	 * Package-private static entry that forwards to the private instance method of the same name,
	 * so classes in this package can call it.
	 */
	static void setProgressVisible(ListFavoriteAddressActivity activity, boolean activo) {
		activity.setProgressVisible(activo);
	}

	private UserSession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_favorite_address);

		LayoutInflater mInflater = LayoutInflater.from(this);
		// Instancia del Action Bar, abstracta y vista
		View mCustomView = mInflater.inflate(R.layout.action_bar, null);
		// Opciones embebidas de longitud y altura de la vista
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_HORIZONTAL);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		getSupportActionBar().setCustomView(mCustomView);

		session = new UserSession(getApplicationContext());

		ListView listView = (ListView) findViewById(R.id.custom_list);

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams rparams = new RequestParams();
		// Only the session's user id, sent as text, and the device label are posted.
		rparams.put("user_id", Integer.toString(session.getUserId()));
		rparams.put("device", "android");
		setProgressVisible(true);

		client.post("https://service.example/index.php/mobile/index/rFavoriteAddressList", rparams,
				new FavoriteAddressResponseHandler(this, listView));

	}

}
