// Stand-in for the support library's ActionBarActivity: hands on to the framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends Activity {

    /** The action bar, wrapping the framework's own. */
    public ActionBar getSupportActionBar() {
        // Never null here, unlike the library's when the theme has no bar.
        return new ActionBar(getActionBar());
    }

    /** The fragment manager, wrapping the framework's own. */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
