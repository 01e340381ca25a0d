/*
 * Stand-in for the image-loading library's cache settings, which no registry serves: what the app
 * sets here, SimpleImageLoader uses (volley's DiskBasedCache on disk, an LruCache in memory).
 */
package com.android.volley.cache;

import android.content.Context;

import java.io.File;

public class DiskLruBasedCache {

    public static class ImageCacheParams {
        public final File diskCacheDir;
        public int diskCacheSize = 10 * 1024 * 1024;
        public boolean diskCacheEnabled = true;
        public boolean memoryCacheEnabled = true;
        public int memCacheSize = 4 * 1024 * 1024;

        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }

        /**
         * The memory cache's size as a share of the app's memory.
         */
        public void setMemCacheSizePercent(float percent) {
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
        }
    }
}
