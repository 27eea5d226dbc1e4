/*
 * Application subclass whose onCreate runs before any activity, so the ImageLoader singleton gets
 * a default configuration built from this context before any screen uses it.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up, once for the whole app, the image loader that shows the drivers' pictures.
 */
public class UserApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
