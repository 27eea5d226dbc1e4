// Stand-in for the support library's DialogFragment: the framework DialogFragment, shown through
// the support fragment manager.
package android.support.v4.app;

/**
 * Unlike the library's, this is a framework DialogFragment.
 */
public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.framework, tag);
    }
}
