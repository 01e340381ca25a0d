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

/**
 * Builds the parent loader on one static volley queue and memory cache, made anew only when a
 * different settings object arrives (compared by identity); a disabled memory cache gets a
 * one-byte limit, so a bitmap over one byte is evicted at once.
 */
public class SimpleImageLoader extends ImageLoader {

    private static DiskLruBasedCache.ImageCacheParams sharedParams;
    private static RequestQueue sharedQueue;
    private static com.android.volley.toolbox.ImageLoader sharedLoader;

    public SimpleImageLoader(Context context, DiskLruBasedCache.ImageCacheParams params) {
        super(loader(params), context.getResources());
    }

    /**
     * One volley loader, with its queue and memory cache, serves all loaders of the same settings.
     */
    private static synchronized com.android.volley.toolbox.ImageLoader loader(DiskLruBasedCache.ImageCacheParams params) {
        if (params != sharedParams) {
            if (sharedQueue != null)
                sharedQueue.stop();
            Cache cache = params.diskCacheEnabled ? new DiskBasedCache(params.diskCacheDir, params.diskCacheSize) : new NoCache();
            sharedQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
            sharedQueue.start();
            sharedLoader = new com.android.volley.toolbox.ImageLoader(sharedQueue, new MemoryCache(params.memoryCacheEnabled ? params.memCacheSize : 1));
            sharedParams = params;
        }
        return sharedLoader;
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
