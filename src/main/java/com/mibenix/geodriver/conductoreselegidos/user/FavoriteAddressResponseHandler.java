/*
 * Handles the favorite-address HTTP response for ListFavoriteAddressActivity. Each failure
 * overload logs the body when present and posts a runnable to the UI thread that hides the
 * progress indicator and shows an error alert. A success hides the progress and then reads a
 * numeric code. A code of 1 turns the data array into FavoriteAddress objects bound to the list
 * view with FavoriteItemClickListener, and any other code shows a no-favorites alert. The
 * runnables and the item listener reach the activity and the list through this handler's fields.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.mibenix.geodriver.conductoreselegidos.user.activity.favorites.FavoriteAddressAdapter;
import com.mibenix.geodriver.conductoreselegidos.user.model.FavoriteAddress;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavoriteAddressResponseHandler extends JsonHttpResponseHandler {
	
	final ListFavoriteAddressActivity activity;
	/**
	 * List that receives the adapter; FavoriteItemClickListener reads clicked items back from it.
	 */
	final ListView listView;

	FavoriteAddressResponseHandler(ListFavoriteAddressActivity activity, ListView list) {
		this.activity = activity;
		listView = list;
	}

	// Failure with a plain text response.
	@Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
    	super.onFailure(statusCode, headers, responseString, throwable);
    	
    	if (responseString != null) {
    		Log.e("errorResponse: ", responseString);
        }
    	
    	// Posting through runOnUiThread lets the runnable touch views whatever thread this
    	// callback runs on.
    	activity.runOnUiThread(new FavoriteNetworkErrorRunnable(this));
	}

	// Failure with a JSON array response.
	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        
        if (errorResponse != null) {
    		Log.e("errorResponse: ", errorResponse.toString());
        }
        
        activity.runOnUiThread(new FavoriteFailureRunnable(this));
        
    }
	
	// Failure with a JSON object response.
	@Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        
        if (errorResponse != null) {
    		Log.e("errorResponse: ", errorResponse.toString());
        }
        
        activity.runOnUiThread(new FavoriteErrorRunnable(this));
    }

    // Success with a JSON object response.
    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        
        Log.e("Response: ", response.toString());
        
        // The progress is hidden before parsing, so it goes away even when the JSON turns out to
        // be malformed.
        activity.runOnUiThread(new HideProgressRunnable(this));
        
        try {
	        // getInt throws JSONException when code is absent, which lands in the catch below and
	        // shows nothing to the user.
	        Integer code = response.getInt("code");
	        
	        if (code.intValue() == 1) {
                ArrayList<FavoriteAddress> favoriteAddressArray = new ArrayList<FavoriteAddress>();
                // A response such as
                // {"code":1,"data":[{"originAddress":"A","originComplement":"","originLatitude":1.5,"originLongitude":2.5}]}
                // yields one FavoriteAddress. Each entry needs all four keys, or the exception
                // skips the adapter and no list is shown.
                JSONArray addressArray = response.getJSONArray("data");
                
                        for (int i = 0; i < addressArray.length(); i++) {
                        	Log.e("Array: ", "YES");
                            JSONObject obj = addressArray.getJSONObject(i);
                            FavoriteAddress address = new FavoriteAddress();
                            address.setOriginAddress(obj.getString("originAddress"));
                            address.setOriginComplement(obj.getString("originComplement"));
                            address.setOriginLatitude(obj.getDouble("originLatitude"));
                            address.setOriginLongitude(obj.getDouble("originLongitude"));
                            
                            favoriteAddressArray.add(address);
                        }
                        
                FavoriteAddressAdapter favoriteAdapter = new FavoriteAddressAdapter(activity.getApplicationContext(), favoriteAddressArray);
                        
                listView.setAdapter(favoriteAdapter);
                
                // The listener is attached after the adapter is set, and item positions follow the
                // order of the data array.
                listView.setOnItemClickListener(new FavoriteItemClickListener(this));
            } else {
            	AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom)).create();
            	alertDialog.setTitle(activity.getString(R.string.list_favorite_address_alertdialog_response_title));
            	alertDialog.setMessage(activity.getString(R.string.list_favorite_address_response_no_favorite_addresses));
            	alertDialog.show();
            }
        } catch (JSONException e) {
        	Log.e("JSONException: ", e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("Exception: ", e.getMessage());
			e.printStackTrace();
		}
    }
}
