// Stand-in for the support library's DialogFragment: hands on to the framework DialogFragment.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;

public class l extends DialogFragment {

    /** onCreateDialog, as subclasses override it. */
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    /** show. */
    public void a(FragmentManager manager, String tag) {
        show(manager.framework, tag);
    }

    /** startActivity. */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** getActivity. */
    public final Activity h() {
        return getActivity();
    }
}
