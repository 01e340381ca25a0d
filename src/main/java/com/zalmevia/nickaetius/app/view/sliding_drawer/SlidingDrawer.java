/*
 * Subclass of the framework SlidingDrawer that routes its separate open, close and scroll
 * listeners into one DrawerListener. Callers register a single object for all four events.
 */
package com.zalmevia.nickaetius.app.view.sliding_drawer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The menu drawer: the framework's drawer, reporting to one DrawerListener.
 */
public class SlidingDrawer extends android.widget.SlidingDrawer {

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any listeners set before. The listener is called with no null check, so it must not
     * be null.
     */
    public void setDrawerListener(final DrawerListener listener) {
        setOnDrawerOpenListener(new OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                listener.onDrawerOpened();
            }
        });
        setOnDrawerCloseListener(new OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                listener.onDrawerClosed();
            }
        });
        setOnDrawerScrollListener(new OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                listener.onScrollStarted();
            }

            @Override
            public void onScrollEnded() {
                listener.onScrollEnded();
            }
        });
    }
}
