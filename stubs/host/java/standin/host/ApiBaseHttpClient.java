// The host's side of the api.base setting for android-async-http: each post of the app's
// AsyncHttpClient (and of SyncHttpClient, which inherits it) goes to ApiBase.rewrite of its URL.
package standin.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(AsyncHttpClient.class)
public class ApiBaseHttpClient {

    @RealObject
    private AsyncHttpClient client;

    /**
     * Unlike the library's post, which sends to the URL it is given, this sends to ApiBase.rewrite
     * of it when api.base is set.
     */
    @Implementation
    protected RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
        return reflector(Poster.class, client).post(ApiBase.rewrite(url), params, handler);
    }

    @ForType(AsyncHttpClient.class)
    interface Poster {

        @Direct
        RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler);
    }
}
