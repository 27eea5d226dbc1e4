/*
 * Runs on the UI thread after a failed favorites request whose body is plain text. It hides the
 * list activity's progress indicator through that activity's static helper and then shows a themed
 * alert with the generic error message.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

class FavoriteNetworkErrorRunnable implements Runnable {
	
	final FavoriteAddressResponseHandler handler;
	
	FavoriteNetworkErrorRunnable(FavoriteAddressResponseHandler handler) {
		this.handler = handler;
	}

    public void run() {
    	ListFavoriteAddressActivity.setProgressVisible(handler.activity, false);
    	
    	AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(handler.activity, R.style.AlertDialogCustom)).create();
		alertDialog.setTitle(handler.activity.getString(R.string.list_favorite_address_alertdialog_response_title));
		alertDialog.setMessage(handler.activity.getString(R.string.list_favorite_address_response_error));
		alertDialog.show();
    }
}
