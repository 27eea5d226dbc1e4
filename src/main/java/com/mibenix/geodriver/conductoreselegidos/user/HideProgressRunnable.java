/*
 * Hides the favorites list's progress indicator on the UI thread once a successful response
 * arrives, before the body is parsed.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

class HideProgressRunnable implements Runnable {
	
	final FavoriteAddressResponseHandler handler;
	
	HideProgressRunnable(FavoriteAddressResponseHandler handler) {
		this.handler = handler;
	}

    public void run() {
    	ListFavoriteAddressActivity.setProgressVisible(handler.activity, false);
    }
}
