/*
 * Shows a list of menu options built from three parallel resource arrays: labels, icons and ids. A
 * custom action bar carries a back button, and item taps go to MenuItemClickListener. The session
 * is checked on every resume, so a signed-out user is sent to sign-in.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.mibenix.geodriver.conductoreselegidos.user.activity.menu.MenuAdapter;
import com.mibenix.geodriver.conductoreselegidos.user.activity.menu.MenuItem;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

import java.util.ArrayList;

public class MenuActivity extends ActionBarActivity {
	
	private ImageView backButton;
	
	UserSession session;
	
	private ListView menuList;
	private MenuAdapter menuAdapter;
	
	@Override
	public void onBackPressed() 
	{
		// Back simply finishes this screen, returning to whatever activity opened it.
		finish();
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set main layout
		setContentView(R.layout.activity_menu);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams lp_actionbar = new ActionBar.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, 
        		ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER_HORIZONTAL);
         getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
         getSupportActionBar().setCustomView(mCustomView);
		
		backButton = (ImageView) mCustomView.findViewById(R.id.imageViewBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
		
		session = new UserSession(getApplicationContext());
		
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		
		TypedArray icons = getResources().obtainTypedArray(R.array.option_list_icons);
		String[] itemIds = getResources().getStringArray(R.array.option_list_ids);
		
		int i = 0;
		
		// One index walks all three arrays, so the icon and id arrays need at least as many
		// entries as option_list_items or the lookup goes out of range.
		for (String itemDescription : getResources().getStringArray(R.array.option_list_items)){
			Drawable drawable = icons.getDrawable(i);
			String itemId = itemIds[i];
			items.add(new MenuItem(itemDescription, drawable, itemId));
			i++;
		}
		// Released once all drawables have been read, since the TypedArray is not used after the
		// loop.
		icons.recycle();

        menuAdapter = new MenuAdapter(
        		getApplicationContext(),
		        items);
        
        menuList = (ListView) findViewById(R.id.listViewMenu);
        menuList.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
        
        menuList.setOnItemClickListener(new MenuItemClickListener(this));
	}
    
    @Override
    protected void onResume() {
        
    	super.onResume();
    	
    	// Checked on each resume, not only on create, so a logout elsewhere closes this screen
    	// too.
    	if (!session.isLoggedIn())
		{
			Intent intent = new Intent(this, SignInActivity.class);
			startActivity(intent);	
			finish();
		}
    }
}
