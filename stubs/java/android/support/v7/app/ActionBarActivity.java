// Stand-in for the support library's ActionBarActivity: hands on to the framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends Activity {

    /** The action bar (getSupportActionBar), wrapping the framework's own. */
    public ActionBar g() {
        return new ActionBar(getActionBar());
    }

    /** The fragment manager (getSupportFragmentManager), wrapping the framework's own. */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
