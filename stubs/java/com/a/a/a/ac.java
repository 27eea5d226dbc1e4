// Stand-in for android-async-http's RequestParams: is loopj's RequestParams.
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class ac extends RequestParams {

    private static final long serialVersionUID = 1L;

    /** put. */
    public void b(String key, String value) {
        put(key, value);
    }
}
