/*
 * Shares the app's promotional text as plain text through the system chooser.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.view.View;

class ShareAppClickListener implements View.OnClickListener {
	
	final MainMapActivity activity;
	
	ShareAppClickListener(MainMapActivity mainMapActivity) {
		activity = mainMapActivity;
	}

	@Override
	public void onClick(View v) {
		 Intent intent = new Intent();  
         intent.setAction(Intent.ACTION_SEND);  
         // A newline precedes the message and follows the subject, and the app name is also sent
         // as EXTRA_TITLE.
         intent.putExtra(Intent.EXTRA_TEXT, "\n"+ activity.getString(R.string.txt_share_app_message));  
         intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + "\n");
         intent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.app_name));
         intent.setType("text/plain");  
         // createChooser shows the picker every time, titled with txt_share_service, instead of
         // using a remembered default app.
         activity.startActivity(Intent.createChooser(intent, activity.getResources().getText(R.string.txt_share_service)));
	}
}
