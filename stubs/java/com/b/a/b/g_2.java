// Stand-in for Universal Image Loader's ImageLoader: hands on to UIL's ImageLoader, which it
// initialises itself on first use, and loads from api.base when it is set.
package com.b.a.b;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import standin.ApiBase;

public final class g_2 {

    private static final g_2 INSTANCE = new g_2();

    private g_2() {
    }

    /** getInstance. */
    public static g_2 a() {
        return INSTANCE;
    }

    /** displayImage. */
    public void a(String url, ImageView view, d_2 options) {
        loader(view.getContext()).displayImage(ApiBase.rewrite(url), view, options.options);
    }

    private static synchronized ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context app = context.getApplicationContext();
            loader.init(ImageLoaderConfiguration.createDefault(app != null ? app : context));
        }
        return loader;
    }
}
