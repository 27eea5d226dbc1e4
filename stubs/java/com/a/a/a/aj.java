// Stand-in for android-async-http's SyncHttpClient: the same posts, run on the calling thread by loopj's SyncHttpClient.
package com.a.a.a;

import com.loopj.android.http.SyncHttpClient;

public class aj extends a {

    public aj() {
        super(new SyncHttpClient());
    }
}
