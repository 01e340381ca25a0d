/*
 * Stand-in for the image-loading library's ImageLoader, which no registry serves: it loads through
 * volley's own toolbox ImageLoader and hands the images on as drawables.
 */
package com.android.volley.cache.plus;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.error.VolleyError;

public class ImageLoader {

    private final com.android.volley.toolbox.ImageLoader loader;
    private final Resources resources;
    private int maxImageSize;

    public ImageLoader(com.android.volley.toolbox.ImageLoader loader, Resources resources) {
        this.loader = loader;
        this.resources = resources;
    }

    /**
     * Images are decoded no larger than this on either side (0: as they come).
     */
    public void setMaxImageSize(int maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    public ImageContainer get(String url, final ImageListener listener) {
        if (url == null || url.isEmpty()) {
            listener.onErrorResponse(new VolleyError(new IllegalArgumentException("no image address")));
            return null;
        }
        return new ImageContainer(loader.get(url, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                ImageContainer container = new ImageContainer(response);
                listener.onResponse(container, isImmediate, container.getBitmap() != null);
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onErrorResponse(new VolleyError(error));
            }
        }, maxImageSize, maxImageSize));
    }

    /**
     * Sets the image on the view once it is loaded. The view's request for an earlier address is
     * dropped first, so a recycled view never gets its previous item's image.
     */
    public void get(String url, final ImageView view) {
        if (view.getTag() instanceof ImageContainer)
            ((ImageContainer) view.getTag()).cancelRequest();
        view.setImageDrawable(null);
        view.setTag(get(url, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate, boolean isFinished) {
                if (isFinished)
                    view.setImageDrawable(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate, boolean isFinished);

        void onErrorResponse(VolleyError error);
    }

    public class ImageContainer {
        private final com.android.volley.toolbox.ImageLoader.ImageContainer container;
        private final BitmapDrawable drawable;

        ImageContainer(com.android.volley.toolbox.ImageLoader.ImageContainer container) {
            this.container = container;
            drawable = container.getBitmap() == null ? null : new BitmapDrawable(resources, container.getBitmap());
        }

        /**
         * The loaded image, or null while it is not there yet.
         */
        public BitmapDrawable getBitmap() {
            return drawable;
        }

        public void cancelRequest() {
            container.cancelRequest();
        }
    }
}
