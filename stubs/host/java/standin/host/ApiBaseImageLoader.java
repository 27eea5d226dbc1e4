// The host's side of the api.base setting for Universal Image Loader: each picture the app's
// ImageLoader shows is loaded from ApiBase.rewrite of its URL.
package standin.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(ImageLoader.class)
public class ApiBaseImageLoader {

    @RealObject
    private ImageLoader loader;

    /**
     * Unlike the library's displayImage, the picture comes from ApiBase.rewrite of the URI when
     * api.base is set.
     */
    @Implementation
    protected void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        reflector(Displayer.class, loader).displayImage(ApiBase.rewrite(uri), view, options);
    }

    @ForType(ImageLoader.class)
    interface Displayer {

        @Direct
        void displayImage(String uri, ImageView view, DisplayImageOptions options);
    }
}
