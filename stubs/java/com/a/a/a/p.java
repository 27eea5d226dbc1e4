// Stand-in for android-async-http's JsonHttpResponseHandler: loopj's handler, whose callbacks reach the
// short a(...) overloads with org.apache.http headers in place of loopj's own Header type.
package com.a.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

public class p extends JsonHttpResponseHandler {

    /** onSuccess with a JSON object. */
    public void a(int statusCode, Header[] headers, JSONObject response) {
    }

    /** onFailure with a text body. */
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    /** onFailure with a JSON array body. */
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
    }

    /** onFailure with a JSON object body. */
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            JSONObject response) {
        a(statusCode, convert(headers), response);
    }

    @Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            String responseString, Throwable throwable) {
        a(statusCode, convert(headers), responseString, throwable);
    }

    @Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            Throwable throwable, JSONArray errorResponse) {
        a(statusCode, convert(headers), throwable, errorResponse);
    }

    @Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        a(statusCode, convert(headers), throwable, errorResponse);
    }

    private static Header[] convert(cz.msebera.android.httpclient.Header[] headers) {
        if (headers == null) {
            return null;
        }
        Header[] converted = new Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            converted[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return converted;
    }
}
