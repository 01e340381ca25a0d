/*
 * Sets up the application process: it registers Crashlytics crash reporting, publishes the
 * instance through a static accessor, builds the image cache settings and sets a default font from
 * the app's assets. The cache settings stay in a public field for other code to read, and get()
 * returns null until onCreate has run.
 */
package com.zalmevia.nickaetius.app;

import android.app.Application;

import com.android.volley.VolleyLog;
import com.android.volley.cache.DiskLruBasedCache;
import com.crashlytics.android.Crashlytics;
import com.pedja1.fontwidget.lib.TypefaceHolder;

import io.fabric.sdk.android.Fabric;

public class App extends Application {
    public DiskLruBasedCache.ImageCacheParams cacheParams;
    private static App app = null;

    public static App get() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failure to start Crashlytics is swallowed so that the rest of startup still runs.
        try {
            Fabric.with(this, new Crashlytics());
        } catch (Exception e) {
        }
        app = this;
        initImageLoader();

        //initialize default font typeface
        TypefaceHolder.getInstance().setDefaultFont("HacenFreehand.ttf", TypefaceHolder.Source.asset, this);


    }

    public void initImageLoader() {
        // Only the disk cache is on: 200 * 1024 * 1024 = 209,715,200 bytes, and memory caching is
        // disabled even though its 20 percent fraction is set.
        cacheParams = new DiskLruBasedCache.ImageCacheParams(this, ".cache");
        cacheParams.setMemCacheSizePercent(0.2f); // Set memory cache size to 20% of app memory
        cacheParams.diskCacheSize = 200 * 1024 * 1024;
        cacheParams.diskCacheEnabled = true;
        cacheParams.memoryCacheEnabled = false;
        VolleyLog.DEBUG = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
