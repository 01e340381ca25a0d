/*
 * Stand-in for the image-loading library's SimpleImageLoader, which no registry serves: an
 * ImageLoader on one volley RequestQueue and memory cache, made from the cache settings.
 */
package com.android.volley.cache.plus;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.cache.DiskLruBasedCache;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class SimpleImageLoader extends ImageLoader {

    private static DiskLruBasedCache.ImageCacheParams sharedParams;
    private static RequestQueue sharedQueue;
    private static MemoryCache sharedMemoryCache;

    public SimpleImageLoader(Context context, DiskLruBasedCache.ImageCacheParams params) {
        // queue() runs first (arguments are evaluated left to right) and sets the memory cache too.
        super(queue(params), sharedMemoryCache, context.getResources());
    }

    /**
     * The queue and the memory cache are shared by all loaders of the same settings.
     */
    private static synchronized RequestQueue queue(DiskLruBasedCache.ImageCacheParams params) {
        if (params != sharedParams) {
            if (sharedQueue != null)
                sharedQueue.stop();
            Cache cache = params.diskCacheEnabled ? new DiskBasedCache(params.diskCacheDir, params.diskCacheSize) : new NoCache();
            sharedQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
            sharedQueue.start();
            sharedMemoryCache = new MemoryCache(params.memoryCacheEnabled ? params.memCacheSize : 1);
            sharedParams = params;
        }
        return sharedQueue;
    }

    private static class MemoryCache extends LruCache<String, Bitmap> implements com.android.volley.toolbox.ImageLoader.ImageCache {

        MemoryCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
