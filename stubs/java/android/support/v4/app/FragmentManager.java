// Stand-in for the support library's FragmentManager: hands on to the framework FragmentManager.
package android.support.v4.app;

import android.app.Fragment;

public final class FragmentManager {

    final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    /**
     * Returns a framework Fragment, not the library's support Fragment.
     */
    public Fragment findFragmentById(int id) {
        return framework.findFragmentById(id);
    }
}
