// Stand-in for android-async-http's AsyncHttpClient: hands each post on to loopj's client (com.loopj.android.http).
package com.a.a.a;

import com.loopj.android.http.AsyncHttpClient;

import standin.ApiBase;

public class a {

    private final AsyncHttpClient client;

    public a() {
        this(new AsyncHttpClient());
    }

    a(AsyncHttpClient client) {
        this.client = client;
    }

    /** post, to api.base when it is set. */
    public void a(String url, ac params, p handler) {
        client.post(ApiBase.rewrite(url), params, handler);
    }
}
